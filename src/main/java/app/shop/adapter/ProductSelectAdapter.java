/*
 * Binds purchase products as selectable cards. The card whose layout position equals
 * selectedPosition is drawn as chosen, with swapped text colours, a different card background and
 * a visible check icon. The starting selection and the listener come from the constructor. A tap
 * on another card stores that card's position and calls onSelect with it, and taps on the already
 * chosen card are ignored. The adapter never rebinds rows itself, so the new highlight appears
 * only when the list is bound again.
 */
package app.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductSelectAdapter extends ItemViewBinder<TabiProductInfo, ProductSelectAdapter.ProductSelectHolder> {
    public int selectedPosition = 0;
    public OnProductSelectListener listener;

    public ProductSelectAdapter(int position, OnProductSelectListener listener) {
        this.selectedPosition = position;
        this.listener = listener;
    }

    private void selectPosition(int position, View clk) {
        // For example, with card 0 selected, tapping card 2 sets selectedPosition to 2 and calls
        // onSelect(2). Tapping card 2 again returns here without a callback.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        // The listener is called without a null check, so any change of selection needs a non-null
        // listener from the constructor.
        listener.onSelect(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSelectHolder productSelectHolder, @NonNull TabiProductInfo product) {
        Context ctx = productSelectHolder.itemView.getContext();
        String localPrice = product.getLocalPrice();
        // The local price is used when it is non-empty; otherwise the text is the currency symbol
        // plus the formatted current price.
        String priceText = TextUtils.isEmpty(localPrice) ? (AppUtils.getCurrencySymbol(product.getCurrency()) + AppUtils.formatPrice(product.getCurrentPrice())) : localPrice;
        // Read once at bind time and captured by the click lambda below, so a tap reports the
        // position the card had when it was last bound.
        int position = productSelectHolder.getLayoutPosition();
        productSelectHolder.diamondText.setText(String.valueOf(product.getDiamond()));
        productSelectHolder.priceText.setText(priceText);
        productSelectHolder.bonusText.setText("+" + product.getBonus());
        // Both branches set every styled property, so a recycled card never keeps the previous
        // row's colours, background or check icon.
        if (selectedPosition == position) {
            productSelectHolder.bonusText.setTextColor(ctx.getResources().getColor(R.color.b));
            productSelectHolder.bonusText.setBackgroundResource(R.drawable.m);
            productSelectHolder.priceText.setTextColor(ctx.getResources().getColor(R.color.g));
            productSelectHolder.diamondText.setTextColor(ctx.getResources().getColor(R.color.g));
            productSelectHolder.card.setBackgroundResource(R.drawable.c);
            productSelectHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            productSelectHolder.bonusText.setTextColor(ctx.getResources().getColor(R.color.g));
            productSelectHolder.bonusText.setBackgroundResource(R.drawable.n);
            productSelectHolder.priceText.setTextColor(ctx.getResources().getColor(R.color.b));
            productSelectHolder.diamondText.setTextColor(ctx.getResources().getColor(R.color.d));
            productSelectHolder.card.setBackgroundResource(R.drawable.d);
            // GONE rather than INVISIBLE, so the check icon takes no space on unselected cards.
            productSelectHolder.checkIcon.setVisibility(View.GONE);
        }
        productSelectHolder.card.setOnClickListener(clk -> selectPosition(position, clk));
    }

    @NonNull
    @Override
    public ProductSelectAdapter.ProductSelectHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup listView) {
        View itemView = layoutInflater.inflate(R.layout.I, listView, false);
        return new ProductSelectHolder(itemView);
    }

    public interface OnProductSelectListener {
        void onSelect(int position);
    }

    public static class ProductSelectHolder extends RecyclerView.ViewHolder {
        public TextView diamondText;
        public TextView priceText;
        public TextView bonusText;
        public View card;
        public View checkIcon;

        public ProductSelectHolder(@NonNull View view) {
            super(view);
            diamondText = view.findViewById(R.id.Z1);
            priceText = view.findViewById(R.id.Q1);
            bonusText = view.findViewById(R.id.V1);
            card = view.findViewById(R.id.H0);
            checkIcon = view.findViewById(R.id.C);
        }
    }
}
