/*
 * Asks the user to confirm blocking someone, blocks them through MiscApi, and reports success to
 * the caller's OnConfirmListener. The confirm button branches. With no user id it goes straight to
 * a ConfirmDialog. Otherwise blockUser first checks BlackListStore and only then sends the request
 * on a background thread. A successful reply updates the local store, the TabiDialogMoreChose list
 * and the tabi_black_list_success event before a ConfirmDialog runs the listener; a failed one
 * shows a message dialog. dismiss disposes any pending request and drops the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.shop.adapter.ImageTextAdapter;
import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.BlackListStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BlockUserDialog extends Dialog {
    /**
     * Holds the request subscriber so that dismiss can clear it; clear disposes the subscriber and
     * leaves the container usable.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Long userId;
    public OnConfirmListener listener;
    public MiscApi api;

    public BlockUserDialog(@NonNull Context context, Long userId, OnConfirmListener listener) {
        super(context, R.style.b);
        this.userId = userId;
        this.listener = listener;
        api = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);
        setContentView(R.layout.D);
        // The string array fills a vertical list, and the row binder gets notifyDataSetChanged as
        // a callback that redraws every row.
        List<String> items = Arrays.asList(getContext().getResources().getStringArray(R.array.d));
        RecyclerView recyclerView = findViewById(R.id.h1);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new ImageTextAdapter(adapter::notifyDataSetChanged));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.d0).setOnClickListener(this::onCancelClick);
        findViewById(R.id.w).setOnClickListener(v -> onConfirmClick(userId, listener, v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void confirm(OnConfirmListener listener) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onConfirmClick(Long userId, OnConfirmListener listener, View v) {
        // A null id cannot be sent to the server or looked up in BlackListStore, so this path only
        // confirms locally. blockUser relies on the id being non-null.
        if (userId == null) {
            new ConfirmDialog(getContext(), () -> confirm(listener)).show();
        } else {
            blockUser();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            disposables.clear();
        }
        // With the field nulled, a confirmation that arrives later through confirmAndDismiss finds
        // no listener to call.
        listener = null;
    }

    public final synchronized void blockUser() {
       // already on the local black list: nothing to request
       if (BlackListStore.findBlocked(this.userId.toString()) != null) {
           AppUtils.showShortToast(getContext().getString(R.string.l0));
           dismiss();
           return;
       }
        subscribe(api.updateBlackList(userId, 0), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> data) {
                // Replies that arrive once the dialog is no longer showing are dropped before any
                // local state changes.
                if (!isShowing() || getContext() == null) {
                    return;
                }

                // On success the user is added to both local block lists and the event is posted
                // before the ConfirmDialog opens. Observers therefore learn of the block even if
                // that dialog is never confirmed.
                if (data.taiRespOk()) {
                    BlackListStore.add(BlockUserDialog.this.userId);
                    TabiDialogMoreChose.addBlackList(BlockUserDialog.this.userId);
                    LiveEventBus.get("tabi_black_list_success").post(BlockUserDialog.this.userId);
                    new ConfirmDialog(getContext(), this::confirmAndDismiss).show();
                } else {
                    MessageDialog.showWithMessageResListener(getContext(), R.string.C, this::dismissAfterFailure);
                }
            }

            private void confirmAndDismiss() {
                // This reads the dialog's listener field, which dismiss sets to null, so it must
                // run before the dismiss call below.
                if (listener != null) {
                    listener.onConfirm();
                }
                BlockUserDialog.this.dismiss();
            }

            private void dismissAfterFailure() {
                BlockUserDialog.this.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                if (!isShowing() || getContext() == null) {
                    return;
                }
                MessageDialog.showWithMessageResListener(getContext(), R.string.C, this::dismissAfterError);
            }

            private void dismissAfterError() {
                BlockUserDialog.this.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Subscribes on the Schedulers.io() scheduler, observes on AndroidSchedulers.mainThread(),
     * applies retry(2L), and registers the subscriber so that dismiss can dispose of it.
     */
    public <T> void subscribe(Flowable<T> source, DisposableSubscriber<T> subscriber) {
        // With retry(2L), a failing request is tried up to three times in all before onError runs.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(subscriber);
        disposables.add(subscriber);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
