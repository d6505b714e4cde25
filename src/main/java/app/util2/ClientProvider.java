/*
 * Builds the OkHttpClient that the HTTP helpers share and keeps it in the static client field.
 * Each ClientProvider constructor runs initClient, which builds a new client and replaces that
 * field. getInstance creates one provider lazily through a holder class, so its first call builds
 * a client. Requests pass through a header interceptor and then a logging interceptor. TLS checks
 * use the platform's default trust store and OkHttp's hostname verifier.
 */
package app.util2;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ClientProvider {
    /**
     * These are mutable static strings. The interceptor in initClient sends its own literal, which
     * equals USER_AGENT_DESKTOP, so editing these fields does not change the header it adds.
     */
    public static String USER_AGENT_DESKTOP = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.131 Safari/537.36";
    public static String USER_AGENT_MOBILE = "Mozilla/5.0 (Linux; Android 10; BKL-AL20 Build/HUAWEIBKL-AL20; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0";
    /**
     * Both fields copy the mobile string when the class initializes, so reassigning
     * USER_AGENT_MOBILE later does not update them.
     */
    public static String USER_AGENT = USER_AGENT_MOBILE;
    public static String userAgent = USER_AGENT;
    /**
     * Every initClient call replaces this field, and getClient reads it.
     */
    public static OkHttpClient client;

    /**
     * The marker argument is ignored. Passing null, as HttpClientHolder does, behaves like the
     * no-argument constructor and also rebuilds the client.
     */
    public ClientProvider(EmptyMarker marker) {
        this();
    }

    // Checks server chains against the system's trusted certificates.
    private static class SystemTrustManager implements X509TrustManager {
        private final X509TrustManager system;

        public SystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates. The first manager it returns is cast to the X509 type.
                factory.init((KeyStore) null);
                system = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException e) {
                // A checked setup failure becomes an unchecked exception, so building the client
                // fails at that point.
                throw new IllegalStateException(e);
            }
        }

        public SystemTrustManager(EmptyMarker emptyMarker) {
            this();
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }

    private static class SystemHostnameVerifier implements HostnameVerifier {
        public SystemHostnameVerifier() {
        }

        public SystemHostnameVerifier(EmptyMarker emptyMarker) {
            this();
        }

        public boolean verify(String hostname, SSLSession session) {
            // Hostname matching against the certificate is left entirely to OkHttp's built-in
            // verifier.
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }

    /**
     * This is an initialization-on-demand holder. The JVM creates INSTANCE, and with it a client,
     * once, on the first getInstance call, and class initialization makes that step thread-safe.
     */
    private static class HttpClientHolder {
        public static final ClientProvider INSTANCE = new ClientProvider(null);
    }

    /**
     * Builds an SSLContext whose trust manager is a SystemTrustManager. If any step throws, the
     * exception is discarded and null is returned.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            sslSocketFactory = instance.getSocketFactory();
        } catch (Exception e) {
        }
        return sslSocketFactory;
    }

    public static ClientProvider getInstance() {
        return HttpClientHolder.INSTANCE;
    }

    public ClientProvider() {
        initClient();
    }

    /**
     * This method is static, so it can run without an instance. Each call builds a new client and
     * overwrites client, and references taken earlier keep the old one.
     */
    public static void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // For any URL that lacks the checked substring, it appends a desktop user-agent and a
        // Referer equal to the request's own URL. addHeader keeps any same-named header the caller
        // already set, so both values are sent.
        Interceptor ack = chain -> {
            Request request = chain.request();
            String urlString = request.url().toString();
            if(!urlString.contains("gitee")) {
                Request.Builder newBuilder = request.newBuilder();
                newBuilder.addHeader("user-agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.131 Safari/537.36");
                newBuilder.addHeader("Referer", urlString);
                request = newBuilder.build();
            }
            return chain.proceed(request);
        };
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees the request with these headers. At level NONE it logs nothing.
        builder.addInterceptor(ack);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(httpLoggingInterceptor);
        // OkHttp takes a trust manager alongside the socket factory. Both wrap the same default
        // trust store, through separate SystemTrustManager instances.
        builder.sslSocketFactory(createSslSocketFactory(), new SystemTrustManager(null));
        builder.hostnameVerifier(new SystemHostnameVerifier(null));
        // A connect may take up to 15 seconds, and each read or write up to 20.
        // retryOnConnectionFailure lets OkHttp retry a failed connection.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }

    /**
     * Returns whichever client the most recent initClient call built.
     */
    public OkHttpClient getClient() {
        return client;
    }
}
