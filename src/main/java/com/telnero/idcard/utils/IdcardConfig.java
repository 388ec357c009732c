/*
 * Holds the static settings shared by the ID card recognition code: save and compression switches,
 * result counts per card side, the image folder and the license file name. It also maps license
 * error codes to Chinese prompts. The image folder starts on external storage and is replaced once
 * saveImagePath(Context) runs, so callers should invoke that before anything saves images.
 */
package com.telnero.idcard.utils;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：识别配置类
 */

public class IdcardConfig {

    /**
     * 适配器类型
     **/
    public static final int adapterType = 0;
    public static final int nAultType = 3;
    /**
     * 是否导入裁切
     **/
    public static boolean isImportCrop = true;
    /**
     * 裁切图片压缩质量（0~100）
     **/
    public static final int idcardCompressQuality = 100;
    /**
     * 压缩图片宽度，不压缩请配置为0
     **/
    public static final int idcardCompressWidth = 0;
    /**
     * 是否保存原图
     **/
    public static final boolean isSaveBase = true;
    /**
     * 是否保存头像
     **/
    public static final boolean isSaveHead = true;
    /**
     * 是否保存裁切图片
     **/
    public static final boolean isSaveCrop = true;
    /**
     * 是否播放提示音频
     **/
    public static final boolean isPlayPrompt = true;
    //正面识别结果个数
    public static final int FrontNum = 6;
    //反面识别结果个数
    public static final int SideNum = 2;
    /**
     * 图片保存路径
     **/
    public static String saveImagePath = Environment.getExternalStorageDirectory().getPath() + "/alpha/IdCard/";

    //授权文件名称
    public static final String licenseId = "YOUR_LICENSE_ID" + ".lic";
    //是否提示授权
    public static boolean isLicTip = true;

    /**
     * 初始化图片设置路径
     *
     * @param context 上下文
     */
    public static void saveImagePath(Context context) {
        // Points saving at the app-specific external directory IdCard, with a trailing slash so
        // file names can be appended directly.
        saveImagePath = context.getExternalFilesDir("IdCard") + "/";
    }

    /**
     * 根据授权错误码获取中文提示
     *
     * @param code 错误码
     * @return 中文提示
     */
    public static String getErrorInfo(int code) {
        String errorMass = "";
        // Only codes 0x14 through 0x22 are looked up; any other code returns the empty string set
        // above.
        if (code > 0x13 && code < 0x23) {
            Map<Integer, String> map = new HashMap<>();
            map.put(0x14, "请参考开发文档");
            map.put(0x15, "未读取到授权文件");
            map.put(0x16, "授权文件名称不能修改");
            map.put(0x17, "请参考开发文档");
            map.put(0x18, "授权信息验证失败");
            map.put(0x19, "授权已到期");
            map.put(0x1e, "核心与授权版本不一致");
            errorMass = map.get(code);
        }
        return errorMass;
    }
}
