/*
 * Keeps the server told whether the user is online by posting heartbeat requests through MiscApi.
 * onCreate starts a timer ticking every 60 seconds on the main thread and builds the API client,
 * and each start command sends an online report at once. On a tick, a taiActCount above zero sends
 * online, and the first tick with zero after an online tick sends offline. Every report passes
 * through reportOnlineStatus, which lets at most one through per 30 seconds, posts a bus event,
 * and skips the request for users in do-not-disturb mode. All subscriptions are held in one
 * CompositeDisposable cleared in onDestroy.
 */
package com.chat.luck.tabi.bdialog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.params.TabiBeatParams;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

//开启心跳请求服务

public class TabiHeartService extends Service {
    public MiscApi api;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True after a tick that found taiActCount above zero; it makes offline go out only on the
     * first tick after that, not on every background tick.
     */
    public boolean wasOnline = false;
    /**
     * Wall-clock time in milliseconds of the last report that passed the throttle; starting at 0
     * lets the first call through.
     */
    public long lastReportTime = 0L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 首次启动立即报 online
        reportOnlineStatus(TabiOnlineEnum.ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动定时器：每60秒检测前后台状态
        Disposable disposable = Flowable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);

        disposables.add(disposable);
        // onCreate runs before onStartCommand, so api is set before the first report uses it.
        api = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Service 销毁时清理所有订阅
        disposables.clear();
    }

    private void onTimerTick(Long tick) throws Exception {
        int activityCount = TabiApplication.taiActCount.get();
        if (activityCount > 0) {
            // 前台 → 上报 online
            reportOnlineStatus(TabiOnlineEnum.ONLINE.getValue());
            wasOnline = true;
        } else {
            if (wasOnline) {
                // 切到后台 → 第一次 offline
                reportOnlineStatus(TabiOnlineEnum.OFFLINE.getValue());
                wasOnline = false;
            }
        }
    }

    public final void reportOnlineStatus(int online) {
        // 限流，只允许30秒后上报一下
        long now = System.currentTimeMillis();
        // Example: two start commands 10 seconds apart, the second returns here; since the check
        // comes first, a dropped call neither posts the bus event nor sends a request.
        if (now - lastReportTime < 30 * 1000) {
            return;
        }
        lastReportTime = now;
        // Posted for each report that passes the throttle, including those then skipped for
        // do-not-disturb.
        LiveEventBus.get("tabi_google_order_reported").post("report google order");
        //免打扰状态的用户，不会发起心跳
        if (TextUtils.equals(UserDataCache.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return;
        }
        TabiBeatParams tabiBeatParams = new TabiBeatParams();
        tabiBeatParams.setRole(UserDataCache.getInstance().getRole());
        tabiBeatParams.setOnline(online);
        // appInfo is the three parts joined with '#': the fixed "tabi", the app version and the
        // system language.
        tabiBeatParams.setAppInfo("tabi" + "#" + UserDataCache.getInstance().getAppVersion() + "#" + AppUtils.getSystemLanguage());
        Disposable disposable = api.reportHeartbeat(tabiBeatParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L).subscribe(new Consumer<TabiBaseBean<Boolean>>() {
                    @Override
                    public void accept(TabiBaseBean<Boolean> response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // 添加到 CompositeDisposable，Service 销毁时统一管理
        disposables.add(disposable);
    }

}
