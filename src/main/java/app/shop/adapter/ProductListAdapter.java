package app.shop.adapter;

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

/**
 * Product list. Every bind re-sets the click target, so a recycled row reports its current item.
 */
public class ProductListAdapter extends ItemViewBinder<TabiProductInfo, ProductListAdapter.ProductListHolder> {
    public OnProductActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull ProductListHolder productListHolder, @NonNull TabiProductInfo pItem) {
        bindClick(productListHolder, pItem);
        bindPriceTexts(productListHolder, pItem);
    }

    @NonNull
    @Override
    public ProductListAdapter.ProductListHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup listView) {
        View view = layoutInflater.inflate(R.layout.U, listView, false);
        return new ProductListHolder(view);
    }

    public void setListener(OnProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty localPrice wins. Otherwise the text is the currency symbol plus the formatted
     * current price. The bonus is shown with a leading "+".
     */
    public final void bindPriceTexts(ProductListHolder h, TabiProductInfo pItem) {
        String localPrice = pItem.getLocalPrice();
        String priceText = TextUtils.isEmpty(localPrice) ? (AppUtils.getCurrencySymbol(pItem.getCurrency()) + AppUtils.formatPrice(pItem.getCurrentPrice())) : localPrice;
        h.priceText.setText(priceText);
        h.bonusText.setText("+" + pItem.getBonus());
        h.diamondText.setText(String.valueOf(pItem.getDiamond()));
    }

    public final void bindClick(ProductListHolder h, TabiProductInfo pItem) {
        h.root.setOnClickListener(clk -> notifyProductClick(pItem, clk));
    }

    /**
     * Clicks are dropped silently while no listener is set.
     */
    private void notifyProductClick(TabiProductInfo pItem, View clk) {
        if (listener != null) {
            listener.onProductSelected(pItem);
        }
    }

    public interface OnProductActionListener {
        void onProductSelected(TabiProductInfo pItem);
    }

    public static class ProductListHolder extends RecyclerView.ViewHolder {
        public TextView diamondText;
        public TextView priceText;
        public TextView bonusText;
        public View root;

        public ProductListHolder(@NonNull View view) {
            super(view);
            root = view.findViewById(R.id.H0);
            bonusText = view.findViewById(R.id.V1);
            priceText = view.findViewById(R.id.Q1);
            diamondText = view.findViewById(R.id.Z1);
        }
    }
}
