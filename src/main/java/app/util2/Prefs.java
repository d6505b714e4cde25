/*
 * Stores and reads single values in the app's SharedPreferences through APP.context. The typed
 * setter or getter is chosen from the runtime class of the value or default. The two-argument put
 * and get use the file named share_data. Writes go through ApplyCompat, which prefers apply and
 * falls back to commit.
 */
package app.util2;

import android.content.SharedPreferences;

import com.cyrovia.md5.APP;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences存取工具类
 */
public class Prefs {

    /**
     * 保存值
     *
     * @param value     基本数据类型/String
     */
    public static void putValue(String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = APP.context.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE).edit();
        // Types other than the five handled are stored as their toString text. A null value
        // reaches toString and throws NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        ApplyCompat.apply(editor);
    }

    /**
     * 获取值
     *
     * @param defValue  数据类型当作，为SharedPreferences的get类型使用
     */
    public static Object getValue(String prefsName, String key, Object defValue) {
        Object object = null;
        SharedPreferences sp = APP.context.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
        // A null default, or one of an unhandled type, matches no branch, so null is returned
        // without a read. A key stored under a different type makes the typed getter throw
        // ClassCastException.
        if (defValue instanceof String) {
            object = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            object = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            object = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            object = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            object = sp.getLong(key, (Long) defValue);
        }
        return object;
    }

    /**
     * 在默认的SharedPreferences获取值，同get
     */
    public static Object getValue(String key, Object defValue) {
        return get(key, defValue);
    }

    /**
     * 在SharedPreferences获取值
     */
    public static Object get(String key, Object defValue) {
        return getValue("share_data", key, defValue);
    }

    /**
     * 在SharedPreferences保存值
     */
    public static void put(String key, Object value) {
        putValue("share_data", key, value);
    }

    /**
     * 应用提交
     */
    private static class ApplyCompat {
        /**
         * Looked up once when the class initializes; it is null if Editor has no apply method.
         */
        public static final Method APPLY_METHOD = findApplyMethod();

        public static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply", new Class<?>[0]);
            } catch (NoSuchMethodException ignored) {
            }
            return method;
        }

        /**
         * apply updates memory at once and writes to disk asynchronously. If the method is missing
         * or the reflective call throws, commit writes synchronously instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            boolean committed = false;
            if (APPLY_METHOD != null) {
                try {
                    APPLY_METHOD.invoke(editor);
                    committed = true;
                } catch (IllegalArgumentException e) {
                    committed = false;
                } catch (IllegalAccessException e) {
                    committed = false;
                } catch (InvocationTargetException e) {
                    committed = false;
                }
            }
            if (!committed) {
                editor.commit();
            }
        }
    }
}
