/*
 * Binds purchase products as cards that show a title, a price and a "+bonus" line, and reports a
 * card tap to OnProductPickListener with the tapped product. The price text uses the product's
 * local price string when there is one. Otherwise it is built from the currency symbol and the
 * formatted current price. setListener must be called before any card can be tapped, because the
 * click path calls the listener directly.
 */
package app.shop.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductCardAdapter extends ItemViewBinder<TabiProductInfo, ProductCardAdapter.ProductCardHolder> {
    public OnProductPickListener listener;

    private void notifyProductClick(TabiProductInfo product, View clk) {
        listener.onProductPicked(product);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductCardHolder productCardHolder, @NonNull TabiProductInfo product) {
        bindTexts(productCardHolder, product);
        bindClick(productCardHolder, product);
    }

    @NonNull
    @Override
    public ProductCardAdapter.ProductCardHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup listView) {
        View view = layoutInflater.inflate(R.layout.X, listView, false);
        return new ProductCardHolder(view);
    }

    public void setListener(OnProductPickListener listener) {
        this.listener = listener;
    }

    public final void bindTexts(ProductCardHolder h, TabiProductInfo product) {
        String currency = AppUtils.getCurrencySymbol(product.getCurrency());
        String price = AppUtils.formatPrice(product.getCurrentPrice());
        String localPrice = product.getLocalPrice();
        // TextUtils.isEmpty treats null and "" alike. If getCurrencySymbol returned "$" and
        // formatPrice returned "4.99", an empty local price would show "$4.99"; a non-empty local
        // price is shown unchanged.
        String priceText = TextUtils.isEmpty(localPrice) ? (currency + price) : localPrice;
        h.titleText.setText(product.getTitle());
        h.priceText.setText(priceText);
        // The bonus gets a plus sign in front; for example, a bonus of 50 shows as "+50".
        h.bonusText.setText("+" + product.getBonus());
    }

    public final void bindClick(ProductCardHolder h, TabiProductInfo product) {
        // The product is captured at bind time, so a recycled card reports the product it
        // currently shows.
        h.container.setOnClickListener(clk -> notifyProductClick(product, clk));
    }

    public static class ProductCardHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView bonusText;
        public ConstraintLayout container;

        public ProductCardHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.Z1);
            priceText = view.findViewById(R.id.Q1);
            bonusText = view.findViewById(R.id.V1);
            container = view.findViewById(R.id.H0);
        }
    }

    public interface OnProductPickListener {
        void onProductPicked(TabiProductInfo product);
    }
}
