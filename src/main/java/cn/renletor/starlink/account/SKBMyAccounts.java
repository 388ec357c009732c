/*
 * A process-wide holder for the signed-in user, dealer, vehicle, notification and location values,
 * kept as mutable static fields that any code can read or overwrite without synchronisation. Some
 * strings start as empty and others as null, so readers must handle both.
 */
package cn.renletor.starlink.account;

import cn.renletor.starlink.moudle.SkbCarInfoBean;

public class SKBMyAccounts {

	public static String skbUserId;
	public static String mUserName;
	public static String mShopCode;
	public static String mDealerCode;
	public static String mPassWord;
	public static String mGuId;
	public static String mHeadrImage = "";
	public static SkbCarInfoBean carInfoBean;

	public static String mName = "";
	public static String mPhone = "";
	public static String mAuthId = "";
	public static String mAuthOperation;
	public static String mAuthShare;
	public static String mToken = "";
	public static boolean OpenImage = true;
	/**
	 * Only ownFamilyVisible gets the initialiser; mSkbHomeVisible starts at the int default of 0.
	 */
	public static int mSkbHomeVisible,ownFamilyVisible=1;

	public static String mVin = "";
	public static String mCarNumber = "";
	public static String mCarModel = "";
	public static String mFirstCarImage = "";
	public static String mColor = "";
	public static String mAddress;
	/**
	 * These three notification flags start at 1, which the rest of the app treats as their initial
	 * setting.
	 */
	public static int mOrderNotifys=1;
	public static int mShareNotifys=1;
	public static int mFriendNotifys=1;
	public static String mPhoneImei="";
	public static String mPhoneName="";

	public static String lat="";
	public static String log="";
}
