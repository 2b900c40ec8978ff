/*
 * Shows a full-screen recharge offer: a muted, looping background video, a title, the user's
 * balance and a list of diamond products. showRecharge computes the balance to display and opens
 * the dialog. onCreate starts the player, the balance display and the product list, and subscribes
 * to account updates so the balance text follows the cached user info. Picking a product hands it
 * to RechargeDialog together with the activity, then closes this dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.chat.base.tabi.tutils.tvideo.AliyunRenderView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.shop.adapter.ProductListAdapter;
import app.util.UserDataCache;
import app.util.VideoCacheHelper;

import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeDialog2 extends Dialog {
    public Activity activity;
    public final long balance;
    public final String title;
    public AliyunRenderView playerView;
    public Observer<Object> balanceObserver;

    public RechargeDialog2(Activity context, long balance, String title) {
        super(context, R.style.b);
        this.activity = context;
        this.balance = balance;
        this.title = title;
    }

    public static void showRecharge(Activity context, long amount, String title) {
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        // balance left after the given amount, never below zero
        long left = UserDataCache.getInstance().getUserInfo().getBalance() - amount;
        // A cached balance of 100 and an amount of 30 shows 70, while an amount of 150 gives -50
        // and shows 0.
        new RechargeDialog2(context, left <= 0 ? 0 : left, title).show();
    }

    public final void setBalanceText(long balance) {
        TextView balanceText = findViewById(R.id.C1);
        balanceText.setText(String.valueOf(balance));
    }

    public final void initPlayer() {
        playerView = findViewById(R.id.b);
        playerView.init(getContext());
        playerView.setAutoPlay(true);
        playerView.setLoop(true);
        playerView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        playerView.enableHardwareDecoder(true);
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // A playback error only stops the video; the dialog stays open without it.
                playerView.stop();
            }
        });
        playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // start is posted to the view's message queue rather than called inside the
                // prepared callback.
                playerView.post(playerView::start);
            }
        });
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                playerView.stop();
            }
        });
        String path = VideoCacheHelper.getVideoPath();
        // Without a cached video path the player is configured but never given a source or
        // prepared, so no video plays.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(path);
        playerView.setDataSource(urlSource);
        playerView.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        playerView.setMute(true);
        // prepare runs about 100 ms later through resumePlayer. Preparing then leads to the
        // prepared callback, which starts playback.
        playerView.postDelayed(this::resumePlayer, 100L);
    }

    private void resumePlayer() {
        // A dialog dismissed within the delay does not start its video.
        if (isShowing()) {
            playerView.prepare();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops playback, which matters because the video loops, drops the activity reference and
        // the balance observer.
        activity = null;
        // removeObserver needs the same Observer instance that onCreate passed to observe, which
        // is why that instance is kept in a field.
        LiveEventBus.get("tabi_after_update_user_account_info").removeObserver(balanceObserver);
        if (playerView != null) {
            // playerView is only set once onCreate has run initPlayer, hence the null check.
            playerView.stop();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onDiamondSelected(TabiProductInfo product) {
        // The purchase must start before dismiss, because dismiss sets to null the activity field
        // that buyProduct passes on.
        buyProduct(product);
        dismiss();
    }

    public void buyProduct(TabiProductInfo product) {
        // The last flag is false here, where VipPrivilegeDialog passes true for its products.
        RechargeDialog.newInstance().show(this.activity, product, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        initPlayer();
        TextView videoTitleText = findViewById(R.id.y1);
        videoTitleText.setText(title);
        findViewById(R.id.d0).setOnClickListener(this::onCloseClick);
        // The initial balance is shown first, then replaced by the cached balance on each account-update event.
        setBalanceText(balance);
        // The observer is tied to the activity's lifecycle, not the dialog's, so dismiss removes it.
        balanceObserver = event -> setBalanceText(UserDataCache.getInstance().getUserInfo().getBalance());
        // The cast throws ClassCastException for an activity that is not a LifecycleOwner.
        LiveEventBus.get("tabi_after_update_user_account_info").observe((LifecycleOwner) activity, balanceObserver);
        initDiamondList();
    }

    public final void initDiamondList() {
        TabiProductInfoVo productInfo = UserDataCache.getInstance().getProductInfo();
        // The list is built from the diamond entries of the cached product info, and each row
        // click calls onDiamondSelected.
        MultiTypeAdapter adapter = new MultiTypeAdapter(productInfo.getDiamonds());
        ProductListAdapter binder = new ProductListAdapter();
        binder.setListener(this::onDiamondSelected);
        adapter.register(TabiProductInfo.class, binder);
        RecyclerView recyclerView = findViewById(R.id.j1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(adapter);
    }
}
