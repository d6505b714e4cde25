/*
 * Forwards each HTTP log line to OkHttp's platform logger at INFO level, with no exception
 * attached.
 */
package app.util2;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.internal.platform.Platform;

public final class HttpLogAdapter implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Platform.get().log(Platform.INFO, message, null);
    }
}
