/*
 * Shows a full-screen, non-cancelable VIP offer. A banner of privilege pages, built from three
 * parallel resource arrays and starting at a given page, sits above a list of VIP products taken
 * from the cached product info. Choosing a product opens RechargeDialog with the activity, and
 * this dialog stays open. The banner follows the activity's lifecycle through an observer that
 * dismiss removes before dropping the activity. The static sShowing flag is true from onCreate
 * until dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tadapter.TabiAdpVipPrivilege;
import com.chat.base.tabi.tbean.TabiVipPrivilegeData;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.util.BannerLifecycleObserverAdapter;

import app.shop.adapter.ProductCardAdapter;
import app.util.UserDataCache;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VipPrivilegeDialog extends Dialog {
    /**
     * onCreate reads the three arrays by the same index, so they must keep the same length and
     * order; entry i of each array makes up page i.
     */
    public final int[] productImages = {
            R.mipmap.F, R.mipmap.D,
            R.mipmap.B, R.mipmap.H,
            R.mipmap.z, R.mipmap.x
    };
    public final int[] productBackgrounds = {
            R.mipmap.G, R.mipmap.E,
            R.mipmap.C, R.mipmap.I,
            R.mipmap.A, R.mipmap.y
    };
    public final int[] productTitles = {
            R.string.T, R.string.U,
            R.string.V, R.string.W,
            R.string.s0, R.string.X
    };
    /**
     * Because it is static, the flag is shared by every instance and outlives them.
     */
    public static boolean sShowing = false;
    public Activity activity;
    public int startPosition;
    /**
     * Kept so that dismiss can remove the same observer that onCreate added.
     */
    public LifecycleObserver bannerObserver;

    public VipPrivilegeDialog(Activity activity, int startPosition) {
        super(activity, R.style.b);
        this.activity = activity;
        this.startPosition = startPosition;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showVip(Activity activity, int startPosition) {
        new VipPrivilegeDialog(activity, startPosition).show();
    }

    public void onProductSelected(TabiProductInfo product) {
        // Unlike the diamond flow in RechargeDialog2, this passes true and leaves the VIP dialog
        // open.
        RechargeDialog.newInstance().show(this.activity, product, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The banner's observer on the activity's lifecycle goes with the dialog.
        if (bannerObserver != null) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(bannerObserver);
            bannerObserver = null;
        }
        // The activity is cleared only after the observer removal above, which still needs it.
        activity = null;
        sShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.H);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        sShowing = true;
        findViewById(R.id.d0).setOnClickListener(this::onCloseClick);
        List<TabiVipPrivilegeData> pageDataList = new ArrayList<>();
        // For example, i = 0 combines R.mipmap.F, R.mipmap.G and R.string.T into the first page.
        for (int i = 0; i < productImages.length; i++) {
            TabiVipPrivilegeData data = new TabiVipPrivilegeData();
            data.setBackground(productBackgrounds[i]);
            data.setImage(productImages[i]);
            data.setTitle(productTitles[i]);
            pageDataList.add(data);
        }
        Banner<TabiVipPrivilegeData, TabiAdpVipPrivilege> banner = findViewById(R.id.i);
        banner.setStartPosition(startPosition);
        banner.setAdapter(new TabiAdpVipPrivilege(pageDataList));
        // The cast requires the activity to be a LifecycleOwner; the banner's lifecycle then
        // follows the activity until dismiss removes its observer.
        bannerObserver = new BannerLifecycleObserverAdapter((LifecycleOwner) activity, banner);
        ((LifecycleOwner) activity).getLifecycle().addObserver(bannerObserver);
        banner.setIndicator(findViewById(R.id.R), false).setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.start();
        initList();
    }

    public final void initList() {
        TabiProductInfoVo productInfo = UserDataCache.getInstance().getProductInfo();
        // Rows come from the cached VIP member products, and each click goes to onProductSelected.
        MultiTypeAdapter adapter = new MultiTypeAdapter(productInfo.getVipMembers());
        ProductCardAdapter cardAdapter = new ProductCardAdapter();
        cardAdapter.setListener(this::onProductSelected);
        adapter.register(TabiProductInfo.class, cardAdapter);
        RecyclerView recyclerView = findViewById(R.id.k1);
        // The layout manager uses the activity, so initList must run while activity is still set,
        // as it is during onCreate.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }
}
