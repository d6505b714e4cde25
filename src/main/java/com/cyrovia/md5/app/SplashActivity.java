/*
 * Runs a splash screen that sets up in onCreate, waits on an Rx timer, then passes an Intent for
 * HomeActivity to a helper call and finishes itself. onCreate reads a preference whose key is
 * decoded at runtime from encodedChars. The offset, length and key for that decode come from
 * hashValue results masked with constants. When the stored flag comes back true, onCreate writes
 * false under the same key. Most steps hinge on static probe calls into other classes, which
 * either let the main path run or return early. proceed and the timer callback end in the same two
 * navigation steps.
 */
package com.cyrovia.md5.app;

import android.arch._u317._u319._u6e8u6e6u6e2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.view.menu._u6dfu6e7u6e2u6e2u6e8;
import androidx.core.provider._u6e7u6dfu6e3u6e8;

import app.multitype.ChunkDecoder;
import app.bitmap.BitmapTextCodec;
import base.jobs.core.time.TimeUnits;
import base.jobs.core.res.cache.ResourceHolder;
import app.VideoHelper;
import app.invite.VipChecker;
import app.widget.CodecUtil;
import base.text.strings.keys.StringKeySource;
import base.settings.app.store.values.AppSettings;

import reactive.core.android.lifecycle.SchedulerUtil;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.arialyy.aria.core.scheduler._u6dfu6e3u6e7u6e8u6df;
import com.arialyy.aria.http.u6e5u6e1u6dfu6df;
import com.cyrovia.md5.app.home.HomeActivity;
import com.cyrovia.md5.app.parse.StringCodec;
import com.cyrovia.md5.app.parse.shortvideo.StringDecryptor;
import com.cyrovia.md5.record.template.RecordCounter;
import com.cyrovia.player.PlayerStringHelper;
import com.cyrovia.xigua.StringDecoder;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import extra.activity.ActivityUtil;

import feature.observer.ObserverRegistry;
import feature.observer.decode.Decoder;

import host.boot.app.init.core.task.start.Bootstrap;
import host.config.values.ConfigHelper;

import mirrorb.android.graphics.drawable.DrawableUtil;
import mirrorb.android.os.mount.MountUtil;
import mirrorb.android.util.ReflectionUtil;

import org.apache.http.auth.u6e6u6e1u6e6u6e1;
import org.apache.http.util._u6dfu6e7u6e0u6e4;
import org.assertj.core.internal.bytebuddy.description.type._u6e3u6e1u6e4u6e7;
import org.fourthline.cling._u6dfu6e3u6e7u6e5u6e2;
import org.seamless.util.i18n._u6dfu6dfu6e2u6e1;

public class SplashActivity extends RxAppCompatActivity {

    /**
     * Coded characters reach decodeString only through getEncodedChars; the slice and key applied
     * to them come from the masked seeds in onCreate.
     */
    private static final short[] encodedChars = new short[]{ 2421, 2415, 2394, 2421, 2414, 2415, 2408 };

    public boolean launching = false;

    public SplashActivity () {
        super();

        // When the seed probe is not positive, the constructor only prints a parsed Double, and
        // Double.valueOf throws NumberFormatException on non-numeric text; the return is the last
        // step anyway.
        if (BitmapTextCodec.getSeed() > 0) {
            {}
        } else {
            Double d = Double.valueOf(Decoder.decode("ppi4xtT5ubROnyah"));
            System.out.println(d);
            return;
        }
    }

    // hash of the given object, or 0 when the probe is negative
    public static int hashValue (Object o) {
        // A count of exactly zero still passes, so 0 comes back only for a negative count.
        if (RecordCounter.getCount() >= 0) {
            return ReflectionUtil.hashOf(o);
        }
        return 0;
    }

    // decode a slice of the given short array
    public static String decodeString (Object arr, int offset, int length, int key) {
        // Any other probe result returns null; otherwise arr is cast to short[], so a different
        // array type throws ClassCastException.
        if (u6e6u6e1u6e6u6e1._۟ۡۦۣۥ() > 0) {
            return _u6dfu6e3u6e7u6e5u6e2._۟ۢۥ۠ۥ((short[]) arr, offset, length, key);
        }
        return null;
    }

    // load short array
    public static short[] getEncodedChars () {
        // Only a negative code releases the array; zero or a positive code yields null, which
        // onCreate passes on to decodeString.
        if (StringKeySource.getCode() < 0) {
            return encodedChars;
        }
        return null;
    }

    public final void proceed () {
        // When this check is true, both inner branches return before navigating, so HomeActivity
        // is reached here only when the check is false.
        if (_u6dfu6dfu6e2u6e1.ۥۨۦۦ(this)) {
            if (MountUtil.getLevel() > 0) {
                {}
            } else {
                // parseDouble throws NumberFormatException if the decoded text is not numeric,
                // before anything is printed.
                double parseDouble = Double.parseDouble(ChunkDecoder.decode("P5"));
                System.out.println(parseDouble);
                return;
            }

            if(true)
                return;
        }

        _u6e8u6e6u6e2._ۤ۟۠ۦ(this, new Intent(this, HomeActivity.class));
        ActivityUtil.finish(SplashActivity.this);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // The timer receives delay ^ 0x4D3219, since 5059097 equals 0x4D3219 and the two mask
        // terms form an XOR.
        long delay = 5058625;
        // Placed before super.onCreate, so it runs ahead of the base activity's own creation work.
        _u6e8u6e6u6e2._۟ۢۨ۠۠();
        super.onCreate(savedInstanceState);
        // theme id is unmasked from a derived value
        int themeSeed = hashValue(ResourceHolder.getResource());
        // 0x7f16aecf and 0x80e95130 are bitwise complements, so this selection equals themeSeed ^
        // 0x7f16aecf; a seed of 0 gives 0x7f16aecf.
        _u6e3u6e1u6e4u6e7._ۣۧۧ۟(this, 0x7f16aecf & ~themeSeed | 0x80e95130 & themeSeed);

        _u6dfu6e7u6e0u6e4._۟ۢۥ۟ۡ(new VideoHelper());

        // A second VideoHelper instance is created here; it is not the one passed on the line
        // above.
        ObserverRegistry.register(new VideoHelper());

        Bootstrap.init();

        SharedPreferences SP = StringCodec.getPreferences(this, 0);
        short[] chars = getEncodedChars();
        int keySeed = hashValue(CodecUtil.getFlag());
        int offsetSeed = hashValue(AppSettings.getValue());
        int lengthSeed = hashValue(ConfigHelper.getConfig());
        // Each argument has the form ~s & c | ~c & s, which equals s ^ c: offset is offsetSeed ^
        // 0x1aab9d, length is lengthSeed ^ 0x1aa787, and key is keySeed ^ 0x1aa7ff. A seed of 0
        // leaves the raw constant.
        String prefKey = decodeString(chars, ~offsetSeed & 0x1aab9d | ~0x1aab9d & offsetSeed,
                ~lengthSeed & 0x1aa787 | ~0x1aa787 & lengthSeed, ~keySeed & 0x1aa7ff | ~0x1aa7ff & keySeed);
        boolean isFirst = _u6dfu6e3u6e7u6e8u6df._۟ۤۧ۟ۥ(SP, prefKey, true);
        boolean vip = u6e5u6e1u6dfu6df._ۨۨۦۢ(new VipChecker());

        // once the flag was read as set, store it as false
        if (isFirst) {
            // Builds the editor from a new getPreferences call rather than from SP, and writes
            // false under the same prefKey used for the read.
            DrawableUtil.apply(StringDecryptor.putBooleanIfAllowed(StringDecoder.getEditor(StringCodec.getPreferences(this, 0)), prefKey, false));
        }

        // delay is unmasked by XOR before the timer starts
        _u6dfu6e7u6e2u6e2u6e8._۟۟ۡۡ۠(_u6e7u6dfu6e3u6e8._۟۟ۢۤۢ(Observable.timer(
                delay & ~5059097L | ~delay &
                        0x4d3219L, TimeUnits.seconds()), SchedulerUtil.mainThread(this)), new Consumer<Long>() {
            @Override
            public void accept (Long aLong) {
                // Observable.timer emits once, so this runs a single time after the delay, on the
                // scheduler from SchedulerUtil.mainThread. It repeats proceed's fall-through
                // steps: the HomeActivity Intent, then finish.
                _u6e8u6e6u6e2._ۤ۟۠ۦ(SplashActivity.this, new Intent(SplashActivity.this, HomeActivity.class));

                ActivityUtil.finish(SplashActivity.this);
            }
        });
    }

    @Override
    public void onResume () {
        super.onResume();
        // Only a true check clears launching and calls invokeSplashStart; otherwise nothing
        // happens beyond super.onResume.
        if (!_u6dfu6dfu6e2u6e1.ۥۨۦۦ(this)) {
            {}
        } else {
            launching = false;
            PlayerStringHelper.invokeSplashStart(this);

            return;
        }
    }
}
