/*
 * Shows toasts through one static Toast and cancels the previous one first, so only the latest
 * message is visible. Every overload ends in the three-argument show. The overloads without a
 * context use APP.context. show, showMessage and showToast are short, while showWarning and
 * showLongToast are long.
 */
package app.util2;

import android.content.Context;
import android.widget.Toast;

import com.cyrovia.md5.APP;

public class ToastHelper {
    public static Toast toast;
    public static void showShort(String message){
        show(APP.context,message,Toast.LENGTH_SHORT);
    }
    public static void showLong(String message){
        show(APP.context,message,Toast.LENGTH_LONG);
    }
    public static void showShort(Context context, String message){
        show(context,message,Toast.LENGTH_SHORT);
    }


    public static void show(String message){
        showShort(message);
    }
    public static void show(Context context, String message){
        showShort(context,message);
    }
    public static void showLongToast(String message){
        showLong(message);
    }
    public static void showMessage(String message){
        showShort(message);
    }
    public static void showToast(String message){
        showShort(message);
    }
    public static void showToast(Context context, String message){
        showShort(context,message);
    }
    public static void showWarning(String message){
        showLong(message);
    }

    public static void show(Context context,String message,int duration){
        // A null context shows nothing and leaves any current toast on screen.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context,message,duration);
        toast.setText(message);
        toast.show();
    }



}
