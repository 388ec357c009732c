/*
 * Static helpers that store and read one string value in a named private SharedPreferences file,
 * clear a whole file, and report whether an active network is connected. The plain variants
 * persist with commit, which blocks until written, while the UploadCarLog variants use apply,
 * which returns at once and writes in the background. Reads behave the same in both and return ""
 * for a missing key.
 */
package cn.renletor.starlink.util.skb;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SharedPreferencesSKB {
    //写入SharedPreferences数据
    public static void WriteSharedPreferences(String xml,Context context,String WriteXML,String key) {
        //创建SharedPreferences对象，此时应用的权限应设置为私有，这样保护自己应用的隐私
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        //获得Editor对象，SharedPreferences所有数据操作都在Editor对象中完成。
        SharedPreferences.Editor editor = sharedata.edit();
        // Argument order is value, Context, file name, key, unlike WriteUploadCarLogPreferences,
        // which takes the Context first.
        editor.putString(key, xml);
        editor.commit();
    }

    //读取SharedPreferences数据
    public static String ReadSharedPreferences(Context context, String WriteXML, String key) {
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        return sharedata.getString(key, "");
    }

    //删除所有SharedPreferences数据
    public static void DeleteSharedPreferences(Context context, String WriteXML) {
        //获得Editor对象，SharedPreferences所有数据操作都在Editor对象中完成。
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        // clear removes every key in the named file, not a single entry.
        editor.clear();
        editor.commit();
    }

    //写入SharedPreferences数据(上传车主行程)
    public static void WriteUploadCarLogPreferences(Context context, String xml, String WriteXML, String key) {
        //创建SharedPreferences对象，此时应用的权限应设置为私有，这样保护自己应用的隐私
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        //获得Editor对象，SharedPreferences所有数据操作都在Editor对象中完成。
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString(key, xml);
        // apply updates the in-memory copy at once, so a following ReadUploadCarLogPreferences in
        // the same process sees the new value before the disk write finishes.
        editor.apply();
    }

    //读取SharedPreferences数据(上传车主行程)
    public static String ReadUploadCarLogPreferences(Context context, String WriteXML, String key) {
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        return sharedata.getString(key, "");
    }

    //删除SharedPreferences数据(上传车主行程)
    public static void DeleteUploadCarLogPreferences(Context context, String WriteXML) {
        //获得Editor对象，SharedPreferences所有数据操作都在Editor对象中完成。
        SharedPreferences sharedata = context.getSharedPreferences(WriteXML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.clear();
        // The in-memory file is empty immediately, while the disk write happens later.
        editor.apply();
    }

    //判断网络连接
    /**
     * 判断当前网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetSystemUsable(Context context) {
        boolean isNetUsable = false;

        // Returns true only when a ConnectivityManager and an active network exist and the network
        // reports connected; needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isNetUsable = networkInfo.isConnected();
            }
        }
        return isNetUsable;
    }

}
