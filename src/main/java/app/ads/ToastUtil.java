/*
 * Shows short text toasts through one static Toast, and logs the text instead when no toast is
 * available.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast统一管理类
 */

public final class ToastUtil {
    public static  Toast toast;

    @SuppressLint("ShowToast")
    public static Toast getToast(Context context){
          if(context==null){
              // With no context the last built toast is returned, which is null before any build
              // or after reset.
              return toast;
          }
        // A fresh Toast is built from the application context on every non-null call, replacing
        // the stored one.
        toast= Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_SHORT);
          return toast;
    }

    public static void reset(){
        toast=null;
    }

    /**
     * Toast  显示
     * @param text    文本字符串
     */
    public static void show(Context context,String text){
        showToast(context, text,Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration){
        Toast toasts=getToast(context);
        if(toasts!=null){
            toasts.setDuration(duration);
            toasts.setText(String.valueOf(text));
            toasts.show();
        }else{
            Log.i("TToast","toast msg: "+text);
        }
    }
}
