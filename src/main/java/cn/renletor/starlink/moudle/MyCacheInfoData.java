/*
 * Holds process-wide static settings: visibility, notification and authorization flags, an index
 * and a password string, shared by every caller without an instance. The ints start at 0 and
 * verifyPassword at null until assigned. The getters return the fields as they are.
 */
package cn.renletor.starlink.moudle;

public class MyCacheInfoData {

	public static  int familyVisible;
	public static  int friendNotify;
	public static  int shareNotify;
	public static  int orderNotify;
	public static  int MYINDEX;
	public static  int authOperation;
	public static  int authShare;
	public static  String verifyPassword;


	public static int getFamilyVisible() {
		return familyVisible;
	}


	public static void setFamilyVisible(int verifyPassword) {
	}

	public static int getFriendNotify() {
		return friendNotify;
	}

	public static void setFriendNotify(int verifyPassword) {
	}


	public static int getshareNotify() {
		return shareNotify;
	}

	public static void setshareNotify(int verifyPassword) {
	}

	public static int getOrderNotify() {
		return orderNotify;
	}

	public static void setOrderNotify(int verifyPassword) {
	}

	/**
	 * Stores the index in MYINDEX and returns the same value, so a call can be used inline in an
	 * expression.
	 */
	public static int setIndex(int index) {
		MYINDEX = index;
		return index;
	}

	public static int getAuthOperation() {
		return authOperation;
	}

	public static void setAuthOperation(int MyData) {
	}

	public static int getAuthShare() {
		return authShare;
	}

	public static void setAuthShare(int MyData) {
	}

	public static String getVerifyPassword() {
		return verifyPassword;
	}

	public static void setVerifyPassword(String verifyPassword) {
	}

}
