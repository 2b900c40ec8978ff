/*
 * Shows a bottom sheet for one user with block, report and cancel buttons, and keeps a
 * process-wide static set of blocked user ids that list screens filter against. showDlg builds the
 * sheet, sets the user and callbacks, and shows it. Block runs a network request; on success the
 * user is written to BlackListStore and to the static map, an event is posted, and an
 * ActionDialog's action ends in MoreFilterCallback.onDone. The static map is reloaded from
 * BlackListStore by splashReportListTai at most once every 2000 ms, and getUserShowListTb uses it
 * to drop blocked users from a list. dismiss disposes pending requests and drops the callback.
 */
package com.chat.base.tabi.tdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.black.TabiRelamBlackUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.MiscApi;
import app.dialog.ActionDialog;
import app.dialog.BlockUserDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.BlackListStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabiDialogMoreChose extends BottomSheetDialog {
    /**
     * Holds each request started by buildTabi, so dismiss can dispose any still running and its
     * subscriber gets no further calls.
     */
    public CompositeDisposable taiCompDisposable = new CompositeDisposable();

    private TextView tvBlack;
    private Long userId;
    private MoreFilterCallback moreFilter;

    //static
    private static final Map<String , String> blackMap = new HashMap<>();
    /**
     * Wall-clock millis of the last reload from BlackListStore, kept as a double; the starting 0
     * makes the first splashReportListTai call reload.
     */
    private static double reportListRefreshTime = 0;


    /**
     * The sheet can't be closed by an outside tap or back press, so only its buttons close it.
     * tvBlack is looked up here, which is why setMoreFilter must run after construction.
     */
    public TabiDialogMoreChose(@NonNull Context context) {
        super(context);
        setContentView(R.layout.tabi_dialog_more_chose);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initClickListener();
    }

    /**
     * Key and value are both the uid string; a null uid is stored under the text "null".
     */
    public synchronized static void addBlackList(Long uid) {
        blackMap.put(String.valueOf(uid) , String.valueOf(uid));
    }

    private void onBlackClick(View v) {
        insertReportList();
    }

    /**
     * Only shows the message when the user is already in BlackListStore; otherwise nothing is
     * shown and the listener is never called.
     */
    public static void checkReportList(Context context, Long userId, MessageDialog.ActionListener listener) {
        if (BlackListStore.findBlackUser(String.valueOf(userId)) != null) {
            MessageDialog.showWithMessage(context, TabiDialogMoreChose.getBlackContent(context), () -> {
                listener.onAction();
            });
        }
    }

    private void onMoreFilterClick(View v) {
        this.moreFilter.onReport();
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    public static String getBlackContent(Context context) {
        return context.getString(R.string.tabi_black_content_line1) + "\n" +  context.getString(R.string.tabi_black_content_line2);
    }

    /**
     * Returns src itself, not a copy, when the map is empty or src is empty; otherwise returns a
     * new list. Example: uids 1, 2, 3 with 2 blocked gives a list holding users 1 and 3.
     */
    public static List<TabiUserShow> getUserShowListTb(List<TabiUserShow> src) {
        splashReportListTai();
        if (!blackMap.isEmpty() && !AppUtils.isListEmpty(src)) {
            List<TabiUserShow> result = new ArrayList<>();
            int size = src.size();
            for (int i = 0; i < size; i++) {
                TabiUserShow user = src.get(i);
                if (!TabiDialogMoreChose.isExists(user.getUid())) {
                    result.add(user);
                }
            }
            return result;
        }
        return src;
    }

    private void initClickListener() {
        tvBlack = findViewById(R.id.tv_black);
        tvBlack.setVisibility(View.VISIBLE);
        tvBlack.setOnClickListener(this::onBlackClick);
        findViewById(R.id.tv_report).setOnClickListener(this::onMoreFilterClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCloseClick);
    }

    /**
     * Relies on setMoreFilter having set a non-null userId, which holds when the block button is
     * visible. An already blocked user gets a toast and the sheet closes with no request sent.
     */
    private void insertReportList() {
        if (BlackListStore.findBlackUser(userId.toString()) != null) {
            AppUtils.showShortToast(getContext().getString(R.string.tabi_already_in_black_list));
            dismiss();
            return;
        }

        MiscApi api = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);
        buildTabi(api.updateBlackList(userId, 0), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

            @Override
            public void onNext(TabiBaseBean<Boolean> tabiBaseBean) {
                // The reply can arrive after the sheet has closed; no dialog is then opened on a
                // dead window.
                if (!isShowing() || getContext() == null) {
                    return;
                }

                // The store and the memory map are updated before the event is posted, so
                // listeners that read either already see the user.
                if (tabiBaseBean.taiRespOk()) {
                    BlackListStore.addBlackUser(userId);
                    addBlackList(userId);
                    LiveEventBus.get("tabi_black_list_success").post(userId);
                    // The sheet stays open behind the ActionDialog; its action leads through
                    // notifyFilterDone to onDone, which in showDlg closes the sheet.
                    new ActionDialog(getContext() , ()->{
                        notifyFilterDone();
                    }).show();
                } else {
                    MessageDialog.showWithMessageResListener(getContext(), R.string.tabi_request_failed, () ->{
                        dismissOnFailure();
                    });
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!isShowing() || getContext() == null) {
                    return;
                }

                MessageDialog.showWithMessageResListener(getContext(), R.string.tabi_request_failed, () ->{
                    dismissOnError();
                });
            }

            @Override
            public void onComplete() {

            }

            private void dismissOnError() {
                dismiss();
            }

            private void notifyFilterDone() {
                // moreFilter is null once dismiss has run.
                if (moreFilter != null) {
                    moreFilter.onDone();
                }
            }

            private void dismissOnFailure() {
                dismiss();
            }

        });
    }

    /**
     * Reads the map without refreshing it and without holding the class lock.
     */
    public static boolean isExists(Long uid){
        return blackMap.containsKey(String.valueOf(uid));
    }

    /**
     * Takes the uid as a string, matching the map's keys. BlackListStore is not changed, and a
     * reload only adds entries, so a uid still in the store returns on the next reload.
     */
    public static void removeBlackList(String uid) {
        blackMap.remove(uid);
    }

    /**
     * Report opens BlockUserDialog and closes this sheet at once; block calls onDone only after a
     * successful request. Both paths reload the map before calling the optional callback.
     */
    public static TabiDialogMoreChose showDlg(Context context, Long userId, ConfirmCallback callback) {
        TabiDialogMoreChose dialog = new TabiDialogMoreChose(context);
        dialog.setMoreFilter(userId, new MoreFilterCallback() {
            @Override
            public void onReport() {
                new BlockUserDialog(context, userId, () ->{
                    splashReportListTai();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }).show();
                dialog.dismiss();
            }

            @Override
            public void onDone() {
                splashReportListTai();
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Throttled reload. Example: after a reload at 10000 ms, a call at 11500 is skipped and one at
     * 12001 reloads. Entries are only added, never removed.
     */
    public synchronized static void splashReportListTai() {
        double now = System.currentTimeMillis();
        if (now - reportListRefreshTime > 2000) {
            List<TabiRelamBlackUserInfo> dbList = BlackListStore.getBlackUserList();
            if (!AppUtils.isListEmpty(dbList)) {
                for (TabiRelamBlackUserInfo blackUser : dbList) {
                    String uid = String.valueOf(blackUser.getUid());
                    blackMap.put(uid , uid);
                }
            }
            reportListRefreshTime = now;
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }


    public interface  MoreFilterCallback {
        void onDone();
        void onReport();
    }

    /**
     * The request runs on the io scheduler and results come on the main thread; a failing source
     * is resubscribed up to 2 more times before onError.
     */
    public <T> void buildTabi(Flowable<T> flowable, DisposableSubscriber<T> sub) {
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(sub);
        taiCompDisposable.add(sub);
    }

    @Override
    public void dismiss() {
        // Clearing after super.dismiss disposes requests still running, and nulling moreFilter
        // stops a late reply from reaching the caller.
        super.dismiss();
        if (taiCompDisposable != null) {
            taiCompDisposable.clear();
        }
        moreFilter = null;
    }

    public void setMoreFilter(Long userId, MoreFilterCallback moreFilter) {
        this.userId = userId;
        this.moreFilter = moreFilter;
        // With no user there is nothing to block, so the block button is hidden.
        if (userId == null) {
            tvBlack.setVisibility(View.GONE);
        }
    }
}
