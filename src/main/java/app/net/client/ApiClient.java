/*
 * Builds the app's shared OkHttp client and its Retrofit instance. buildRetrofit first calls
 * getClient, which rebuilds the static client with logging, header and cache interceptors, a disk
 * cache and timeouts. It then wraps that client with RxJava2 and Gson adapters for the given base
 * URL. Both results live in static fields, so each call replaces what earlier callers read.
 * getCommonParams supplies the header interceptor, and createSslSocketFactory is not used by
 * getClient.
 */
package app.net.client;

import android.os.Build;

import retrofit2.converter.gson.GsonConverterFactory;
import app.net.interceptor.CacheInterceptor;
import app.net.interceptor.HeaderInterceptor;

import com.cyrovia.md5.APP;
import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApiClient {

    /**
     * http客户端
     */
    public static OkHttpClient client;

    /**
     * Replaced on every buildRetrofit call; volatile makes the newest instance visible across
     * threads, but building itself is not synchronized.
     */
    public static volatile Retrofit retrofit;


    /**
     * TLS 连接工厂，使用系统默认的证书校验
     *
     * @return 创建失败时为 null
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            // Null key and trust managers make the context fall back to the platform defaults.
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        // Any failure is swallowed, so callers receive null and must check it.
        return ssfFactory;
    }


    public static void getClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogPrinter());
        // BODY level formats full headers and bodies, but LogPrinter drops every line.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 缓存用
        File cacheFile = new File(APP.context.getCacheDir(), "cache");
        // 1024 * 1024 * 50 = 52,428,800 bytes, in a directory named cache under the app cache dir.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it sees only requests that reach the network, not responses
        // served from cache.
        builder.addNetworkInterceptor(loggingInterceptor);
        // Application interceptors run in the order added: headers first, then the cache
        // interceptor.
        builder.addInterceptor(new HeaderInterceptor(getCommonParams()));
        builder.addInterceptor(new CacheInterceptor(APP.context));
        builder.cache(cache);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Overwrites the static client, so a repeat call gives a new client and a new Cache object
        // on the same directory.
        client = builder.build();
    }

    /**
     * 设置一下默认的头部信息
     */
    public static HashMap<String, Object> getCommonParams() {
        // Built fresh on every call, e.g. device "ANDROID" and clientSysVersion "13" on an Android
        // 13 device.
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("device", "ANDROID");
        commonParams.put("clientSysVersion", Build.VERSION.RELEASE);
        return commonParams;
    }

    /**
     * 用retrofit来搞
     */
    public static Retrofit buildRetrofit(String url) {
        // Rebuilds the shared client first, so every Retrofit created here gets its own freshly
        // built client.
        getClient();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit throws IllegalArgumentException if the base URL has path segments but does not
        // end in "/".
        builder.baseUrl(url);
        builder.client(client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();

        return retrofit;
    }
}
