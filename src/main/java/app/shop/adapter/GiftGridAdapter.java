/*
 * Supplies one page of a paged gift grid. The full gift list is shared between pages, and each
 * adapter instance shows at most perPage gifts, starting at page * perPage. For each cell it
 * checks whether the gift's file already exists in the cache "download" folder. That result,
 * together with the cached user's balance and total cost, decides whether the diamond label that
 * starts a download is shown and what a tap on the cell does. The cell at selectedPosition shows
 * its root overlay. Positions given to the listener and compared with selectedPosition are
 * page-local.
 */
package app.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tutils.TabiImageLoad;

import app.util.AppUtils;
import app.util.UserDataCache;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    /**
     * bindBackgroundClick reads this field instead of taking a holder parameter, so getView must
     * assign it before making that call.
     */
    public GiftViewHolder holder = null;
    public LayoutInflater inflater;
    public List<TabiGiftResource> gifts;
    public int page;
    public int perPage = 8;
    public OnGiftActionListener listener;
    public int selectedPosition = 0;
    public String downloadDir = "";

    public GiftGridAdapter(Context context, List<TabiGiftResource> items, int pageIndex) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = items;
        this.page = pageIndex;
        // downloaded gift files are looked up in this folder
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            this.downloadDir = "";
        } else {
            File downloadFolder = new File(cacheDir, "download");
            if (!downloadFolder.exists()) {
                downloadFolder.mkdirs();
            }
            // Ends in a separator so getView can append a gift name directly to build the file
            // path.
            this.downloadDir = downloadFolder.getAbsolutePath() + File.separator;
        }
    }

    @Override
    public int getCount() {
        // a full page, or whatever is left on the last page
        int remaining = gifts.size() - (page + 1) * perPage;
        // With 20 gifts, page 1 gives 20 - 16 = 4 > 0, so a full 8. Page 2 gives 20 - 24 = -4, so
        // 20 - 16 = 4 cells. With 16 gifts, page 1 gives 0, which falls through to 16 - 8 = 8.
        if (remaining <= 0) {
            remaining = gifts.size() - page * perPage;
        } else {
            remaining = perPage;
        }
        return remaining;
    }

    @Override
    public TabiGiftResource getItem(int position) {
        // Maps the page-local position to the shared list; for example, page 2 position 3 is index
        // 19.
        int index = position + page * perPage;
        return gifts.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position + page * perPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view gets its holder stored as its tag and a recycled view returns it. Either way,
        // the holder field ends up pointing at this cell's holder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.r, parent, false);
            holder = new GiftViewHolder();
            holder.setIcon(view.findViewById(R.id.O));
            holder.setNameText(view.findViewById(R.id.Q1));
            holder.setContainer(view.findViewById(R.id.U));
            holder.setRoot(view.findViewById(R.id.k));
            holder.setDiamondText(view.findViewById(R.id.K1));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftViewHolder) view.getTag();
        }
        TabiGiftResource item = getItem(position);
        // Existence is checked once per bind and captured by the click lambdas below, so a
        // download that finishes later changes nothing until the cell is bound again.
        boolean exists = new File(downloadDir + item.getName()).exists();
        holder.getContainer().setOnClickListener(clk -> dispatchPurchase(exists, item, position, clk));
        bindDiamondClick(holder, item);
        // Reaches this cell's root through the holder field assigned above.
        bindBackgroundClick(exists, item);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            TabiImageLoad.loadImagePlain(holder.getIcon().getContext(), item.getIconUrl(), holder.getIcon());
        }
        TextView nameText = holder.getNameText();
        nameText.setText(String.valueOf(item.getDiamond()));
        TextView diamondText = holder.getDiamondText();

        // Visible only when total cost is positive, the balance covers the diamond price, and the
        // file is not yet present. For example, balance 100 with price 80 and no file gives
        // VISIBLE, while price 120 gives INVISIBLE, which keeps the label's space.
        diamondText.setVisibility(
                UserDataCache.getInstance().getUserInfo().getTotalCost() > 0
                        && item.getDiamond() <= UserDataCache.getInstance().getUserInfo().getBalance() && !exists ? View.VISIBLE : View.INVISIBLE
        );
        // selectedPosition is page-local, so with the default of 0 the first cell of every page
        // shows its overlay.
        holder.getRoot().setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    private void dispatchPurchase(boolean exists, TabiGiftResource gift, int idx, View clk) {
        // Fires only when the file exists, the price exceeds the balance, or total cost is exactly
        // zero. When the diamond label is shown, none of these holds, so a cell tap does nothing
        // here and the label handles the tap.
        if (exists || gift.getDiamond() > UserDataCache.getInstance().getUserInfo().getBalance() || UserDataCache.getInstance().getUserInfo().getTotalCost() == 0) {
            if (listener != null) {
                listener.onGiftSelected(idx, gift);
            }
        }
    }

    private void dispatchItemClick(boolean exists, TabiGiftResource gift, View clk) {
        // Only gifts whose file is already downloaded reach onItemClick.
        if (exists && listener != null) {
            listener.onItemClick(gift);
        }
    }

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final void bindBackgroundClick(boolean exists, TabiGiftResource gift) {
        holder.getRoot().setOnClickListener(clk -> dispatchItemClick(exists, gift, clk));
    }

    public final void bindDiamondClick(GiftViewHolder h, TabiGiftResource gift) {
        h.getDiamondText().setOnClickListener(clk -> {
            // Taps that AppUtils.isNotRapidClick rejects are dropped before the gift is passed to
            // the download service.
            if (AppUtils.isNotRapidClick()) {
                AppUtils.startDownloadService(h.getDiamondText().getContext(), gift);
            }
        });
    }

    public interface OnGiftActionListener {
        void onGiftSelected(int position, TabiGiftResource item);
        void onItemClick(TabiGiftResource item);
    }

    public static class GiftViewHolder {
        public View root;
        public ConstraintLayout container;
        public ImageView icon;
        public TextView nameText;
        public TextView diamondText;

        public View getRoot() {
            return root;
        }

        public View setRoot(View v) {
            return root = v;
        }

        public TextView getDiamondText() {
            return diamondText;
        }

        public TextView setDiamondText(TextView v) {
            return diamondText = v;
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView setIcon(ImageView v) {
            return icon = v;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView setNameText(TextView v) {
            return nameText = v;
        }

        public ConstraintLayout getContainer() {
            return container;
        }

        public ConstraintLayout setContainer(ConstraintLayout v) {
            return container = v;
        }
    }
}
