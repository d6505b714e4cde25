package app.net.client;

import com.pellarex.baselib.utils.HttpLoggingInterceptor;

public class LogPrinter implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
    }
}
