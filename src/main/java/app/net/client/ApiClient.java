package app.net.client;

import android.os.Build;

import app.net.gson.GsonConverterFactory;
import app.net.interceptor.CacheInterceptor;
import app.net.interceptor.HeaderInterceptor;

import com.cyrovia.md5.APP;
import okhttp3.logging.HttpLoggingInterceptor;

import f.I;
import f.f_2;

import j.a.a.g_2;
import j.w;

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
    public static I client;

    public static volatile w retrofit;


    /**
     * TLS 连接工厂，使用系统默认的证书校验
     *
     * @return 创建失败时为 null
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }


    public static void getClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogPrinter());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 缓存用
        File cacheFile = new File(APP.context.getCacheDir(), "cache");
        f_2 cache = new f_2(cacheFile, 1024 * 1024 * 50);
        I.a_2 builder = new I.a_2();
        builder.b(loggingInterceptor);
        builder.a(new HeaderInterceptor(getCommonParams()));
        builder.a(new CacheInterceptor(APP.context));
        builder.a(cache);
        builder.f(15, TimeUnit.SECONDS);
        builder.g(30, TimeUnit.SECONDS);
        builder.h(30, TimeUnit.SECONDS);
        builder.Ha(true);
        client = builder.build();
    }

    /**
     * 设置一下默认的头部信息
     */
    public static HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("device", "ANDROID");
        commonParams.put("clientSysVersion", Build.VERSION.RELEASE);
        return commonParams;
    }

    /**
     * 用retrofit来搞
     */
    public static w buildRetrofit(String url) {
        getClient();
        w.a_2 builder = new w.a_2();
        builder.si(url);
        builder.b(client);
        builder.a(g_2.create());
        builder.a(GsonConverterFactory.create());
        retrofit = builder.build();

        return retrofit;
    }
}
