/*
 * Wraps one private SharedPreferences file: every read and write goes through sp(), so all keys
 * share the NAME file, and getAgreements parses a JSON list that was stored with putString under
 * the key "agreements".
 */
package cn.renletor.starlink.activity_rt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renletor.starlink.activity_rt.bean.AgreementBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 出行服务的本地存储（令牌、guid、紧急联系人、协议列表等），未保存的键读出 ""。
 */
public class SpUtils {

    private static final String NAME = "travel_service";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * 从 wuuli/agreements 缓存的列表（键 "agreements"）中取指定类型的协议；没有时返回空协议。
     */
    public static AgreementBean getAgreements(Context context, String type) {
        String json = getString(context, "agreements");
        if (!json.isEmpty()) {
            // The anonymous TypeToken subclass keeps the List<AgreementBean> element type, which
            // Gson needs to build beans rather than maps.
            List<AgreementBean> list = new Gson().fromJson(json, new TypeToken<List<AgreementBean>>() {
            }.getType());
            for (AgreementBean bean : list) {
                // The first entry whose type equals the argument wins, so with duplicates the
                // later ones are never returned.
                if (type.equals(bean.getType())) {
                    return bean;
                }
            }
        }
        return new AgreementBean();
    }
}
