/*
 * Converts between pixel, dp and sp sizes with the context's display density, and resizes views so
 * they keep a fixed aspect ratio on any screen width. Most sizing methods read the screen width in
 * dp through getScreenWidthdp, subtract a margin, and scale a design height by that width over a
 * design width. They then convert back to pixels with dip2px and write width and height into the
 * view's current LayoutParams before calling setLayoutParams. A few others work in pixels from
 * getMetrics and integer ratios instead, and the rest report the real and usable screen height,
 * the status bar height and the screen width. Every view passed in must already have LayoutParams,
 * since they are modified in place.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtil {

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font size setting, so the same pixels give fewer sp
		// when fonts are enlarged.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds positive results to the nearest integer: at
		// scaledDensity 3.0, 46 px is 15.33 and gives 15, while 47 px is 15.67 and gives 16.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp value 的单位 转成为 px(像素) 的单位
	 */
	public static int sp2px(Context context, float pxValue) {
		// pxValue holds an sp value here: 14 sp at scaledDensity 2.75 is 38.5, and adding 0.5
		// gives 39 px.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		// Example: at density 2.0, 101 px is 50.5 and becomes 51 dp.
		final float scale = context.getResources().getDisplayMetrics().density; // 获取屏幕密度
		return (int) (pxValue / scale + 0.5f); // 四舍五入法
	}

	/**
	 * Inverse of px2dip, and the conversion the dp-based sizing methods below use: 16.3 dp at
	 * density 3.0 is 48.9, and adding 0.5 truncates to 49 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density; // 获取屏幕密度
		return (int) (dpValue * scale + 0.5f); // 四舍五入法
	}

	/**
	 * 获取屏幕宽度(单位:dp)
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidthdp(Activity context) {
		/** 得到手机分辨率的宽度dp */
		WindowManager wm = (WindowManager) context.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		// The default display width in pixels is divided by this activity's density and rounded,
		// e.g. 1080 px at density 3.0 gives 360 dp.
		return px2dip(context, wm.getDefaultDisplay().getWidth());
	}

	/**
	 * 根据设计库的宽高设置控件的大小
	 *
	 * @param context
	 * @param v
	 * @param designHeight
	 */
	public static void setAdaptationView(Activity context, View v, int designHeight) {
		int screenWidth = getScreenWidthdp(context);
		// The height keeps a 360-wide design ratio: on a 411 dp screen a designHeight of 200 gives
		// 228.33 dp, which at density 2.625 becomes 599 px.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 360 * (float) designHeight);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// The width goes back to pixels from the already rounded dp value, so it can differ from
		// the real width: 1080 px at density 2.625 gives 411 dp and then 1079 px.
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 根据设计库的宽高设置控件的大小
	 * 
	 * @param context
	 * @param v
	 * @param designWidth
	 */
	public static void setTopViewHeight(Activity context, View v, int designWidth) {//根据图的宽度计算比例
		int screenWidth = getScreenWidthdp(context);
		// designWidth is used as the height in a 375-wide design, not as a width.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 375 * (float) designWidth);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * the method get the relative to height
	 */
	public static void setOperationResultImgHeight(Activity context, View pagerView) {

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Unlike the dp-based methods, this works in pixels: the width is the screen width less
		// whatever Util.dip2px returns for 84.
		int width = dm.widthPixels - Util.dip2px(context, 84);
		// Integer division truncates: a width of 997 px gives 4985 / 8 = 623 px.
		int height = width * 5 / 8;
		ViewGroup.LayoutParams lp = pagerView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		pagerView.setLayoutParams(lp);
	}

	/**
	 * 根据设计库的宽高设置控件的大小
	 * 
	 * @param context
	 * @param v
	 */
	public static void setAdaptationView(Activity context, View v) {
		// A 30 dp margin comes off before scaling by 680/1080: a 360 dp screen gives 330 dp wide
		// and 207.78 dp high before conversion.
		int screenWidth = getScreenWidthdp(context) - 30;
		int screenHeight = dip2px(context, (float) screenWidth / (float) 1080 * (float) 680);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 根据pager的高度 和 宽度画view
	 *
	 * @param activity
	 * @param pagerView
	 * @param reWidth
	 */
	public static void setPagerViewHeight(Activity activity, View pagerView, float reWidth) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// reWidth sets the height, and the width is the full screen width in pixels.
		int height = Util.dip2px(activity, reWidth);
		ViewGroup.LayoutParams lp = pagerView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		pagerView.setLayoutParams(lp);
	}

	/**
	 * 根据图片 图片的height/width来确定view的高度
	 *
	 * @param activity
	 * @param selfView
	 */
	public static void setAdapterHeaderHeight(Activity activity, View selfView) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - Util.dip2px(activity, 48);
		// A width of 1000 px gives 222000 / 1057 = 210 px after integer division.
		int height = width * 222 / 1057;
		ViewGroup.LayoutParams lp = selfView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		selfView.setLayoutParams(lp);
	}

	public static void setControlTopViewHeight(Activity activity, View selfView) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - Util.dip2px(activity, 120);
		// A width of 1000 px gives 642000 / 1020 = 629 px after integer division.
		int height = width * 642 / 1020;
		ViewGroup.LayoutParams lp = selfView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		selfView.setLayoutParams(lp);
	}

	public static void setAdaptationView680(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context);
		// Same ratio as the two-argument setAdaptationView but without the 30 dp margin, so the
		// view spans the full width.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 1080 * (float) 680);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 图片 688*233
	 * 
	 * @param context
	 * @param img
	 */
	public static void setAdaptationRaImg(Activity context, View img) {
		int screenWidth = getScreenWidthdp(context) - 20;
		// With a 360 dp screen the image is 340 dp wide and 340 / 688 × 233 = 115.15 dp high.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 688 * (float) 233);
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		img.setLayoutParams(lp);
	}

	/**
	 * 1032*732 网页
	 *
	 * @param context
	 * @param v
	 */
	public static void setAdaptationWebView(Activity context, View v) {
		int screen = getScreenWidthdp(context) - 20;
		int screenHeight = dip2px(context, (float) screen / (float) 1032 * (float) 732);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Only the height changes; the width already in the LayoutParams is left as it is.
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	public static void setCarelessHistoryTopImg(Activity context, View bg) {
		int screenWidth = getScreenWidthdp(context);
		// Full screen width with a 346/710 ratio: 360 dp gives 175.44 dp high.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 710 * (float) 346);
		ViewGroup.LayoutParams lp = bg.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		bg.setLayoutParams(lp);
	}

	/**
	 * g-book 设定可视化查看组件高度
	 * 
	 * @param context
	 * @param v
	 */
	public static void setGbookTopView(Activity context, View v, int designHeight) {
		int screenWidth = getScreenWidthdp(context);
		// The height scales the width less 52 dp against a 307-wide design: 360 dp and
		// designHeight 100 give 308 / 307 × 100 = 100.33 dp.
		int screenHeight = dip2px(context, (float) (screenWidth - 52) / (float) 307 * (float) designHeight);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Both terms are rounded to pixels separately before subtracting, so the width can be one
		// pixel off from converting the width less 52 dp in one step.
		lp.width = dip2px(context, screenWidth) - dip2px(context, 52);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	public static void setDiscernView_id(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context) - 32;
		// The ratio is applied in int arithmetic before conversion, so fractions of a dp are
		// dropped: 328 dp gives 205 dp, and 329 dp also gives 205 (205.625 truncated).
		int screenHeight = dip2px(context, screenWidth * 5 / 8);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	public static void setDiscernView_tax(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context) - 32;
		// Also int arithmetic: 328 × 20 / 27 = 242 dp (242.96 truncated).
		int screenHeight = dip2px(context, screenWidth * 20 / 27);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	public static void setAdaptationWeb(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context) - 80;
		// Height exceeds width here: an 80 dp margin on a 360 dp screen leaves 280 dp, and 280 /
		// 171 × 240 = 392.98 dp high.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 171 * (float) 240);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 按360dp的设计宽度换算高度(px)
	 *
	 */
	public static int setAdaptationHeight(Activity context, int designHeight) {
		int screenWidth = getScreenWidthdp(context);
		// Returns the pixel height that the three-argument setAdaptationView would assign for the
		// same designHeight, without touching any view.
		return dip2px(context, (float) screenWidth / (float) 360 * (float) designHeight);
	}

	public static void setCarCdNonMemberView(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context);
		// Full width with a 336/748 ratio, so the height is about 0.449 of the width.
		int screenHeight = dip2px(context, (float) screenWidth / (float) 748 * (float) 336);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * g-book 设定可视化查看组件高度
	 * 
	 * @param context
	 * @param v
	 */
	public static void setGbookTopHealth(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context);
		// The height uses the width less 52 dp, but the width set below is the full screen width:
		// 360 dp gives 308 / 161 × 94 = 179.83 dp high.
		int screenHeight = dip2px(context, (float) (screenWidth - 52) / (float) 161 * (float) 94);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 图片高度根据比例变化
	 *
	 * @param context
	 * @param v
	 */
	public static void setImageProportionHeight(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context) - 68;
		// Int arithmetic again: a 360 dp screen leaves 292 dp, and 292 × 7 / 11 = 185 dp (185.82
		// truncated).
		int screenHeight = dip2px(context, screenWidth * 7 / 11);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = dip2px(context, screenWidth);
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * 获取小黑条的高度
	 *
	 */
	public static int getBottomStatusHeight(Context context) {

		// This is the real display height minus the app's usable height. If getRealScreenHeight
		// fails it returns 0, and the result goes negative.
		int totalHeight = getRealScreenHeight(context);

		int contentHeight = getScreenHeight(context);

		return totalHeight - contentHeight;

	}

	public static int getRealScreenHeight(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		// The real display height in pixels, including system bars. Any failure of the reflective
		// call is printed, and 0 is returned.
		int realHeight = 0;

		@SuppressWarnings("rawtypes")

		Class c;

		try {

			c = Class.forName("android.view.Display");

			@SuppressWarnings("unchecked")

			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);

			// getRealMetrics fills the passed DisplayMetrics in place, so heightPixels is read
			// only after this call returns.
			method.invoke(display, displayMetrics);

			realHeight = displayMetrics.heightPixels;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return realHeight;

	}

	/**
	 * 获取状态栏的高度
	 *
	 */
	public static int getStatusHeight(Context context) {

		// -1 is returned when the system has no status_bar_height dimen or the lookup throws, so
		// callers can tell it apart from a zero height.
		int statusHeight = -1;

		try {

			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

			// getIdentifier returns 0 for a name it cannot find, hence the positive check.
			if (resourceId > 0) {

				statusHeight = context.getResources().getDimensionPixelSize(resourceId);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return statusHeight;

	}

	/**
	 * 获取屏幕的高度
	 *
	 */
	public static int getScreenHeight(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		// getMetrics reports the app's usable size, which can leave out the navigation bar,
		// whereas getRealScreenHeight uses getRealMetrics.
		display.getMetrics(displayMetrics);

		return displayMetrics.heightPixels;

	}

	/**
	 * 获取屏幕的宽度
	 *
	 */
	public static int getScreenWidth(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		// Without a window service the width is reported as 0.
		if (windowManager != null) {

			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			return displayMetrics.widthPixels;

		}

		return 0;

	}

	public static void setGbookTopSds(Activity context, View v) {
		int screenWidth = getScreenWidthdp(context);
		// Gives the same height and width as setGbookTopHealth: height from the width less 52 dp,
		// width the full screen width.
		int screenHeight = dip2px(context, (float) (screenWidth - 52) / (float) 161 * (float) 94);
		int Width = dip2px(context, screenWidth);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = Width;
		lp.height = screenHeight;
		v.setLayoutParams(lp);
	}
}
