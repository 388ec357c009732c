/*
 * Reads and writes three string settings, operation, lend and headImage, in one private
 * SharedPreferences file, reopening it through the stored Context on every call. Setters write
 * with commit, which blocks until the value is on disk; getters return "1" for operation and lend
 * and "" for headImage when nothing was saved.
 */
package cn.renletor.starlink.util.skb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存本地数据
 * (以后保存数据统一调用此类)
 */
public class SKBPreferenceStorage {
    /**
     * All values go to the "SKB" file.
     */
    private static final String configName = "SKB";

    /**
     * Only getSharedPreferences is used on it, so any Context works; it stays referenced as long
     * as this object lives.
     */
    private Context context;

    public SKBPreferenceStorage(Context context) {
        this.context = context;
    }

    /**********************切付车**********************/
    //运营车型 Operation
    public void setOperation(String Operation) {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("operation", Operation);//存入的值
        // commit runs synchronously and returns a success flag that this method drops.
        editor.commit();
    }
    public String getOperation() {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        // "1" comes back whenever no operation value has been saved.
        return sharedata.getString("operation", "1");
    }
    //是否正在出借 Lend
    public void setLend(String Lend) {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("lend", Lend);//存入的值
        editor.commit();
    }
    public String getLend() {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        return sharedata.getString("lend", "1");
    }
    //ＡＰＰ缓存的头像图片存储
    public void setHeadImage(String headImage) {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("headImage", headImage);//存入的值
        editor.commit();
    }
    public String getHeadImage() {
        SharedPreferences sharedata = context.getSharedPreferences(configName, Context.MODE_PRIVATE);

        // Storing null removes the key, so callers see "" rather than null and should test for
        // empty.
        return sharedata.getString("headImage", "");
    }


}
