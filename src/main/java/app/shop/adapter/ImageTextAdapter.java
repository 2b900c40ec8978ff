/*
 * Binds plain string labels into RecyclerView cards with single selection. The card at
 * selectedPosition gets the selected background and icon, and every other card gets the plain
 * pair. A tap stores the tapped card's layout position and calls the listener's onAction. The
 * adapter does not rebind any rows itself, so the highlight moves only when the list is bound
 * again.
 */
package app.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImageTextAdapter extends ItemViewBinder<String, ImageTextAdapter.ImageTextHolder> {
    public int selectedPosition = 0;
    public OnItemActionListener listener;

    /**
     * Every tap calls the listener without a null check, so it has to be supplied here.
     */
    public ImageTextAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageTextHolder imageTextHolder, @NonNull String label) {
        imageTextHolder.labelView.setText(label);
        imageTextHolder.cardView.setOnClickListener(clk -> onItemTap(imageTextHolder, clk));
        // Selection is matched by layout position; the default of 0 highlights the first card.
        if (imageTextHolder.getLayoutPosition() != selectedPosition) {
            imageTextHolder.cardView.setBackgroundResource(R.drawable.e);
            imageTextHolder.iconView.setImageResource(R.mipmap.c);
        } else {
            imageTextHolder.cardView.setBackgroundResource(R.drawable.f);
            imageTextHolder.iconView.setImageResource(R.mipmap.d);
        }
    }

    private void onItemTap(ImageTextHolder holder, View clk) {
        selectedPosition = holder.getLayoutPosition();
        listener.onAction();
    }

    @NonNull
    @Override
    public ImageTextAdapter.ImageTextHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup listView) {
        View view = layoutInflater.inflate(R.layout.S, listView, false);
        return new ImageTextHolder(view);
    }

    public interface OnItemActionListener {
        void onAction();
    }

    public static class ImageTextHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public View cardView;

        public ImageTextHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.v0);
            labelView = view.findViewById(R.id.y1);
            cardView = view.findViewById(R.id.k2);
        }
    }
}
