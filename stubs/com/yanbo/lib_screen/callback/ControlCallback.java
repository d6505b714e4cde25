// Stand-in for lib_screen's ControlCallback: the outcome of one control action, called off the main thread.
package com.yanbo.lib_screen.callback;

public interface ControlCallback {
    void onSuccess();

    void onError(int code, String msg);
}
