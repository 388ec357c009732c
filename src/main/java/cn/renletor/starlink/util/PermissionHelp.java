/*
 * Maps integer feature types 0 to 19 to Android runtime permissions and runs the request flow for
 * them. checkPermission tests one permission per type through findPermissionStr. The
 * requestPermission overloads and requestPermissionLogin ask for a whole group from
 * findPermissionStrs. isFirstRequest remembers in preferences which types were already requested,
 * so the first call asks the system directly and later calls show a DialogHint prompt, either to
 * ask again or to open the app's settings screen. A second preference file counts type 6 lookups
 * on API levels above Q, and checkPermission reads that count back for the login screen.
 */
package cn.renletor.starlink.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.renletor.starlink.activity.LoginSplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and the class keeps no instance state. Each request method casts its
 * Context to Activity, so callers must pass an Activity or the cast throws ClassCastException.
 */
public class PermissionHelp {

    //通讯录
    private static final String[] CONTACTS = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    //位置
    //ACCESS_FINE_LOCATION，ACCESS_COARSE_LOCATION
    private static final String[] LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    //麦克风
    //RECORD_AUDIO
    private static final String[] MICROPHONE = new String[]{Manifest.permission.RECORD_AUDIO};
    //手机
    //READ_PHONE_STATE，CALL_PHONE
    private static final String[] PHONE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    //设备识别码-携带手机号版本(Android 11 及以上使用)
    //READ_PHONE_STATE，CALL_PHONE，READ_PHONE_NUMBERS
    private static final String[] PHONE_11 = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE};
    //相机
    private static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};
    //短信
    //SEND_SMS, READ_SMS
    private static final String[] SMS = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
    //存储卡读写
    //READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
    private static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //公里拥堵
    private static final String[] TRAFFIC = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    //公里拥堵 - 新增摄像头权限
    private static final String[] TRAFFIC_NEW = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
    //百度地图
    private static final String[] BAIDU = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    //身份证识别
    private static final String[] IDENTIFY = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    //更换自定义头像
    private static final String[] CHANGEICON = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    //实人认证麦克风和摄像头
    private static final String[] realNameAuth = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * Group for type 19. findPermissionStr maps type 19 to read storage for checkPermission.
     */
    private static final String[] readStorage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * @param type : 参数 0～19
     *      0. 相机
     *      1. 通讯录
     *      2. 获取手机分配账户
     *      3. 精确位置
     *      4. 粗略位置
     *      5. 麦克风
     *      6. 手机
     *      7. 电话
     *      8. 手机状态
     *      9. 短信
     *      10. 读取短信
     *      11. 存储卡读取
     *      12. 存储卡写入
     *      13. 公里拥堵
     *      14. 百度地图
     *      15. 身份证识别
     *      16.  更换自定义头像
     *      17.  公里拥堵 - 新增摄像头权限
     *      18.  实人认证麦克风和摄像头
     *      19.  读取手机存储
     */
    public static boolean checkPermission(Context context, int type) {
        // Reads the counter that findPermissionStr case 6 increments. Starting from 0, the first
        // two type 6 checks raise it to 1 and then 2. A third check from LoginSplashActivity above
        // Q returns true without asking the system.
        SharedPreferences msgVer = context.getSharedPreferences("msgVer", Context.MODE_PRIVATE);
        // The shortcut fires only when all four conditions hold. The counter is read before
        // findPermissionStr runs, so the call that first lifts the counter to 2 still performs a
        // real check.
        if(context instanceof LoginSplashActivity && msgVer.getInt("loginpermisscheck",0)>1 && type==6 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            return true;
        }else{
            // Checks only the single permission for the type, not the whole group a request asks
            // for. Type 13 checks fine location only, though TRAFFIC also asks for storage.
            // Out-of-range values map to an empty string here.
            return (ContextCompat.checkSelfPermission(context, findPermissionStr(context,type)) == PackageManager.PERMISSION_GRANTED);
        }

    }


    /**
     * 动态申请权限
     * context申请权限的context
     * type(请求的权限)
     * details（申请权限内容 例如：使用录音功能需要~）
     * onClickOKListener（点击仍然要关闭的回调）
     */
    public static void requestPermission(final Context context, final int type, String details, DialogHint.OnClickOKListener onClickOKListener) {
        // The result is null for types outside 0 to 19. It is used both to pick the branch and,
        // after filtering, as the list to request.
        final String[] permissions = findPermissionStrs(type);
        // isFirstRequest records the type as it answers, so only the first call for a type reaches
        // the direct request. Every later call shows a dialog.
        if (isFirstRequest(context, String.valueOf(type))) {
            // 第一次请求
            ActivityCompat.requestPermissions((Activity) context, getRequestPermissionStrings(permissions, context), 1);
        } else {
            // 不是第一次可能用户选择过禁止
            if (isShouldShowRequestPermissionRationale(permissions, context)) {
                // 用户之前拒绝过，为了满足用户体验，
                // 这里可以弹出一个对话框说明本次请求的用意，
                // 接着再次请求
                final String[] requestPermissions = getRequestPermissionStrings(permissions, context);
                // The first listener requests again on OK. The caller's listener goes to
                // DialogHint as the second callback, and details is placed inside the message.
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        ActivityCompat.requestPermissions((Activity) context, requestPermissions, 1);
                    }
                }, onClickOKListener, "使用该功能需要" + details + "否则将无法正常工作");
            } else {
                // 用户选择了禁止不再询问，
                // 需要用户从应用设置里面设置权限
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // The package name is written as a literal rather than read from the
                        // context, so it must match the app's package for the details screen to
                        // show this app.
                        final Uri packageURI = Uri.parse("package:" + "cn.renletor.starlink");
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                    }
                }, onClickOKListener, "使用该功能需要" + details + "请到设置界面设置该权限");
            }
        }
    }

    // 过滤已授权的权限
    private static String[] getRequestPermissionStrings(String[] permissions,Context context) {
        // A one-element array is returned unchanged, even when already granted. Longer arrays keep
        // only the ungranted entries, in their original order. For example, STORAGE with read
        // access granted yields just WRITE_EXTERNAL_STORAGE, and a group that is fully granted
        // yields an empty array.
        if(permissions.length>1){
            List<String> needPermissionList = new ArrayList<>();
            for (String permission : permissions){
                if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    needPermissionList.add(permission);
                }
            }
            permissions = needPermissionList.toArray(new String[needPermissionList.size()]);
        }
        return permissions;
    }

    /**
     * An empty array yields true, because the flag starts true and only a false answer for an
     * ungranted permission clears it.
     */
    private static boolean isShouldShowRequestPermissionRationale(String[] permissions, Context context) {
        boolean rationaleFlag = true;
        for(String permission: permissions ){
            // The platform returns false both before any request and after the user chose not to
            // be asked again. So one false answer for an ungranted permission leads
            // requestPermission to the settings dialog.
            boolean temp = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            // Granted permissions are skipped, because the rationale answer is false for them too
            // and must not clear the flag.
            if(!temp && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                rationaleFlag = false;
            }
        }
        return rationaleFlag;
    }


    /**
     * 是否是第一次申请
     */
    private static boolean isFirstRequest(Context context, String permissionId) {
        // Ids are type numbers as strings, joined with semicolons into one value, for example
        // "3;6".
        SharedPreferences preferences = context.getSharedPreferences("permissionHelp", Context.MODE_PRIVATE);
        if (preferences.contains("permissionIds")) {
            String permissionIds = preferences.getString("permissionIds", "");
            // 按分隔符逐个比较，避免 "1" 被 "11" 误匹配
            if (permissionIds != null && !Arrays.asList(permissionIds.split(";")).contains(permissionId)) {
                // For example, stored "3;6" with id "1" becomes "3;6;1" and the method returns
                // true, while a later id "1" returns false. apply() writes to disk asynchronously
                // but updates memory at once, so an immediate second call already sees the id.
                permissionIds = permissionIds + ";" + permissionId;
                preferences.edit().putString("permissionIds", permissionIds).apply();
                return true;
            }
        } else {
            //从来没有打开存起来
            preferences.edit().putString("permissionIds", permissionId).apply();
            return true;
        }
        return false;
    }

    //登录时申请手机权限
    public static void requestPermissionLogin(final Context context, DialogHint.OnClickOKListener onClickOKListener) {
        // On API levels above Q this lookup also increments the login counter. This single
        // permission, not the group, is the one tested for a rationale below.
        final String permission = findPermissionStr(context,6);
        final String[] permissionStrs = findPermissionStrs(6);
        // Uses the same "6" id as requestPermission with type 6, so whichever of the two runs
        // first takes the first-request branch.
        if (isFirstRequest(context, String.valueOf(6))) {
            // Even the first request goes through a consent dialog. It uses a fixed message
            // instead of caller-supplied details.
            DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                    // Requests the full group without filtering out granted entries, unlike
                    // requestPermission.
                    ActivityCompat.requestPermissions((Activity) context, permissionStrs, 1);
                }
            }, onClickOKListener, "本应用需要获取机器识别码作为用户标识，如获取不到可能会影响应用正常工作，点击确定同意授予");
        } else {
            // 不是第一次可能用户选择过禁止
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                // 用户之前拒绝过，为了满足用户体验，
                // 这里可以弹出一个对话框说明本次请求的用意，
                // 接着再次请求
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        ActivityCompat.requestPermissions((Activity) context, permissionStrs, 1);
                    }
                }, onClickOKListener, "本应用需要获取机器识别码作为用户标识，如获取不到可能会影响应用正常工作，点击确定同意授予");
            } else {
                // 用户选择了禁止不再询问，
                // 需要用户从应用设置里面设置权限
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final Uri packageURI = Uri.parse("package:" + "cn.renletor.starlink");
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                    }
                }, onClickOKListener, "本应用需要获取机器识别码作为用户标识，如获取不到可能会影响应用正常工作，点击确定到设置界面设置该权限");
            }
        }
    }

    /**
     * Returns one permission per type for checkSelfPermission. Unknown values
     * return an empty string. Case 6 also writes to preferences.
     */
    private static String findPermissionStr(Context context,int type) {
        switch (type) {
            case 1:
                return Manifest.permission.READ_CONTACTS;//通讯录
            case 2:
                return Manifest.permission.GET_ACCOUNTS;//获取手机分配账户
            case 3:
            case 13:
            case 14:
                return Manifest.permission.ACCESS_FINE_LOCATION; //位置权限
            case 4:
                return Manifest.permission.ACCESS_COARSE_LOCATION; //粗略权限
            case 5:
            case 18:
                return Manifest.permission.RECORD_AUDIO; //麦克风
            case 6:
                // On API levels above Q, every lookup adds one to loginpermisscheck, whether it
                // comes from checkPermission or requestPermissionLogin. Below that level no count
                // is kept.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    //记录申请次数，供登录页判断
                    SharedPreferences msgVer = context.getSharedPreferences("msgVer", Context.MODE_PRIVATE);
                    int loginpermisscheck = msgVer.getInt("loginpermisscheck", 0);
                    msgVer.edit().putInt("loginpermisscheck",loginpermisscheck+1).apply();
                    return Manifest.permission.READ_PHONE_NUMBERS;
                } else {
                    return Manifest.permission.READ_PHONE_STATE;//手机权限
                }
            case 7:
                return Manifest.permission.CALL_PHONE;//打电话
            case 8:
                return Manifest.permission.READ_PHONE_STATE;//手机状态
            case 9:
                return Manifest.permission.SEND_SMS;//短信
            case 10:
                return Manifest.permission.READ_SMS;//读取短信
            case 11:
            case 19:
                return Manifest.permission.READ_EXTERNAL_STORAGE;//读取sd卡
            case 12:
            case 16:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;//存储卡写入
            case 17:
                // Gives the same phone permission as type 6, but leaves the counter untouched.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    return Manifest.permission.READ_PHONE_NUMBERS;
                } else {
                    return Manifest.permission.READ_PHONE_STATE;//手机权限
                }
            case 0:
            case 15:
                return Manifest.permission.CAMERA;//相机

            default:
                return "";
        }
    }

    /**
     * Returns the shared static arrays themselves, so callers must not modify them. Types 1 and 2
     * share CONTACTS, 3 and 4 share LOCATION, 6 to 8 share one phone group, 9 and 10 share SMS,
     * and 11 and 12 share STORAGE. Unknown types return null.
     */
    private static String[] findPermissionStrs(int type) {
        String[] permissionList;
        switch (type) {
            case 0:
                permissionList = CAMERA;
                break;
            case 1:
                permissionList = CONTACTS;//通讯录
                break;
            case 2:
                permissionList = CONTACTS;//获取手机分配账户
                break;
            case 3:
                permissionList = LOCATION; //位置权限
                break;
            case 4:
                permissionList = LOCATION; //粗略权限
                break;
            case 5:
                permissionList = MICROPHONE; //麦克风
                break;
            case 6:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {//Android 11 及以上
                    permissionList = PHONE_11;
                } else {
                    permissionList = PHONE;//机器码
                }
                break;
            case 7:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {//Android 11 及以上
                    permissionList = PHONE_11;
                } else {
                    permissionList = PHONE;//机器码
                }
                break;
            case 8:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {//Android 11 及以上
                    permissionList = PHONE_11;
                } else {
                    permissionList = PHONE;//机器码
                }
                break;
            case 9:
                permissionList = SMS;//短信
                break;
            case 10:
                permissionList = SMS;//读取短信
                break;
            case 11:
                permissionList = STORAGE;//读取sd卡
                break;
            case 12:
                permissionList = STORAGE;//存储卡写入
                break;
            case 13:
                permissionList = TRAFFIC;
                break;
            case 14:
                permissionList = BAIDU;
                break;
            case 15:
                permissionList = IDENTIFY;
                break;
            case 16:
                permissionList = CHANGEICON;
                break;
            case 17:
                permissionList = TRAFFIC_NEW;
                break;
            case 18:
                permissionList = realNameAuth;
                break;
            case 19:
                permissionList = readStorage;
                break;
            default:
                permissionList = null;
        }

        return permissionList;
    }
    /**
     * 动态申请权限
     * context申请权限的context
     * type(请求的权限)
     * details（申请权限内容 例如：使用录音功能需要~）
     * onClickOKListener（点击仍然要关闭的回调）
     */
    public static void requestPermission(final Context context, final int type, String details, DialogHint.OnClickOKListener onClickOKListener, final int requestCode) {

        // Follows the same flow as the four-argument overload, except that every system request
        // passes the caller's requestCode instead of 1. This lets the result be told apart in
        // onRequestPermissionsResult.
        final String[] permissions = findPermissionStrs(type);

        if (isFirstRequest(context, String.valueOf(type))) {
            // 第一次请求
            ActivityCompat.requestPermissions((Activity) context, getRequestPermissionStrings(permissions,context), requestCode);
        } else {
            // 不是第一次可能用户选择过禁止
            if (isShouldShowRequestPermissionRationale(permissions,context)) {
                // 用户之前拒绝过，为了满足用户体验，
                // 这里可以弹出一个对话框说明本次请求的用意，
                // 接着再次请求
                final String[] requestPermissions = getRequestPermissionStrings(permissions, context);
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        ActivityCompat.requestPermissions((Activity) context, requestPermissions, requestCode);
                    }
                }, onClickOKListener, "使用该功能需要" + details + "否则将无法正常工作");
            } else {
                // 用户选择了禁止不再询问，
                // 需要用户从应用设置里面设置权限
                DialogHint.showPromptDialogforPermission(context, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final Uri packageURI = Uri.parse("package:" + "cn.renletor.starlink");
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                    }
                }, onClickOKListener, "使用该功能需要" + details + "请到设置界面设置该权限");
            }
        }
    }
}
