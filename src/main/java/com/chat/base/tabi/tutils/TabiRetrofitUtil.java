package com.chat.base.tabi.tutils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chat.base.tabi.TabiApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import app.util.UserDataCache;
import app.util.DebugFlags;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import n.c0;
import n.d_2;
import n.e0;
import n.e_2;
import n.g0;
import n.z;

import okhttp3.logging.HttpLoggingInterceptor;

import q.u;
import q.z.a.h_2;

/**
 * Singleton holding the single Retrofit instance; the lazy holder class builds it on first use of
 * getRetrofit.
 */
public final class TabiRetrofitUtil {
    public static class Holder {
        public static final TabiRetrofitUtil tabiRetrofitUtil = new TabiRetrofitUtil();
        public static TabiRetrofitUtil getInstance() {
            return tabiRetrofitUtil;
        }
    }
    public final u retrofit;
    public static u getRetrofit() {
        return Holder.getInstance().retrofit;
    }
    /**
     * 缓存控制
     */
    public final z createCacheInterceptor() {
        return new z() {
            @NonNull
            @Override
            public g0 intercept(@NonNull z.a chain) throws IOException {
                if (AppUtils.isNetworkConnected(TabiApplication.taiContext)) {
                    e0 request = chain.request();
                    g0 response = chain.a(request);
                    String cacheControl = request.b().toString();
                    return response.v()
                            .j("Cache-Control", cacheControl)
                            .r("Pragma")
                            .c();
                } else {
                    // When offline, the request is forced to use the cache, and the response
                    // allows stale entries up to 60 * 60 * 24 * 7 = 604800 seconds, which is one
                    // week.
                    e0 request = chain.request().i()
                            .c(e_2.n_3)
                            .b();
                    g0 response = chain.a(request);
                    return response.v()
                            .j("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                            .r("Pragma")
                            .c();
                }
            }
        };
    }

    public final z createHeaderInterceptor() {
        return new z() {
            @NonNull
            @Override
            public g0 intercept(@NonNull z.a chain) throws IOException {
                e0 request = chain.request();
                e0.a builder = request.i();
                builder.a("X-Role", "1");
                builder.a("X-DeviceId", AppUtils.getAndroidId());
                builder.a("X-Brand", AppUtils.getBrand());
                builder.a("X-Version", UserDataCache.getInstance().getAppVersion());
                builder.a("X-Platform", "1018");
                builder.a("X-Lang",AppUtils.getSystemLanguage());
                builder.a("Content-Type","application/json; charset=UTF-8");
                builder.a("X-Source", DebugFlags.SOURCE);
                // Country, access token and region headers are added only when non-empty, so an
                // absent value sends no header at all.
                if (!TextUtils.isEmpty(UserDataCache.getInstance().getCountry2()))
                    builder.a("X-Country", UserDataCache.getInstance().getCountry2());
                if (!TextUtils.isEmpty(UserDataCache.getInstance().getAccessToken()))
                    builder.a("X-Access-Token", UserDataCache.getInstance().getAccessToken());
                if (!TextUtils.isEmpty(UserDataCache.getInstance().getCountryInfo().getRegion()))
                    builder.a("X-Region", UserDataCache.getInstance().getCountryInfo().getRegion());
                return chain.a(builder.b());
            }
        };
    }

    private TabiRetrofitUtil() {
        /*缓存*/
        d_2 cache = new d_2(new File(TabiApplication.taiContext.getCacheDir(), "TabiCache"), 1024 * 1024 * 50);

        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(TabiApplication.taiContext));

        // The cache interceptor is added before the header interceptor, so it sees the request
        // without the extra headers.
        c0.a client = new c0.a()
                .d(cache)
                .g(cookieJar)
                .a(createCacheInterceptor())
                /**网络头部拦截器**/
                .a(createHeaderInterceptor())
                /*设置超时*/
                .e(30, TimeUnit.SECONDS)
                .Q(30, TimeUnit.SECONDS)
                .T(30, TimeUnit.SECONDS)
                /*错误重连*/
                .R(true);
        // Full body logging is added only in debug builds.
        if(DebugFlags.DEBUG) {
            /**日志拦截器**/
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.a.BODY);
            client.a(httpLoggingInterceptor);
        }
        c0 okHttpClient = client.c();
        u.b builder = new u.b()
                /*设置url*/
                .c(DebugFlags.BASE_URL)
                .g(okHttpClient)
                /*添加Gson转换器*/
                .b(q.a0.a.a.f())
                /*添加RxJava转换器*/
                .a(h_2.d());
        retrofit = builder.e();
    }
}
