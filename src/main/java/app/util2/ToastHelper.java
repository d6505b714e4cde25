package app.util2;

import android.content.Context;
import android.widget.Toast;

import com.pellarex.baselib.app.BaseApplication;

public class ToastHelper {
    public static Toast toast;
    public static void showShort(String message){
        show(BaseApplication.mContext,message,Toast.LENGTH_SHORT);
    }
    public static void showLong(String message){
        show(BaseApplication.mContext,message,Toast.LENGTH_LONG);
    }
    public static void showShort(Context context, String message){
        show(context,message,Toast.LENGTH_SHORT);
    }


    public static void show(Context context,String message,int duration){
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
