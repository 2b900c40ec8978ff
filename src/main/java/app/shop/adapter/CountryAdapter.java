/*
 * Binds country rows in a multitype RecyclerView list. Each row shows a flag image loaded with a
 * fade, the country's local name, and one of two backgrounds chosen by whether the country's name
 * equals selectedName. setSelection sets both the click listener and the highlighted name, and it
 * returns the adapter so calls can be chained; binding reads both values. A tap reports the row's
 * adapter position and its country to the listener. The adapter never changes selectedName itself,
 * so the highlight moves only when the caller updates it and the rows are bound again.
 */
package app.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tutils.TabiImageLoad;

import me.drakeet.multitype.ItemViewBinder;

public class CountryAdapter extends ItemViewBinder<TabiCountry, CountryAdapter.CountryHolder> {
    public OnCountrySelectListener listener;
    public String selectedName;

    @Override
    public void onBindViewHolder(@NonNull CountryHolder countryHolder, @NonNull TabiCountry country) {
        TabiImageLoad.loadImageWithFade(countryHolder.itemView.getContext(), country.getIconUrl(), countryHolder.flagIcon);
        // The match uses getName, not the displayed local name. A null selectedName highlights no
        // row, but a null country name would throw here.
        if (country.getName().equals(selectedName)) {
            countryHolder.container.setBackgroundResource(R.drawable.r);
        } else {
            countryHolder.container.setBackgroundResource(R.drawable.q);
        }
        countryHolder.nameText.setText(country.getLocalName());
        bindClick(countryHolder, country);
    }

    private void notifyCountryClick(CountryHolder h, TabiCountry country, View clk) {
        if (listener != null) {
            // The position is read at tap time, so it reflects where the item is now, and it can
            // be RecyclerView.NO_POSITION if the item has been removed.
            listener.onCountrySelected(h.getBindingAdapterPosition(), country);
        }
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup listView) {
        View view = layoutInflater.inflate(R.layout.T, listView, false);
        return new CountryHolder(view);
    }

    /**
     * Replaces both values at once; rows already on screen keep their old background until they
     * are bound again.
     */
    public CountryAdapter setSelection(OnCountrySelectListener listener, String selectedName) {
        this.listener = listener;
        this.selectedName = selectedName;
        return this;
    }

    public final void bindClick(CountryHolder h, TabiCountry country) {
        h.container.setOnClickListener(clk -> notifyCountryClick(h, country, clk));
    }

    public interface OnCountrySelectListener {
        void onCountrySelected(int position, TabiCountry country);
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public ImageView flagIcon;
        public TextView nameText;
        public LinearLayout container;

        public CountryHolder(@NonNull View view) {
            super(view);
            flagIcon = view.findViewById(R.id.e0);
            nameText = view.findViewById(R.id.B1);
            container = view.findViewById(R.id.O0);
        }
    }
}
