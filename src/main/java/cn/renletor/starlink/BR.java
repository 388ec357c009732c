/*
 * Fixed integer ids of the data-binding variables, which bindings pass when setting a variable or
 * reporting that a property changed. The values must match the ids the app's generated binding
 * classes use, or a variable will be set on the wrong slot.
 */
package cn.renletor.starlink;

/**
 * Binding variable ids of the app. The ids are those of cn.renletor.starlink.DataBinderMapperImpl:
 * "_all" is 0, the others in alphabetical order.
 */
public class BR {
    /**
     * Id 0 stands for every property at once; BaseObservable.notifyChange reports changes with
     * this id.
     */
    public static final int _all = 0;
    public static final int applyBean = 1;
    public static final int carDetailPage = 2;
    /**
     * The sort is case-sensitive, so "carDetailPage" (uppercase D) comes before "cardetail" and
     * gets the lower id.
     */
    public static final int cardetail = 3;
    public static final int connectAction = 4;
    public static final int connectDesc = 5;
    public static final int connectStatus = 6;
    public static final int enableStatus = 7;
    public static final int friendBean = 8;
    public static final int image = 9;
    public static final int isRead = 10;
    public static final int keyStatus = 11;
    public static final int location = 12;
    public static final int menuContent = 13;
    public static final int noticeContent = 14;
    public static final int noticeDate = 15;
    public static final int noticeId = 16;
    public static final int noticeType = 17;
    public static final int noticemsg = 18;
    /**
     * "noticeType" (17) and "noticetype" (19) are separate ids. Uppercase T sorts before lowercase
     * m, which puts noticemsg (18) between them.
     */
    public static final int noticetype = 19;
    public static final int onClickListener = 20;
    public static final int showClear = 21;
    public static final int showEmpty = 22;
    public static final int showOta = 23;
    public static final int typeCode = 24;
    public static final int typeImg = 25;
    public static final int typeTitle = 26;
    public static final int userPhone = 27;
    public static final int vehicle = 28;
    public static final int vehicleBean = 29;
    public static final int vehicleItem = 30;
    public static final int vehicleStatusBean = 31;
    public static final int viewModel = 32;
}
