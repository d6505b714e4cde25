/*
 * Declares an abstract factory that builds a PlayerConfig subtype from an Android Context.
 */
package app.base;

import android.content.Context;

import com.yc.video.config.PlayerConfig;

public abstract class ContextFactory<T extends PlayerConfig> {

    public abstract T create(Context context);
}
