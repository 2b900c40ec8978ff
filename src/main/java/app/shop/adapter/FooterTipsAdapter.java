/*
 * Binds a footer-tips row into a multitype RecyclerView, normally one laid out with
 * StaggeredGridLayoutManager. Three values fixed at construction shape the row: fullSpan makes it
 * span every column, withMargins replaces the item's layout params with a fixed size and margins,
 * and layoutStyle picks which layout is inflated. Both binding steps run only when their flag is
 * set, so the default constructor leaves the inflated layout as it is.
 */
package app.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tview.TabiFooterTipsView;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class FooterTipsAdapter extends ItemViewBinder<TabiFooterTipsView, FooterTipsAdapter.FooterTipsHolder> {
    public boolean fullSpan;
    public boolean withMargins;
    public int layoutStyle;

    /**
     * Defaults to no full span, no resizing and style 0, by chaining through the one-argument
     * constructor to the two-argument one.
     */
    public FooterTipsAdapter() {
        this(false);
    }

    public FooterTipsAdapter(boolean fullRow) {
        this(fullRow, false);
    }

    public FooterTipsAdapter(boolean fullRow, boolean addMargins) {
        fullSpan = fullRow;
        withMargins = addMargins;
    }

    /**
     * Only this constructor sets layoutStyle; the others leave it at 0.
     */
    public FooterTipsAdapter(boolean fullRow, boolean addMargins, int style) {
        fullSpan = fullRow;
        withMargins = addMargins;
        layoutStyle = style;
    }

    @Override
    public void onBindViewHolder(@NonNull FooterTipsHolder holder, @NonNull TabiFooterTipsView footerTips) {
        if (fullSpan) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
        // Replaces itemView's layout params outright: TaiWidth wide, 50dp high, 5dp top margin and
        // 100dp bottom margin, keeping the full span.
        if (withMargins) {
            StaggeredGridLayoutManager.LayoutParams sizedParams = new StaggeredGridLayoutManager.LayoutParams(TabiApplication.TaiWidth, AppUtils.dipToPx(holder.container.getContext(), 50));
            // Passes the flag through, so the fresh params keep the same span setting as the step
            // above even though they replace the item's params.
            sizedParams.setFullSpan(fullSpan);
            sizedParams.bottomMargin = AppUtils.dipToPx(holder.container.getContext(), 100);
            sizedParams.topMargin = AppUtils.dipToPx(holder.container.getContext(), 5);
            holder.itemView.setLayoutParams(sizedParams);
        }
    }

    @NonNull
    @Override
    public FooterTipsAdapter.FooterTipsHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parentView) {
        // A style of 1 selects layout V, and 0 or any other value selects W.
        View layoutView = layoutInflater.inflate(layoutStyle == 1 ? R.layout.V : R.layout.W, parentView, false);
        return new FooterTipsHolder(layoutView);
    }

    public static class FooterTipsHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public FooterTipsHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.T);
        }
    }
}
