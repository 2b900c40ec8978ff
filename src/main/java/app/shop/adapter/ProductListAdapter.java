/*
 * Binds purchase products as list rows that show a diamond count, a price and a "+bonus" line, and
 * passes a row tap to OnProductActionListener with that row's product. The price text uses the
 * local price string when it is present. Otherwise it is the currency symbol plus the formatted
 * current price. A tap with no listener set is ignored.
 */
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

public class ProductListAdapter extends ItemViewBinder<TabiProductInfo, ProductListAdapter.ProductListHolder> {
    public OnProductActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull ProductListHolder productListHolder, @NonNull TabiProductInfo product) {
        bindClick(productListHolder, product);
        bindPriceTexts(productListHolder, product);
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

    public final void bindPriceTexts(ProductListHolder h, TabiProductInfo product) {
        String localPrice = product.getLocalPrice();
        // Both a null and an empty local price fall back to the built string, because
        // TextUtils.isEmpty treats them alike.
        String priceText = TextUtils.isEmpty(localPrice) ? (AppUtils.getCurrencySymbol(product.getCurrency()) + AppUtils.formatPrice(product.getCurrentPrice())) : localPrice;
        h.priceText.setText(priceText);
        // The bonus gets a plus sign in front; for example, a bonus of 50 shows as "+50".
        h.bonusText.setText("+" + product.getBonus());
        // The diamond count is converted with String.valueOf, so it shows as a plain number with
        // no currency or separators added here.
        h.diamondText.setText(String.valueOf(product.getDiamond()));
    }

    public final void bindClick(ProductListHolder h, TabiProductInfo product) {
        // The whole row is the tap target. The product is captured at bind time, so a recycled row
        // reports the product it currently shows.
        h.root.setOnClickListener(clk -> notifyProductClick(product, clk));
    }

    private void notifyProductClick(TabiProductInfo product, View clk) {
        // If no listener has been set, the tap does nothing and raises no error.
        if (listener != null) {
            listener.onProductSelected(product);
        }
    }

    public interface OnProductActionListener {
        void onProductSelected(TabiProductInfo product);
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
