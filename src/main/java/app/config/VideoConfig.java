/*
 * Holds video settings behind setters and getters. Each setter only stores its value. Only
 * getTimeout changes a field when read, and salt and the defaults are plain field values.
 */
package app.config;

import android.content.Context;

public class VideoConfig {
    public int timeout;
    public int type = 0;
    public boolean enabled = true;
    public Context context;
    public String salt = "yc_video";
    public boolean verbose=false;

    public void setEnabled(boolean enabled){
        this.enabled=enabled;
    }

    public void setVerbose(boolean verbose){
        this.verbose=verbose;
    }

    public Context getContext() {
        return context;
    }

    public String getSalt() {
        return salt;
    }

    public int getType() {
        return type;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeout() {
        // A timeout of zero or less, including the unset default, is replaced by 1000 and stored,
        // so a first call with nothing set returns 1000.
        if(timeout<=0){
            timeout=1000;
        }
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }
}
