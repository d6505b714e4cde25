/*
 * Logger for the HTTP logging interceptor that discards every message it receives.
 */
package app.net.client;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogPrinter implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
    }
}
