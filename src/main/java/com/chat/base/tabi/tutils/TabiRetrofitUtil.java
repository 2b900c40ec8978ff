/*
 * Builds the single Retrofit instance used for HTTP calls. It is backed by an OkHttp client with a
 * 50 MB disk cache, persisted cookies, an interceptor that rewrites cache control, an interceptor
 * that adds device and session headers to each request, and body logging in debug builds. The
 * instance is created in the private constructor the first time Holder is touched, through
 * getRetrofit or Holder.getInstance, so TabiApplication.taiContext must already be set by then.
 * Header values are read from UserDataCache on every request, so changes to the token or country
 * apply without rebuilding the client.
 */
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

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class TabiRetrofitUtil {
    /**
     * The JVM initializes Holder on first access, which makes the single instance lazy and its
     * creation thread-safe without locks.
     */
    public static class Holder {
        public static final TabiRetrofitUtil tabiRetrofitUtil = new TabiRetrofitUtil();
        public static TabiRetrofitUtil getInstance() {
            return tabiRetrofitUtil;
        }
    }
    public final Retrofit retrofit;
    public static Retrofit getRetrofit() {
        return Holder.getInstance().retrofit;
    }
    /**
     * 缓存控制
     */
    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                if (AppUtils.isNetworkConnected(TabiApplication.taiContext)) {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    String cacheControl = request.cacheControl().toString();
                    return response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // When offline, the request may only be answered from the cache, and the
                    // response is marked usable up to 604800 seconds (60*60*24*7, one week) stale.
                    // If nothing is cached, OkHttp answers with a 504.
                    Request request = chain.request().newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Response response = chain.proceed(request);
                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends rather than replaces, so any of these headers the incoming
                // request already carries keeps its earlier value alongside the new one.
                Request.Builder builder = request.newBuilder();
                builder.addHeader("X-Role", "1");
                builder.addHeader("X-DeviceId", AppUtils.getAndroidId());
                builder.addHeader("X-Brand", AppUtils.getBrand());
                builder.addHeader("X-Version", UserDataCache.getInstance().getAppVersion());
                builder.addHeader("X-Platform", "1018");
                builder.addHeader("X-Lang",AppUtils.getSystemLanguage());
                builder.addHeader("Content-Type","application/json; charset=UTF-8");
                builder.addHeader("X-Source", DebugFlags.SOURCE);
                // Country, token and region are sent only when non-empty, and region also requires
                // the country info to be present.
                if (!TextUtils.isEmpty(UserDataCache.getInstance().getCountry()))
                    builder.addHeader("X-Country", UserDataCache.getInstance().getCountry());
                if (!TextUtils.isEmpty(UserDataCache.getInstance().getAccessToken()))
                    builder.addHeader("X-Access-Token", UserDataCache.getInstance().getAccessToken());
                if (UserDataCache.getInstance().getCountryInfo() != null && !TextUtils.isEmpty(UserDataCache.getInstance().getCountryInfo().getRegion()))
                    builder.addHeader("X-Region", UserDataCache.getInstance().getCountryInfo().getRegion());
                return chain.proceed(builder.build());
            }
        };
    }

    private TabiRetrofitUtil() {
        /*缓存*/
        Cache cache = new Cache(new File(TabiApplication.taiContext.getCacheDir(), "TabiCache"), 1024 * 1024 * 50);

        // Cookies are held in memory and persisted to SharedPreferences, so they survive app
        // restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(TabiApplication.taiContext));

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(cache)
                .cookieJar(cookieJar)
                .addInterceptor(createCacheInterceptor())
                // As a network interceptor too, so the rewritten Cache-Control reaches the disk cache.
                .addNetworkInterceptor(createCacheInterceptor())
                /**网络头部拦截器**/
                .addInterceptor(createHeaderInterceptor())
                /*设置超时*/
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                /*错误重连*/
                .retryOnConnectionFailure(true);
        // The logger is added last among the application interceptors, so in debug builds the
        // logged requests already carry the X- headers set above.
        if(DebugFlags.DEBUG) {
            /**日志拦截器**/
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(httpLoggingInterceptor);
        }
        OkHttpClient okHttpClient = client.build();
        Retrofit.Builder builder = new Retrofit.Builder()
                /*设置url*/
                .baseUrl(DebugFlags.BASE_URL)
                .client(okHttpClient)
                /*添加Gson转换器*/
                .addConverterFactory(GsonConverterFactory.create())
                /*添加RxJava转换器*/
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }
}
