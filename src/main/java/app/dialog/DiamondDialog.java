/*
 * Shows a non-cancelable dialog that lists diamond products from UserDataCache, lets the user pick
 * one, and on confirm opens a RechargeDialog for that product. onCreate inflates the layout, wires
 * the close button and calls setupList. setupList loads the products, binds them through
 * ProductSelectAdapter and wires the confirm button. Each pick updates selectedIndex, which
 * onConfirmClick reads later. dismiss clears activity, so any step that needs the activity must
 * run before it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;

import app.shop.adapter.ProductSelectAdapter;
import app.util.AppUtils;
import app.util.UserDataCache;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class DiamondDialog extends Dialog {
    public Activity activity;

    public MultiTypeAdapter adapter;
    /**
     * loadDiamonds appends to this list, and onConfirmClick reads from it by index.
     */
    public List<TabiProductInfo> products = new ArrayList<>();

    // The item currently selected by the user.
    public int selectedIndex = 0;
    public final String title;

    public DiamondDialog(@NonNull Activity activity, String title) {
        super(activity, R.style.d);
        this.activity = activity;
        this.title = title;
    }

    // Selects a specific product
    private void selectProduct(int newIndex) {
        // Records the new selection
        this.selectedIndex = newIndex;

        // Notifies the adapter that data has changed,
        // so that the UI is updated
        adapter.notifyDataSetChanged();
    }

    private void onConfirmClick(View view) {
        // Recharge opens only when products is non-empty and selectedIndex is inside it. With
        // three products, index 2 passes (2 <= 2) and index 3 does not. Both branches dismiss the
        // dialog.
        if (!AppUtils.isListEmpty(products) && selectedIndex <= products.size() - 1) {
            RechargeDialog.newInstance().show(
                    this.activity, this.products.get(selectedIndex), false
            );

            // Dismiss comes after show because dismiss nulls activity, and RechargeDialog.show
            // still needs it.
            this.dismiss();
        }else {
            this.dismiss();
        }
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Dialog.show creates the dialog on its first show, so onCreate and the list setup run inside
     * this call.
     */
    public static DiamondDialog createAndShow(
            Activity activity, String title
    ) {
        DiamondDialog dialog = new DiamondDialog(activity, title);
        dialog.show();
        return dialog;
    }

    /**
     * When the cache has entries, this copies its first three into products. A null or empty cache
     * list replaces products with a new empty list instead. It returns products itself, which
     * setupList hands to the adapter.
     */
    public final List<TabiProductInfo> loadDiamonds() {
        List<TabiProductInfo> diamonds = UserDataCache
                .getInstance().getProductInfo().getDiamonds();

        if (diamonds != null && diamonds.size() > 0) {
            products.add(diamonds.get(0));
            products.add(diamonds.get(1));
            products.add(diamonds.get(2));
        }else {
            products = new ArrayList<>();
        }
        return products;
    }

    public final void setupList() {
        // Must run after setContentView, because it looks up views in the dialog's layout.
        adapter = new MultiTypeAdapter(loadDiamonds());

        // The binder starts from the current selectedIndex and calls selectProduct on each pick,
        // which redraws the list.
        ProductSelectAdapter binder = new ProductSelectAdapter(
                selectedIndex, newIndex -> selectProduct(newIndex));

        adapter.register(TabiProductInfo.class, binder);

        RecyclerView recyclerView = findViewById(R.id.h1);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.y)
                .setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.A);
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.Z1)).setText(title);
        findViewById(R.id.d0)
                .setOnClickListener(v -> onCloseClick(v));

        setupList();

        // Set after setContentView so the window wraps its content in both directions.
        getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
}
