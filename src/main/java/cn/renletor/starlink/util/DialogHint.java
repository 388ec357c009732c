/*
 * Builds and shows the app's modal prompts, its loading indicators and one popup. Each public show
 * method passes a DialogViewListener whose showView inflates a layout, fills its texts and wires
 * its buttons against the LoadDialog it receives. A base builder creates that dialog with a style,
 * calls showView once, sets the returned view, applies cancelability and a vertical pixel offset,
 * then shows it. Most callbacks dim the host window to alpha 0.5, and the DialogDismissListener
 * installed by the offset-based builders sets it back to 1.0 on any dismissal, so the context
 * passed in has to be an Activity. Many texts are looked up by message code through MessageHelp or
 * EconnectMessageHelp and split on §, and the number of pieces decides which views get which
 * piece. Static fields keep the loading dialogs and the latest cancelable and permission dialogs
 * so that later calls can test or close them.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.ConvertBean;
import cn.renletor.starlink.activity_rt.bean.TakeBean;
import cn.renletor.starlink.activity_rt.utils.BigDecimalUtil;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;
import cn.renletor.starlink.activity_soc.LoginSplashPrivacyActivity;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.bean.DeleteDialogBtnDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.DeleteDialogMsgDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.DeleteDialogMsgTopBean;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 提示框工具类
 */
public class DialogHint {
	/**
	 * Loading dialog owned by showProgressDialog; it is replaced on each call and set back to null
	 * only when dismissProgressDialog finds it still showing.
	 */
	private static LoadDialog dlg;
	/**
	 * Latest dialogs from showDialogCancelable and showDialogCancelableForPermission. Each new
	 * call overwrites the reference, so the is-showing checks and dismissPermissionDialog only
	 * ever see the newest one. The permission slot is also filled by showInvoiceDialog and by both
	 * showEConnectMessageDialog overloads, because they use the same builder.
	 */
	private static LoadDialog cancelableDialog, permissionDialog;
	//等待提示框
	public static LoadDialog waitDialog;
	//等待提示框
	private static LoadDialog waitSkbDialog;
	public static LoadDialog dialogSKC;
	
	// 分段输出长日志，每段最多4000字符
	public static void show(String msg) {
		// Trimming first means leading and trailing whitespace of the whole message is never
		// logged. An empty or all-whitespace message leaves the loop without logging anything, and
		// a null msg throws NullPointerException here.
		String mSomeLongString = msg.trim();
		int start = 0;
		while (start < mSomeLongString.length()) {
			// The step is the whole length for messages of 4000 characters or fewer, otherwise a
			// fixed 4000. Example: a 9000-character message gives next = 4000, 8000 and 12000. It
			// logs characters 0–3999, then 4000–7999, then 8000–8999, because 9000 <= 12000
			// selects substring(start) for the last chunk.
			int next = start
					+ (mSomeLongString.length() <= 4000 ? mSomeLongString
							.length() : 4000);
			// Each chunk is trimmed again before it is logged, so whitespace that falls on a
			// 4000-character boundary is dropped from the output; every chunk goes out under the
			// same tag.
			Log.i("qidizi_debug",
					(mSomeLongString.length() <= next ? mSomeLongString
							.substring(start) : mSomeLongString.substring(
							start, next)).trim());
			start = next;
		}
	}
	
	/**
	 *  客服提示显示框
	 */
	public static void showCustomService(final Context context,final String title,final String info,int offsetY,final  OnClickOKListener listener) {
		// Goes through showDialog, which returns without calling this callback when the context is
		// null or its Activity is finishing, so the window is only dimmed when a dialog will
		// really be built. The dialog stays cancelable by the back key, and the
		// DialogDismissListener set by showDialog restores alpha 1.0 however it closes.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				// Dimming is done by changing alpha on the Activity's own window attributes; the
				// matching reset to 1.0 lives in DialogDismissListener, not in this callback.
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_oeder_dialog, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				// Forces a 14sp title only in this variant; the other methods that inflate
				// layout_oeder_dialog keep the layout's own size.
				dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				// The info view's parent must be a LinearLayout, or this cast fails. The left and
				// right margins are 10dp converted to pixels by Util.dip2px, and the top and
				// bottom margins are 0.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_info.getLayoutParams();
				layoutParams.setMargins(Util.dip2px(context, 10),0,Util.dip2px(context, 10),0);
				dialog_info.setLayoutParams(layoutParams);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_title.setText(title);
				dialog_info.setText(info);
				// Button texts are fixed yes/no strings here, not message-code lookups.
				dialog_confirm.setText("是");
				dialog_cancal.setText("否");
				
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only the confirm button reports to the caller. The listener runs before dismiss,
				// and a null listener just closes the dialog.
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetY);
	}

	/**
	 *  客服提示显示框---工作时间
	 */
	public static void showCustomServiceTimeOut(final Context context,final String title,
												final String worktime
			,final String weekends
			,int offsetY,final  OnClickOKListener listener) {
		// Built on showDialogCancelable1, which already makes the dialog non-cancelable; the
		// setCancelable(false) inside the callback sets the same flag again on the same object.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				// Three texts are filled: the title and two working-hours lines, the second one
				// being the weekend hours.
				View view = LayoutInflater.from(context).inflate(R.layout.main_one_key_help_timeout_pop, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_worktime = (TextView) view.findViewById(R.id.dialog_worktime);
				TextView dialog_worktime_weekends = (TextView) view.findViewById(R.id.dialog_worktime_weekends);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm_time);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal_time);
				dialog_confirm.setText("确定");
				// Roles by view: dialog_cancal gets the emergency-rescue label and is the one that
				// fires the listener, while dialog_confirm only closes the dialog.
				dialog_cancal.setText("紧急救援");
				dialog.setCancelable(false);

				dialog_title.setText(title);
				dialog_worktime.setText(worktime);
				dialog_worktime_weekends.setText(weekends);

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				return view;
			}
		}, offsetY);
	}
	/**
	 *  快捷求助提示显示框
	 */
	public static void showOneKeyHelp(final Context context,final String title,final String info,int offsetDP,final  OnClickOKListener listener) {
		// Same yes/no wiring as the first showCustomService, but on layout_dialog_twobtn and
		// through showDialogCancelable1, so the back key cannot close it; offsetDP shifts it
		// vertically.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_title.setText(title);
				dialog_info.setText(info);
				dialog_confirm.setText("是");
				dialog_cancal.setText("否");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}
	/**
	 *  版本更新
	 */
	public static void showUpdateDialog(final Context context,String title,final String confirm,final String cancal,int offsetDP,final  OnClickOKListener listener) {
		// Uses the plain showDialog builder, but the callback turns cancelation off, so only the
		// buttons can close the dialog.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_oeder_dialog, null);
				// line is a separator that is shown or hidden together with the cancel button.
				View line=view.findViewById(R.id.line);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_confirm.setText(confirm);
				dialog.setCancelable(false);
				// The title argument goes into dialog_info, not dialog_title, so the title slot
				// keeps whatever text the layout gives it.
				dialog_info.setText(title);
				// A null cancal switches to a single-button dialog: the cancel button and
				// separator become GONE. An empty string is not null, so it keeps a visible cancel
				// button with no label.
				if (cancal != null) {
					dialog_cancal.setText(cancal);
					dialog_cancal.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}else {
					dialog_cancal.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				// Cancel never calls back; only confirm invokes the listener.
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}

	/**
	 * 客服提示显示框---不显示正文
	 */
	public static void showCustomService(final Context context,final String title,final String confirm,final String cancal,int offsetDP,final  OnClickOKListener listener) {
		// Title-only variant: dialog_info is hidden, and the same null-cancal rule as
		// showUpdateDialog chooses between one button and two.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_oeder_dialog, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				View line=view.findViewById(R.id.line);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_title.setText(title);
				dialog_confirm.setText(confirm);
				dialog.setCancelable(false);

				dialog_info.setVisibility(View.GONE);
				if (cancal != null) {
					dialog_cancal.setText(cancal);
					dialog_cancal.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}else {
					dialog_cancal.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}

	/**
	 * 版本更新
	 */
	public static void showUpdateDialog(final Context context,String title,final String confirm,final String cancal,int offsetDP,final  OnClickOKListener listener,final  OnClickOKListener listenerC) {
		// Same as the six-argument showUpdateDialog, except that the cancel button also reports,
		// through listenerC, before the dialog closes.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_oeder_dialog, null);
				View line=view.findViewById(R.id.line);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_confirm.setText(confirm);
				dialog.setCancelable(false);
				dialog_info.setText(title);
				if (cancal != null) {
					dialog_cancal.setText(cancal);
					dialog_cancal.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}else {
					dialog_cancal.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}

						dialog.dismiss();
					}
				});
				// When cancal is null this button is GONE, so listenerC cannot be triggered.
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerC != null) {
							listenerC.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}


	/**
	 *  客服提示显示框---不显示正文
	 */
	public static void showCustomService(final Context context,final String title,int offsetDP,final  OnClickOKListener listener) {
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				// Concatenating with an empty string turns a null title into the text "null"
				// instead of passing null to setText.
				dialog_title.setText(""+title);
				dialog_info.setVisibility(View.GONE);
				dialog.setCancelable(false);
				dialog_confirm.setText("确认");
				dialog_cancal.setText("取消");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}
	/**
	 * 客服提示显示框----单按钮
	 */
	public static void showCustomServiceOeder(final Context context,final String title,final String cancal,int offsetDP,final  OnClickOKListener listener) {
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				// layout_phone_dialog has a single button, which uses the dialog_cancal id; its
				// text comes from the cancal argument and its click runs the listener.
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_title.setText(title);
				dialog_cancal.setText(cancal);

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}

	/**
	 * 客服提示显示框----蓝色单按钮
	 */
	public static void showCustomServiceOederBluebtn(final Context context,final String title,final String determine,int offsetDP,final  OnClickOKListener listener) {
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				// Only text_dialog_content1 and text_dialog_determine are filled; any other view
				// in layout_dialog_onebtn keeps the layout's defaults.
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView txDetermine = (TextView) view.findViewById(R.id.text_dialog_determine);
				tvTitle.setText(title);
				txDetermine.setText(determine);

				txDetermine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}

	/**
	 * 订单信息弹框
	 */
	public static void showOaderInfoSubPop(final Activity activity,Context context,final String shop,final String address,final String car,
										   final String por,final String time,final String phone,final  OnClickOKListener listener) {
		// Unlike the rest of the class, this builds a PopupWindow, not a LoadDialog. context is
		// used for inflating and for reading the display, activity for dimming and as the anchor;
		// the two parameters may be different objects.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(R.layout.layout_oeder_info_dialog,
				null);

		TextView dialog_title_shop = (TextView) popupWindowView.findViewById(R.id.dialog_title_shop);
		TextView dialog_title_address = (TextView) popupWindowView.findViewById(R.id.dialog_title_address);
		TextView dialog_title_car = (TextView) popupWindowView.findViewById(R.id.dialog_title_car);
		TextView dialog_title_por = (TextView) popupWindowView.findViewById(R.id.dialog_title_por);
		TextView dialog_title_time = (TextView) popupWindowView.findViewById(R.id.dialog_title_time);
		TextView dialog_title_phone = (TextView) popupWindowView.findViewById(R.id.dialog_title_phone);
		dialog_title_shop.setText(shop);
		dialog_title_address.setText(address);
		dialog_title_car.setText(car);
		dialog_title_por.setText(por);
		dialog_title_time.setText(time);
		dialog_title_phone.setText(phone);

		TextView oeder_dialog_confirm = (TextView) popupWindowView.findViewById(R.id.dialog_confirm);
		TextView oeder_dialog_cal = (TextView) popupWindowView.findViewById(R.id.dialog_cancal);
		// The content view must be focusable in touch mode for the OnKeyListener below to receive
		// the back key. Together with popupWindow.setFocusable(true), this lets the popup consume
		// the key instead of the Activity.
		popupWindowView.setFocusable(true);
		popupWindowView.setFocusableInTouchMode(true);
		// 获取屏幕的宽度
		int windowsHeight = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// 新建PopupWindow
		final PopupWindow popupWindow = new PopupWindow(popupWindowView,
				windowsHeight - DisplayUtil.dip2px(context,40),
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		// The popup is as wide as the display minus 40dp and as tall as its content; windowsHeight
		// holds the display width. Example: on a display 1080 px wide, where dip2px gives 80 px
		// for 40dp, the popup is 1000 px wide.
		popupWindow.setFocusable(true);
		// Touches outside do not close it, so only the back key and its two buttons do.
		popupWindow.setOutsideTouchable(false);

		// 返回键关闭弹框并恢复透明度
		popupWindowView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back restores full opacity and dismisses, and returning true keeps the key from
				// reaching the Activity. Every other key returns false and passes through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					WindowManager.LayoutParams lp = activity
							.getWindow().getAttributes();
					lp.alpha = 1.0f;
					activity.getWindow().setAttributes(lp);
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		WindowManager.LayoutParams lp = activity.getWindow()
				.getAttributes();
		// Dimming is applied just before showAtLocation. It is undone on back and by both buttons,
		// and again in the dismiss listener, which also covers any other way the popup is
		// dismissed.
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
		// Centered over the Activity's decor view with no offset.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		// 设置按钮监听
		oeder_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm runs the caller's listener first, then restores opacity and closes;
				// cancel only restores opacity and closes.
				if (listener != null) {
					listener.onClickOK();
				}
				WindowManager.LayoutParams lp = activity
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}
		});
		oeder_dialog_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WindowManager.LayoutParams lp = activity
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}
		});

		popupWindow.setOnDismissListener( new android.widget.PopupWindow.OnDismissListener() {
			//在dismiss中恢复透明度
			@Override
			public void onDismiss(){
				WindowManager.LayoutParams lp = activity
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 *  提示显示框，按偏移量显示
	 */
	public static LoadDialog showDialog(Context context, DialogViewListener listener,int offsetDP) {
		// A null context returns null before anything is built; the shown callers ignore the
		// returned dialog.
		if (context == null) {
			return null;
		}
		// The cast requires an Activity. A finishing Activity gets no dialog and the view callback
		// is never run, so the caller's dimming code does not execute either.
		if (((Activity) context).isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		// The view callback runs before setView and receives the dialog itself, so its button
		// handlers can close it and it can change settings such as cancelability before show().
		View view = listener.showView(dialog);
		dialog.setView(view);

		// Every dialog from this builder sets the Activity window back to alpha 1.0 when
		// dismissed, whether by a button, the back key or code.
		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		// A new LayoutParams with only y changed is passed to setAttributes, so its other fields
		// are at their constructor defaults. y is the negated pixel value of offsetDP, so a larger
		// offset gives a more negative y.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );

		window.setAttributes(params);
		dialog.show();
		// Returns the shown dialog, or null from either guard above.
		return dialog;
	}

	/**
	 * Like showDialog but without the null or finishing checks, and a touch outside the dialog
	 * cancels it. Cancelling dismisses the dialog, so the dismiss listener still restores the
	 * window's alpha.
	 */
	public static LoadDialog showDialogCancelOutside(Context context, DialogViewListener listener,int offsetDP) {

		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCanceledOnTouchOutside(true);
		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );

		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	/**
	 * 对话框
	 */
	public static LoadDialog showDialog(Context context, boolean cancelable, DialogViewListener listener) {
		// The flag here only controls cancel on an outside touch; setCancelable is not called, and
		// there are no null or finishing checks.
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCanceledOnTouchOutside(cancelable);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Position is fixed in raw pixels (x 80, y -350) rather than taken from an offset
		// argument, so the placement does not scale with screen density.
		params.x = 80;//设置x坐标
		params.y = -350;//设置y坐标

		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	/**
	 * 评价弹出框
	 */
	public static void showAppraiseDialog(final Context context,int offsetDP,final  OnClickOKListener listenerLeft,final  OnClickOKListener listenerRight) {
		// Through showDialogCancelOutside, so tapping outside also closes it; that calls neither
		// listener but still restores alpha.
		showDialogCancelOutside(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView text_dialog_content1 = (TextView) view.findViewById(R.id.dialog_title);
				TextView text_dialog_content2 = (TextView) view.findViewById(R.id.dialog_info);
				TextView text_dialog_determine = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView text_dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				// All texts come from string resources, and the second line is made 17sp and bold.
				// The confirm button feeds listenerLeft and the cancel button listenerRight.
				text_dialog_content1.setText(R.string.dialog_info_appraise1);
				text_dialog_content2.setText(R.string.dialog_info_appraise2);
				text_dialog_content2.setTextSize(17f);
				text_dialog_content2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				text_dialog_determine.setText(R.string.dialog_btn_gotoapprsl);
				text_dialog_cancal.setText(R.string.dialog_btn_else);
				text_dialog_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();
					}
				});

				text_dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}

	/**
	 *  电话拨打确认提示框
	 */
	public static void showCallService(Context context, final String callCode, String phone, final OnClickOKListener listener) {
		// Offset is fixed at 0 and the dialog is non-cancelable. phone always goes into the info
		// line, whatever the lookup returns.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				// The message for callCode is a §-separated string. Exactly three pieces map to
				// title, confirm label and cancel label: "Call?§Dial§Back" gives title Call?,
				// confirm Dial, cancel Back. Any other count, an empty string or null falls back
				// to resource strings. Unlike the prompt methods, this one does not unescape \n.
				String content = MessageHelp.getMsgContent(callCode);
				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if (msg.length == 3) {//title, ok, cancel
						dialog_title.setText(msg[0]);
						dialog_info.setText(phone);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					} else {
						dialog_title.setText(context.getResources().getString(R.string.dialog_text_default));
						dialog_info.setText(phone);
						dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
						dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
					}
				} else {
					dialog_title.setText(context.getResources().getString(R.string.dialog_text_default));
					dialog_info.setText(phone);
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},0);
	}

	/**
	 * Builder used by most prompts: null-context and finishing-Activity guards, the back key
	 * disabled, and the dismiss listener and vertical offset handled as in showDialog.
	 */
	public static LoadDialog showDialogCancelable1(Context context, DialogViewListener listener, int offsetDP) {
		if (context == null) {
			return null;
		}
		if (((Activity) context).isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );

		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	/**
	 * Same construction as showDialogCancelable1, but the dialog is kept in the static
	 * cancelableDialog so that isShowCancelableDialog can report on it later. Only the finishing
	 * check guards it; there is no null-context check.
	 */
	public static LoadDialog showDialogCancelable(Context context, DialogViewListener listener, int offsetDP) {
		if (((Activity) context).isFinishing()) {
			return null;
		}
		// Overwrites any earlier reference without dismissing it, so an older dialog still on
		// screen stays up but is no longer tracked.
		cancelableDialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(cancelableDialog);
		cancelableDialog.setView(view);
		cancelableDialog.setCancelable(false);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		cancelableDialog.setOnDismissListener(dismissListener);

		Window window = cancelableDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );

		window.setAttributes(params);
		cancelableDialog.show();
		return cancelableDialog;
	}

	// 前提：showDialogCancelable方法有调用
	public static boolean isShowCancelableDialog() {
		// Reports on the latest dialog only. This class assigns the reference only in
		// showDialogCancelable and never clears it, so after a dismiss it is non-null but
		// isShowing() is false.
		if (null != cancelableDialog && cancelableDialog.isShowing()) {
			return true;
		} else {
			return false;
		}

	}

	//弹出栏到期提示框
	public static LoadDialog showDialogExpirationDate(Context context, DialogViewListener listener, int offsetDP) {
		if (((Activity) context).isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		// Same flow as showDialogCancelable1, apart from the continuedInfoDialog style and the
		// missing null-context check.
		dialog = new LoadDialog(context, R.style.continuedInfoDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );
		
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}
	
    // 权限声明dialog
	public static LoadDialog showDialogCancelableForPermission(Context context, DialogViewListener listener, int offsetY) {
		if (((Activity) context).isFinishing()) {
			return null;
		}
		// Stored in the static permissionDialog in place of any earlier one;
		// dismissPermissionDialog and isShowPermissionDialog act on whichever dialog this builder
		// made last.
		permissionDialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(permissionDialog);
		permissionDialog.setView(view);
		permissionDialog.setCancelable(false);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		permissionDialog.setOnDismissListener(dismissListener);

		Window window = permissionDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetY);

		window.setAttributes(params);
		permissionDialog.show();
		return permissionDialog;
	}
	
	public static void dismissPermissionDialog() {
		// Clears the reference only while the dialog is showing. A dialog already closed by its
		// own buttons keeps its reference, and isShowPermissionDialog still reports false for it,
		// because isShowing() is false.
		if (null != permissionDialog && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}

	// 前提：showDialogCancelableForPermission方法有调用
	public static boolean isShowPermissionDialog() {
		if (null != permissionDialog && permissionDialog.isShowing()) {
			return true;
		} else {
			return false;
		}

	}
	
	
	/**
	 *  提示显示框---不可取消
	 */
	public static LoadDialog showDialogBack(Context context, DialogViewListener listener,int offsetDP) {

		// Non-cancelable like showDialogCancelable1, but without the null and finishing guards;
		// showPromptDialogBack is the caller shown here.
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);

		DialogDismissListener dismissListener=new DialogDismissListener(context);
		dialog.setOnDismissListener(dismissListener);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );
		
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}

	/**
	 * 再次提醒弹框
	 */
	public static void showRemindingDialog(final Context context,final String title,final String determine,int offsetDP,final  OnClickOKListener listener){
		// One-button reminder on layout_phone_dialog. Title and button text come straight from the
		// arguments, the button runs the listener and closes, and the back key does not close it.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				dialog_title.setText(title);
				dialog_cancal.setText(determine);

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}
	
	
	/**
	 *  全局提示框
	 * @param context	上下文
	 * @param listener	点击事件
	 * @param title 消息编码
	 */
	public static void showPromptDialog(Context context,final  OnClickOKListener listener,final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				// Stored texts may contain a backslash followed by n; these are turned into real
				// line breaks before splitting, so "Line1\nLine2" written that way shows on two
				// lines.
				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				// Split on §: one piece gives the title with a fixed OK button, and two or more
				// use piece 0 for the title and piece 1 for the button, ignoring the rest. split
				// drops trailing empty pieces, so "Saved§" counts as one piece. Null or empty
				// content shows the default resource text.
				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==1){
						dialog_title.setText(msg[0]);
						dialog_cancal.setText("OK");
					} else{
						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[1]);
					}
				}else{
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText("OK");
				}

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 * 全局的弹出框
	 */
	public static void showPromptDialogBack(Context context,final OnClickOKListener listenerLeft,final OnClickOKListener listenerRight, final String title){
		// Non-cancelable two-button prompt built with showDialogBack, so there is no
		// finishing-Activity check; the code's message decides all texts.
		showDialogBack(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					// Three pieces mean title§confirm§cancel, with the info line hidden; four mean
					// title§info§confirm§cancel. Example: "Quit?§Yes§No" hides info and labels
					// confirm Yes and cancel No. With one, two, or five or more pieces nothing is
					// set here, so the layout's own texts stay.
					if(msg.length==3){//title, ok, cancel
						dialog_info.setVisibility(View.GONE);
						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					}else  if(msg.length==4){
						dialog_title.setText(msg[0]);
						dialog_info.setText(msg[1]);
						dialog_cancal.setText(msg[3]);
						dialog_confirm.setText(msg[2]);
					}
				}else{
					dialog_info.setVisibility(View.GONE);
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				// Cancel reports to listenerRight and confirm to listenerLeft, each before the
				// dialog closes.
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},0);
	}

	/**
	 *  全局提示框,蓝色按钮
	 * @param context	上下文
	 * @param listener	点击事件
	 * @param title 消息编码
	 */
	public static void showPromptDialogBlueBtn(Context context,final  OnClickOKListener listener,final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);

				TextView tvTitle = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView determine = (TextView) view.findViewById(R.id.text_dialog_determine);

				// This one message code gets left-aligned text; every other code keeps the
				// layout's gravity.
				if ("1G1014".equals(title)) {
					tvTitle.setGravity(Gravity.START);
				}

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				// One piece gets the fixed confirm label; two or more take piece 1 as the button
				// label and ignore the rest.
				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==1){
						tvTitle.setText(msg[0]);
						determine.setText("确定");
					} else{
						tvTitle.setText(msg[0]);
						determine.setText(msg[1]);
					}
				}else if("101002".equals(title)){
					tvTitle.setText("您输入的用户ID/密码不一致 请重新输入");
					determine.setText("确定");
				}else{
					tvTitle.setText(context.getResources().getString(R.string.text_dialog_default));
					determine.setText("确定");
				}

				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 * 健康提示弹出框,蓝色按钮
	 */
	public static void showPromptHealthDialogBlueBtn(Context context,final  OnClickOKListener listener,final String title){

		// Same lookup and split as showPromptDialogBlueBtn, but the text is forced to black and no
		// codes are special-cased.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);

				TextView tvTitle = (TextView) view.findViewById(R.id.text_dialog_content1);
				tvTitle.setTextColor(Color.BLACK);
				TextView determine = (TextView) view.findViewById(R.id.text_dialog_determine);

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==1){
						tvTitle.setText(msg[0]);
						determine.setText("确定");
					} else{
						tvTitle.setText(msg[0]);
						determine.setText(msg[1]);
					}
				}else{
					tvTitle.setText(context.getResources().getString(R.string.text_dialog_default));
					determine.setText("确定");
				}

				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  带“提示”标题的单按钮弹框
	 * @param context	上下文
	 * @param listener	点击事件
	 * @param title 消息编码
	 */
	public static void showEMDialog(Context context,final  OnClickOKListener listener,final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);

				TextView tv_title = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView text = (TextView) view.findViewById(R.id.text_dialog_content2);
				TextView determine = (TextView) view.findViewById(R.id.text_dialog_determine);

				// The title shows a fixed heading at 16sp. The message goes into
				// text_dialog_content2, which is made visible and styled here: 14sp, centered
				// horizontally, 16 px extra line spacing with multiplier 1, 12 px bottom padding
				// and normal weight.
				tv_title.setTextSize(16f);
				text.setTextSize(14f);
				text.setVisibility(View.VISIBLE);
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				text.setLineSpacing(16,1);
				text.setPadding(0,0,0,12);
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tv_title.setText("提示");
				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				// One piece uses a fixed OK label; two or more take piece 1 as the label. Null or
				// empty content shows the default resource text in the message line.
				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==1){
						text.setText(msg[0]);
						determine.setText("OK");
					} else{
						text.setText(msg[0]);
						determine.setText(msg[1]);
					}
				}else{
					text.setText(context.getResources().getString(R.string.text_dialog_default));
					determine.setText("OK");
				}

				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 * 全局的弹出框
	 */
	public static void showPromptDialog(Context context,final OnClickOKListener listenerLeft,final  OnClickOKListener listenerRight,final String title){

		// Same split rules as showPromptDialogBack, but built through showDialogCancelable1, so
		// nothing is shown for a null context or a finishing Activity.
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}
				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==3){//title, ok, cancel
						dialog_info.setVisibility(View.GONE);
						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					} else if(msg.length==4){
						dialog_title.setText(msg[0]);
						dialog_info.setText(msg[1]);
						dialog_cancal.setText(msg[3]);
						dialog_confirm.setText(msg[2]);
					}
				}else{
					// When the message is missing, the info line is hidden and the title and both
					// buttons fall back to resource strings.
					dialog_info.setVisibility(View.GONE);
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();

					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();

					}
				});

				return view;
			}
		},0);
	}


	/**
	 * 弹出框,粗体显示
	 */
	public static void showPromptDialogBold(Context context, final OnClickOKListener listenerLeft, final  OnClickOKListener listenerRight, final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				// The info line is made 17sp and bold before any text is set, and it only receives
				// text when the message has four pieces. In the fallback below it stays visible
				// with the layout's text.
				dialog_info.setTextSize(17f);
				dialog_info.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==3){

						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
						dialog_info.setVisibility(View.GONE);
					} else if(msg.length==4){
						dialog_title.setText(msg[0]);
						dialog_info.setText(msg[1]);
						dialog_cancal.setText(msg[3]);
						dialog_confirm.setText(msg[2]);
					}
				}else{
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();

					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();

					}
				});

				return view;
			}
		},0);
	}

	/**
	 * 弹出框
	 *
	 */
	public static void showPromptDialogString(final Context context,final String msg,int offsetDP,final  OnClickOKListener listener){
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_homelink, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				//分割字符串
				String msgstr[]=msg.split(";");
				// msg is text;button, split on semicolons, not §, and used as given rather than
				// looked up. It needs text after the first semicolon: "Done" alone yields one
				// piece and msgstr[1] throws ArrayIndexOutOfBoundsException, while "Done;OK" gives
				// title Done and button OK.
				dialog_title.setText(msgstr[0]);
				dialog_cancal.setText(msgstr[1]);

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},offsetDP);
	}

	/**
	 * 弹出框,带两个按钮
	 *
	 */
	public static void showPromptDialogString(final Context context,final String msg,int offsetDP,final  OnClickOKListener listenerLeft,final  OnClickOKListener listenerRight){
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				//分割字符串
				String msgstr[]=msg.split(";");
				// Three semicolon pieces in the order text;confirm;cancel, for example
				// "Delete?;Yes;No". With fewer than three pieces, the missing index throws.
				dialog_title.setText(msgstr[0]);
				dialog_confirm.setText(msgstr[1]);
				dialog_cancal.setText(msgstr[2]);

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();
					}
				});

				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 * 蓝色单按钮弹出框
	 */
	public static void showPromptDialogStringBlue(final Context context,final String msg,int offsetDP,final  OnClickOKListener listener){
		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView determine = (TextView) view.findViewById(R.id.text_dialog_determine);
				//分割字符串
				String msgstr[]=msg.split(";");
				// Same text;button split as the one-button showPromptDialogString, but on
				// layout_dialog_onebtn.
				tvTitle.setText(msgstr[0]);
				determine.setText(msgstr[1]);

				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 * 到期之后的弹出框
	 *
	 */
	public static void showExpirationDateDialog(final Context context,final String msg,int offsetDP,final  OnClickOKListener listenerLeft,final  OnClickOKListener listenerRight){
		// Built on showDialogExpirationDate with its own style. Confirm and cancel labels are
		// fixed, and msg goes into the info line as given.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_towbtn_pstore, null);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				dialog_info.setText(msg);
				dialog_confirm.setText("续约");
				dialog_cancal.setText("取消");


				// Confirm reports through listenerLeft and cancel through listenerRight, each
				// before dismiss.
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();
					}
				});

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 * 双按钮弹出框
	 */
	public static void showPromptDialogBoldPStore(Context context, final OnClickOKListener listenerLeft, final  OnClickOKListener listenerRight, final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_towbtn_pstore, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					// Unlike the other §-splitting two-button prompts, three pieces leave the info
					// line visible with the layout's text instead of hiding it.
					if(msg.length==3){

						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					} else if(msg.length==4){
						dialog_title.setText(msg[0]);
						dialog_info.setText(msg[1]);
						dialog_cancal.setText(msg[3]);
						dialog_confirm.setText(msg[2]);
					}
				}else{
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();

					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();

					}
				});

				return view;
			}
		},0);
	}

	/**
	 * 两个蓝色按钮
	 */
	public static void showPromptDialogTwoBlueBtn(Context context, final OnClickOKListener listenerLeft, final  OnClickOKListener listenerRight, final String title){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobluebtn, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==3){

						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					} else if(msg.length==4){
						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[3]);
						dialog_confirm.setText(msg[2]);
					}
				}else{
					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_cancal.setText(context.getResources().getString(R.string.form_btn_call_conf_cancel));
					dialog_confirm.setText(context.getResources().getString(R.string.form_btn_call_conf_ok));
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
						dialog.dismiss();

					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
						dialog.dismiss();

					}
				});

				return view;
			}
		},0);
	}

	/**
	 * 权限声明
	 */
	public static void showPromptDialogforPermission(Context context,final OnClickOKListener listenerLeft,final  OnClickOKListener listenerRight,final String message){
		// Built on showDialogCancelableForPermission, so it becomes the tracked permissionDialog.
		// Title and button labels are fixed, and message is shown as given.
		showDialogCancelableForPermission(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_towbtn_pstore, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				dialog_title.setText("权限");
				dialog_info.setText(message);
				dialog_cancal.setText("取消");
				dialog_confirm.setText("确定");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Here dismiss is requested before the listener runs, the reverse of most
						// dialogs in this class.
						dialog.dismiss();
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
					}
				});

				return view;
			}
		},0);
	}

	
	/**
	 * 进度条对话框
	 */
	public static void showProgressDialog(Context context){
		// Each call replaces dlg, first closing an earlier loading dialog that is still showing.
		// An exception from dismiss (its activity already gone) is swallowed.
		try {
			dismissProgressDialog();
		} catch (Exception e) {
		}
		dlg = new LoadDialog(context, R.style.loadDialog);
		// Not cancelable, so the back key cannot remove the loading dialog; only
		// dismissProgressDialog closes it.
		dlg.setCancelable(false);
		dlg.setView(R.layout.layout_loading);
		dlg.show();
	}
	
	public static void dismissProgressDialog(){
		// A dialog that was already closed some other way keeps its reference until the next
		// showProgressDialog replaces it.
		if (null != dlg && dlg.isShowing()) {
			dlg.dismiss();
			dlg = null;
		}
	}

	/**
	 *  系统级提示显示框，不可取消
	 */
	public static LoadDialog showSSODialogUnCancelable(Context context, DialogViewListener listener,int offsetDP) {

		// Non-cancelable by back key and by outside touch. There is no dismiss listener, so
		// nothing resets the Activity's alpha, and no null or finishing guard.
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.hintDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = -DisplayUtil.dip2px(context,offsetDP );

		window.setAttributes(params);
		// The type is set after setAttributes because the new LayoutParams carries the default
		// application window type, and setting it first would be overwritten. Below Android O the
		// system-alert type is used, from O on the application-overlay type; both require the
		// permission to draw over other apps.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 修改密码
	 */
	public static void showModifyPsw(final Context context,int title,int offsetDP,final  OnClickOKListener listener) {
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);

				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				// title is a string resource id, so setText(int) resolves it. Info is hidden, the
				// dialog is made non-cancelable inside the callback, and only confirm reports to
				// the listener.
				dialog_title.setText(title);
				dialog_info.setVisibility(View.GONE);
				dialog.setCancelable(false);
				dialog_confirm.setText("确定");
				dialog_cancal.setText("取消");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		},offsetDP);
	}
	
	/**
	 * 进度条对话框（自定义logo）
	 */
	public static void showWaitDialog(Context context){
		// Each call replaces waitDialog, first closing an earlier one that is still showing.
		// An exception from dismiss (its activity already gone) is swallowed.
		try {
			DismissWaitDialog();
		} catch (Exception e) {
		}
		// Same construction as showProgressDialog, but kept in the public waitDialog field, so
		// code outside this class can reach it directly.
		waitDialog= new LoadDialog(context, R.style.loadDialog);
		waitDialog.setCancelable(false);
		waitDialog.setView(R.layout.layout_loading);
		waitDialog.show();
	}
	
	public static void DismissWaitDialog(){
		if (null != waitDialog && waitDialog.isShowing()) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
	
	/**
	 * 进度条对话框（自定义logo）
	 */
	public static void showSkbWaitDialog(Context context){
		// An earlier wait dialog that is still showing is closed first.
		DismissSkbWaitDialog();
		// The dialog is created and stored before the finishing check, so for a finishing Activity
		// waitSkbDialog holds a dialog that was never shown. DismissSkbWaitDialog then skips it
		// because isShowing() is false.
		waitSkbDialog= new LoadDialog(context, R.style.loadDialog);
		waitSkbDialog.setCancelable(false);
		waitSkbDialog.setView(R.layout.layout_skb_loading);

		if (((Activity) context).isFinishing()) {
			return;
		}
		waitSkbDialog.show();
	}
	
	public static void DismissSkbWaitDialog(){
		// Any exception from the check or from dismiss is swallowed, and the reference is cleared
		// only after a successful dismiss.
		try {
			if (null != waitSkbDialog && waitSkbDialog.isShowing()) {
				waitSkbDialog.dismiss();
				waitSkbDialog = null;
			}
		} catch (Exception e) {

		}

		
	}

	/**
	 * 蓝色单按钮弹框，替换文案中的电话号码
	 */
	public static void showDialogBlueBtnAddPhone(Context context,final  OnClickOKListener listener,String title,String telphone){

		showDialogCancelable1(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);

				TextView tvTitle = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView determine = (TextView) view.findViewById(R.id.text_dialog_determine);

				//拆分字符串
				String content = MessageHelp.getMsgContent(title);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					if(msg.length==1){
						// Every $TEL$ in the first piece is replaced by telphone: "Call $TEL$§OK"
						// with telphone "123" gives "Call 123" and button OK. A null telphone
						// makes replace throw NullPointerException, and the fallback text below is
						// not substituted.
						tvTitle.setText(msg[0].replace("$TEL$",telphone));
						determine.setText("确定");
					} else{
						tvTitle.setText(msg[0].replace("$TEL$",telphone));
						determine.setText(msg[1]);
					}
				}else{
					tvTitle.setText(context.getResources().getString(R.string.text_dialog_default));
					determine.setText("确定");
				}

				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  单按钮提示框（确认）
	 * @param context	上下文
	 * @param listener	点击事件
	 * @param title 标题
	 */
	public static void showPromptDialogSKB(Context context,final  OnClickOKListener listener,final String title){

		// This group goes through showDialogCancelable, so the dialog becomes the tracked
		// cancelableDialog that isShowCancelableDialog checks. title is shown verbatim, not looked
		// up as a code.
		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				dialog_title.setText(title);
				dialog_cancal.setText("确认");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  单按钮提示框（确定）
	 */
	public static void showDialogSKB(Context context,final  OnClickOKListener listener,final String title){

		// Same as showPromptDialogSKB except for the fixed button label.
		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				dialog_title.setText(title);
				dialog_cancal.setText("确定");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 * 弹出框
	 */
	public static void showPromptDialogSKBOK(Context context,final  OnClickOKListener listener,final String title){

		// Same as showPromptDialogSKB with a fixed OK label on the single button.
		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				dialog_title.setText(title);
				dialog_cancal.setText("OK");

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 * Titled single-button dialog on layout_title_dialog: title goes into tv_title and msg into
	 * tv_data. The dialog_cancal view carries a fixed OK label and runs the listener; it is
	 * tracked as cancelableDialog like the others in this group.
	 */
	public static void showTitleDialogSKB(Context context,final  OnClickOKListener listener,final String title,final String msg){

		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_title_dialog, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
				TextView dialog_msg = (TextView) view.findViewById(R.id.tv_data);
				TextView dialog_yes = (TextView) view.findViewById(R.id.dialog_cancal);

				dialog_title.setText(title);
				dialog_msg.setText(msg);
				dialog_yes.setText("OK");

				dialog_yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  单按钮提示框（按钮文案由布局提供）
	 */
	public static void showPromptDialogPromptSKB(Context context,final  OnClickOKListener listener,final String title){

		// The button label is not set in code, so layout_phone_dialog_prompt supplies it; only the
		// title is filled.
		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog_prompt, null);

				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);

				dialog_title.setText(title);
				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  带标题的双按钮提示框
	 */
	public static void showPromptDialogPromptSKB1(Context context,final  OnClickOKListener listener,final String title,final String borrow,final String unit){

		showDialogCancelable(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_phone_dialog_prompt_one, null);

				TextView prompt = (TextView) view.findViewById(R.id.prompt);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_title1 = (TextView) view.findViewById(R.id.dialog_title1);
				TextView sure = (TextView) view.findViewById(R.id.Sure);
				TextView Cancel = (TextView) view.findViewById(R.id.Cancel);

				// title, borrow and unit go into dialog_title, dialog_title1 and prompt. The Sure
				// and Cancel labels come from the layout, and only Sure reports to the listener;
				// Cancel just closes.
				dialog_title.setText(title);
				dialog_title1.setText(borrow);
				prompt.setText(unit);

				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				Cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}
		},0);
	}

	/**
	 *  双按钮提示框（确认/取消）
	 * @param context	上下文
	 */
	public static void showPromptDialogSKBTowBtn(Context context,final String title,int offsetDP,final  OnClickOKListener listener,final  OnClickOKListener cancelListener){
		// No dimming is done in this callback, yet showDialogExpirationDate still installs
		// DialogDismissListener, so closing sets the Activity's alpha to 1.0 whatever it was
		// before.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				dialog_title.setText(title);
				dialog_confirm.setText("确认");
				dialog_cancal.setText("取消");

				// Confirm reports to listener and cancel to cancelListener, each before dismiss.
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 *  双按钮提示框 防盗
	 * @param context	上下文
	 */
	public static void showPromptDialogSKBTowBtnAnti(Context context, final String title, int offsetDP, final  OnClickOKListener listener, final  OnClickOKListener cancelListener){
		// Same wiring and labels as showPromptDialogSKBTowBtn, on layout_dialog_twobtn_anti.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn_anti, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				dialog_title.setText(title);
				dialog_confirm.setText("确认");
				dialog_cancal.setText("取消");

				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 *  双按钮提示框（好/不允许）
	 * @param context	上下文
	 */
	public static void showPromptDialogSKBTowBtnPic(Context context,final String title,int offsetDP,final  OnClickOKListener listener,final  OnClickOKListener cancelListener){
		// Same wiring as showPromptDialogSKBTowBtn; only the two fixed button labels differ.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_twobtn, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

				dialog_title.setText(title);
				dialog_confirm.setText("好");
				dialog_cancal.setText("不允许");

				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClickOK();
						}
						dialog.dismiss();
					}
				});

				return view;
			}
		},offsetDP);
	}

	/**
	 * 开票确认弹出框
	 */
	public static void showInvoiceDialog(Context context, final OnClickOKListener listenerLeft, final  OnClickOKListener listenerRight, final String count, final String money){

		// Uses showDialogCancelableForPermission, so it is kept as the tracked permissionDialog
		// and dismissPermissionDialog also closes it.
		showDialogCancelableForPermission(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_invoice, null);

				TextView text_dialog_info = (TextView) view.findViewById(R.id.text_invoicedialog_info);
				TextView text_dialog_cancal = (TextView) view.findViewById(R.id.text_invoicedialog_cancal);
				TextView text_dialog_confirm = (TextView) view.findViewById(R.id.text_invoicedialog_confirm);
				// money must parse as a double: "12.5" with count "3" yields an amount of 12.50 in
				// the sentence. A non-numeric money throws NumberFormatException and a null one
				// NullPointerException while the view is being built. String.format uses the
				// default locale, so the decimal separator follows it.
				text_dialog_info.setText("您本次选择的待开票行程"+count+"个，金额"+ String.format("%.2f",Double.parseDouble(money))+"元，请核对。");

				text_dialog_cancal.setText("取消");
				text_dialog_confirm.setText("确定");


				text_dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismiss first, then the listener, as in showPromptDialogforPermission.
						dialog.dismiss();
						if (listenerRight != null) {
							listenerRight.onClickOK();
						}
					}
				});
				text_dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (listenerLeft != null) {
							listenerLeft.onClickOK();
						}
					}
				});

				return view;
			}
		},0);
	}

	/**
	 * 按消息编码显示EConnect弹框
	 */
	public static void showEConnectMessageDialog(Context context, final EConnectOnClickListener listener, String errorCode, final String listText){

		showDialogCancelableForPermission(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				// For this one code the window is not dimmed, but setAttributes still runs with
				// the current attributes, and the dismiss listener still sets alpha to 1.0 later.
				if (!errorCode.equals("0E8037")){
					lp.alpha = 0.5f;
				}
				((Activity) context).getWindow().setAttributes(lp);

				// Texts come from EconnectMessageHelp rather than MessageHelp, and \n is not
				// unescaped.
				String content = EconnectMessageHelp.getMsgContent(errorCode);

				// A null message falls back: for 0E8039 to listText, for any other code to the
				// message of ES00101. An empty message for 0E8039 also switches to listText; for
				// other codes an empty string reaches the default branch at the end.
				if (content == null ) {
					if ("0E8039".equals(errorCode)) {
						content = listText;
					} else {
						content = EconnectMessageHelp.getMsgContent("ES00101");
					}
				}
				//当errorCode没有找到对应文案（为""）的时候，直接取listText的值
				if ("".equals(content) && "0E8039".equals(errorCode)) {
					content = listText;
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					// Three pieces map to title§cancel§confirm, the opposite button order from the
					// MessageHelp prompts. Example: "Unbind?§No§Yes" labels cancel No and confirm
					// Yes.
					if(msg.length==3){//title, cancel, ok
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_button, null);

						TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
						TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);
						TextView dialog_cancal = (TextView) view.findViewById(R.id.tv_cancel);

						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[1]);
						dialog_confirm.setText(msg[2]);

						dialog_cancal.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onCancel();
								}
							}
						});
						dialog_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onConfirm();
								}
							}
						});

						return view;
					} else {
						// Any other count uses the single-button layout: one piece gets a fixed
						// confirm label and two take piece 1. With four or more pieces nothing is
						// set, so the layout's texts stay.
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);

						TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
						TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);
						if (msg.length == 1) {
							dialog_title.setText(msg[0]);
							dialog_confirm.setText("确定");
						} else if (msg.length == 2) {
							dialog_title.setText(msg[0]);
							dialog_confirm.setText(msg[1]);
						}
						dialog_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onConfirm();
								}
							}
						});

						return view;
					}
				} else{
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);

					TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
					TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);

					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_confirm.setText("确定");

					// In this fallback the listener runs before dismiss, while the branches above
					// dismiss first.
					dialog_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onConfirm();
							}
							dialog.dismiss();
						}
					});
					return view;

				}
			}
		},0);
	}


	/**
	 * 按给定文案显示EConnect弹框
	 */
	public static void showEConnectMessageDialog(Context context, final EConnectOnClickListener listener, String remindStr){

		// Same layouts and split rules as the code-based overload, but remindStr is the text
		// itself, with no lookup, no \n unescaping and no code that skips dimming.
		showDialogCancelableForPermission(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				String content = remindStr;

				if (content != null && !content.equals("")) {
					String[] msg = remindStr.split("§");
					if(msg.length==3){//title, cancel, ok
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_button, null);

						TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
						TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);
						TextView dialog_cancal = (TextView) view.findViewById(R.id.tv_cancel);

						dialog_title.setText(msg[0]);
						dialog_cancal.setText(msg[1]);
						dialog_confirm.setText(msg[2]);

						dialog_cancal.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onCancel();
								}
							}
						});
						dialog_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onConfirm();
								}
							}
						});

						return view;
					} else {
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);

						TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
						TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);
						if (msg.length == 1) {
							dialog_title.setText(msg[0]);
							dialog_confirm.setText("确定");
						} else if (msg.length == 2) {
							dialog_title.setText(msg[0]);
							dialog_confirm.setText(msg[1]);
						}
						dialog_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (listener != null) {
									listener.onConfirm();
								}
							}
						});

						return view;
					}
				} else{
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);

					TextView dialog_title = (TextView) view.findViewById(R.id.tv_title);
					TextView dialog_confirm = (TextView) view.findViewById(R.id.tv_confirm);

					dialog_title.setText(context.getResources().getString(R.string.text_dialog_default));
					dialog_confirm.setText("确定");

					dialog_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onConfirm();
							}
							dialog.dismiss();
						}
					});
					return view;

				}
			}
		},0);
	}

	/**
	 * 优惠券兑换提示框
	 */
	public static void showCouponExchangeDialog(final Context context, ConvertBean data, final CouponExchangeOnClickListener listener) {
		// Plain showDialog with a fixed 20dp offset. The check and use buttons only call back and
		// leave the dialog open; only the close icon dismisses it.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_couponexchange_dialog, null);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				// The amount is formatted by BigDecimalUtil.toFeeValue0 from its string form and
				// prefixed with the yuan sign.
				tv_money.setText("¥" + BigDecimalUtil.toFeeValue0(String.valueOf(data.getDeduction_amount())));
				TextView check = (TextView) view.findViewById(R.id.dialog_check);
				check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onCheck();
						}
					}
				});
				TextView tv_lastdate = (TextView) view.findViewById(R.id.tv_lastdate);
				tv_lastdate.setText("·有效期至"+ TimeUtils.getInstance().parseTime4(data.getValid_to()));
				TextView tv_instruction = (TextView) view.findViewById(R.id.tv_instruction);
				// Usage line: ALL shows the platform-wide text, and ASSIGN with at least one
				// station shows the first station's name. Any other case leaves the layout's text.
				if ("ALL".equals(data.getValid_type())) {
					tv_instruction.setText("·全平台通用");
		        } else if (data.getValid_type().equals("ASSIGN")&&data.getValid_stations().size()>0) {
		         	tv_instruction.setText("·限"+ data.getValid_stations().get(0).getName()+"使用");
				}

				TextView btn_dialog_exchange = (TextView) view.findViewById(R.id.btn_dialog_exchange);
				btn_dialog_exchange.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onUse();
						}
					}
				});

				ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCancel();
						}
						dialog.dismiss();
					}
				});

				return view;
			}

		},20);
	}

	/**
	 * 优惠券领取弹框
	 */
	public static void showCouponGetDialog(final Context context, TakeBean data, final  CouponExchangeOnClickListener listener){
		// Same layout as the exchange dialog, filled from the first list entry of data; here every
		// button closes the dialog after its callback.
		showDialog(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 0.5f;
				((Activity) context).getWindow().setAttributes(lp);

				View view = LayoutInflater.from(context).inflate(R.layout.layout_couponexchange_dialog, null);
				// get(0) needs a non-empty list; an empty one throws IndexOutOfBoundsException
				// while the view is built.
				TakeBean.ListBean mean = data.getList().get(0);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_title.setText(mean.getName());
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_money.setText("¥"+BigDecimalUtil.toFeeValue0(String.valueOf(mean.getDeduction_amount())));
				TextView dialog_check = (TextView) view.findViewById(R.id.dialog_check);
				dialog_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onCheck();
						}
						dialog.dismiss();
					}
				});
				TextView tv_lastdate = (TextView) view.findViewById(R.id.tv_lastdate);
				tv_lastdate.setText("·有效期至"+ TimeUtils.getInstance().parseTime4(mean.getValid_to()));
				TextView tv_instruction = (TextView) view.findViewById(R.id.tv_instruction);
				if ("ALL".equals(mean.getValid_type())) {
					tv_instruction.setText("·全平台通用");
				} else if (mean.getValid_type().equals("ASSIGN")&&mean.getValid_stations().size()>0) {
					tv_instruction.setText("·限"+ mean.getValid_stations().get(0).getName()+"使用");
				}

				TextView tv_dialog_exchange = (TextView) view.findViewById(R.id.btn_dialog_exchange);
				tv_dialog_exchange.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onUse();
						}
						dialog.dismiss();
					}
				});

				ImageView btn_close= (ImageView) view.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.onCancel();
						}
						dialog.dismiss();
					}
				});

				return view;
			}

		},20);
	}

	/**
	 * Callbacks for the coupon dialogs: onCheck from dialog_check, onUse from btn_dialog_exchange,
	 * onCancel from the close icon.
	 */
	public interface CouponExchangeOnClickListener {
		void onCheck();
		void onCancel();
		void onUse();
	}
	/**
	 * Callbacks for the EConnect dialogs; onCancel can only fire from the three-piece two-button
	 * layout.
	 */
	public interface EConnectOnClickListener {
		void onCancel();
		void onConfirm();
	}

	/**dialog关闭时恢复透明度*/
	public static class DialogDismissListener implements DialogInterface.OnDismissListener
	{
		/**
		 * Kept for the dialog's lifetime; it must be an Activity, because onDismiss casts it.
		 */
		private Context context;
		public DialogDismissListener(Context context){
			this.context=context;
		}
		@Override
		public void onDismiss(DialogInterface dialogInterface)
		{
			// Sets the host window back to full opacity, undoing the 0.5 alpha set by the view
			// callbacks. It runs on every dismissal, even for dialogs whose callback never dimmed
			// the window.
			WindowManager.LayoutParams lp = ((Activity) context).getWindow()
					.getAttributes();
			lp.alpha = 1.0f;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}
	
	//点击确定
	public interface OnClickOKListener {
		/**
		 * A single no-argument callback used for every button in this class; callers tell buttons
		 * apart by passing separate instances.
		 */
		void onClickOK();
	}
	
	/**
	 * Each builder calls this once with the new, not-yet-shown dialog. It must return the content
	 * view and may configure the dialog, for example its cancelability, before show().
	 */
	public interface DialogViewListener {
		View showView(LoadDialog dialog);
	}

	/**---------------M.V专用弹窗------------------*/
	public static void showDialogMV(final Context context, final OnClickOKListener listener, final String data) {
		// Goes through showDialogMvBase: transparent background, non-cancelable, no dimming and no
		// dismiss listener. data is the message text itself, not a code.
		showDialogMvBase(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_dialog, null);
				TextView text_content = view.findViewById(R.id.text_dialog_content2);
				TextView text_determine = view.findViewById(R.id.text_dialog_determine);
				String msg;
				if (data.contains("\\n")) {
					msg = data.replace("\\n", "\n");
				} else {
					msg = data;
				}
				// Adds 10% line spacing through the multiplier, with no extra pixels.
				text_content.setLineSpacing(0,1.1f);
				// 多行文案左对齐，单行居中
				if (msg.contains("\n")) {
					text_content.setGravity(Gravity.START);
				} else {
					text_content.setGravity(Gravity.CENTER);
				}
				text_content.setText(msg);
				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

	public static void showDialogMVTitleBtns(final Context context, final OnClickOKListener listener, final String code) {
		showDialogMvBase(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_btnsdialog, null);
				TextView text_content =view.findViewById(R.id.text_dialog_content2);
				TextView text_determine=view.findViewById(R.id.text_dialog_determine);
				TextView text_cancel=view.findViewById(R.id.text_dialog_cancel);
				ImageView img_Close=view.findViewById(R.id.img_dialog_close);
				// A code starting with this prefix is already the text to display, so it is shown
				// centered as given and the close icon is hidden.
				if (code.startsWith("您是否更改车牌号为")) {
					img_Close.setVisibility(View.GONE);
					text_content.setGravity(Gravity.CENTER);
					String msg = code;
					text_content.setText(msg);
				} else {
					// The two delete-confirm codes are looked up, unescaped and centered. Three §
					// pieces give content, confirm label and cancel label, as in "Delete?§Yes§No";
					// any other count keeps piece 0 and uses fixed yes/no labels.
					if (code.equals("H1_VEHICLE_MESSAGE_DELETE_CONFIRM") ||
							code.equals("H3_SYSTEM_MESSAGE_DELETE_CONFIRM")) {
						img_Close.setVisibility(View.GONE);
						text_content.setGravity(Gravity.CENTER);
						String msg = MessageHelp.getMsgContent(code);
						if (msg != null && msg.contains("\\n")) {
							msg = msg.replace("\\n", "\n");
						}
						if (msg != null && !msg.equals("")) {
							String[] msgs = msg.split("§");
							if (msgs.length == 3) {
								text_content.setText(msgs[0]);
								text_determine.setText(msgs[1]);
								text_cancel.setText(msgs[2]);
							} else {
								text_content.setText(msgs[0]);
								text_determine.setText("是");
								text_cancel.setText("否");
							}
						} else {
							text_content.setText(context.getResources().getString(R.string.text_dialog_default));
							text_determine.setText("是");
							text_cancel.setText("否");
						}
					} else if (code.equals("H1_VEHICLE_MESSAGE_SETAVAILABLEFIRSTCAR_CONFIRM")) {
						img_Close.setVisibility(View.GONE);
						text_content.setGravity(Gravity.START);
						String msg = MessageHelp.getMsgContent(code);
						if (msg != null && msg.contains("\\n")) {
							msg = msg.replace("\\n", "\n");
						}
						if (msg != null && !msg.equals("")) {
							String[] msgs = msg.split("§");
							if (msgs.length == 3) {
								text_content.setText(msgs[0]);
								text_determine.setText(msgs[1]);
								text_cancel.setText(msgs[2]);
							} else {
								text_content.setText(msgs[0]);
								text_determine.setText("是");
								text_cancel.setText("否");
							}
						} else {
							text_content.setText(context.getResources().getString(R.string.text_dialog_default));
							text_determine.setText("是");
							text_cancel.setText("否");
						}

					} else {
						// Any other code is shown verbatim with the layout's button labels and the
						// close icon visible.
						text_content.setText(code);
					}
				}

				// In every branch only confirm reports to the listener; cancel and the close icon
				// just dismiss.
				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				text_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				img_Close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

	public static void showDialogMVNoTitleBtns(final Context context, final OnClickOKListener listener, final String code) {
		// The line spacing multiplier of 1.1 is set before the text is chosen.
		showDialogMvBase(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_notitle_btnsdialog, null);
				TextView text_content =view.findViewById(R.id.text_nt_dialog_content);
				text_content.setLineSpacing(0,1.1f);
				TextView text_determine=view.findViewById(R.id.text_nt_dialog_determine);
				TextView text_cancel=view.findViewById(R.id.text_nt_dialog_cancel);
				String msg = MessageHelp.getMsgContent(code);
				if (msg != null && msg.contains("\\n")) {
					msg = msg.replace("\\n", "\n");
				}
				if (msg != null && !msg.equals("")) {
					String[] msgs = msg.split("§");
					// Three pieces set content, confirm and cancel; otherwise piece 0 is used with
					// fixed confirm/cancel labels. A missing message uses the default resource
					// text.
					if (msgs.length == 3) {
						text_content.setText(msgs[0]);
						text_determine.setText(msgs[1]);
						text_cancel.setText(msgs[2]);
					} else {
						text_content.setText(msgs[0]);
						text_determine.setText("确定");
						text_cancel.setText("取消");
					}
				} else {
					text_content.setText(context.getResources().getString(R.string.text_dialog_default));
					text_determine.setText("确定");
					text_cancel.setText("取消");
				}
				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				text_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

	/**
	 * Like showDialogMvBase, but without the null-context check. The window background is made
	 * transparent after setView, so only the inflated layout draws its own background.
	 */
	public static LoadDialog showDialogMv(Context context, DialogViewListener listener) {
		if (((Activity) context).isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.MvDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	/**
	 * Vehicle dialogs whose message is stored as Base64-encoded JSON. Three codes are recognised,
	 * each parsed into DeleteDialogMsgTopBean, with a resource-text fallback when parsing fails.
	 * Confirm reports to listener and cancel to cancelOnclierListener.
	 */
	public static void showDialogMVBtns(Context context, final OnClickOKListener listener,final OnClickOKListener cancelOnclierListener, final String code) {
		showDialogMv(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_btnsdialog, null);
				TextView text_content =view.findViewById(R.id.text_dialog_content2);
				TextView text_determine=view.findViewById(R.id.text_dialog_determine);
				TextView text_cancel=view.findViewById(R.id.text_dialog_cancel);
				ImageView img_Close=view.findViewById(R.id.img_dialog_close);
				// Lookup and \n unescaping happen before Base64 decoding, on the encoded string.
				String msg = MessageHelp.getMsgContent(code);
				if (msg != null && msg.contains("\\n")) {
					msg = msg.replace("\\n", "\n");
				}
				//车辆确认弹窗（文案为Base64编码的JSON）
				if (code.equals("H1_VEHICLE_MESSAGE_CONFIRM") && msg != null && !"".equals(msg)) {
					text_content.setLineSpacing(0,1.1f);
					// Base64.decode throws IllegalArgumentException on malformed input, and that
					// call is outside the try. The decoded bytes become a String in the platform
					// default charset.
					byte[] base64Msg = Base64.decode(msg.getBytes(), Base64.DEFAULT);
					String newMsg = new String(base64Msg);
					Gson gson = new Gson();
					DeleteDialogMsgTopBean msgDetailBean = null;
                    // Only JSON parsing is guarded: a parse error leaves msgDetailBean null, which
                    // selects the fallback text below.
                    try {
                        msgDetailBean = gson.fromJson(newMsg, DeleteDialogMsgTopBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The parsed bean is used only when its title, message list and button list
                    // are all non-null.
                    if (msgDetailBean != null && msgDetailBean.getTitle() != null && msgDetailBean.getMessage() != null && msgDetailBean.getButton() != null) {
						TextView title = (TextView)view.findViewById(R.id.text_dialog_content1);
						// An empty title keeps the layout's title text.
						if (!"".equals(msgDetailBean.getTitle())) {
							title.setText(msgDetailBean.getTitle());
						}
						if (msgDetailBean.getMessage().size() > 0) {
							int size = msgDetailBean.getMessage().size();
							// Each segment is appended with its own colour span, so the segments
							// form one run of text with per-segment colours. A colour that is
							// null, empty or not starting with # becomes #1a1a1a. A value such as
							// "#zz" passes that check and makes Color.parseColor throw.
							for (int i = 0; i < size; i ++) {
								String str = msgDetailBean.getMessage().get(i).getStr();
								String clrl = msgDetailBean.getMessage().get(i).getClorl();
								if (clrl == null || "".equals(clrl) || !clrl.startsWith("#")) {
									clrl = "#1a1a1a";
								}
								// Segments with null or empty text are skipped.
								if (str != null && !"".equals(str)) {
									SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(clrl)), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
									text_content.append(spannableStringBuilder);
								}
							}
						}
						List<DeleteDialogBtnDetailBean> btnList = msgDetailBean.getButton();
						// With exactly two buttons, the first one's action decides the mapping.
						// Action "1" on the first button puts it on confirm and the second on
						// cancel; otherwise the second goes on confirm and the first on cancel,
						// whatever the second's action. Example: [{action 0, No}, {action 1, Yes}]
						// labels confirm Yes and cancel No.
						if (btnList.size() == 2) {
							DeleteDialogBtnDetailBean btn1 = btnList.get(0);
							DeleteDialogBtnDetailBean btn2 = btnList.get(1);
							if ("1".equals(btn1.getAction())) {
								text_determine.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							} else {
								text_determine.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							}
						} else {
							// For any other button count the layout's labels stay, and only the
							// two listeners are wired.
							text_determine.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (listener != null) {
										listener.onClickOK();
									}
									dialog.dismiss();
								}
							});
							text_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (cancelOnclierListener != null) {
										cancelOnclierListener.onClickOK();
									}
									dialog.dismiss();
								}
							});
						}
                    } else {
						// Fallback: fixed title, and resource text highlighted from the first
						// marker up to the second. Both markers must be present in
						// mv_deletedialog_text, with the first before the second, or setSpan
						// receives -1 or a reversed range and throws.
						TextView title = (TextView)view.findViewById(R.id.text_dialog_content1);
						title.setText("删除车辆");
						String firstStr = context.getResources().getString(R.string.mv_deletedialog_text);
                        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(firstStr);
                        spannableStringBuilder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), firstStr.indexOf("车辆所有权"), firstStr.indexOf("的操作"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						text_content.setLineSpacing(0,1.1f);
						text_content.setText(spannableStringBuilder1);
						text_determine.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onClickOK();
								}
								dialog.dismiss();
							}
						});
						text_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (cancelOnclierListener != null) {
									cancelOnclierListener.onClickOK();
								}
								dialog.dismiss();
							}
						});
					}
				} else if (code.startsWith("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_DELETE") && msg != null && !"".equals(msg)) {
					//导入确认（删除）弹窗
					text_content.setLineSpacing(0,1.1f);
					// This branch is reached by a prefix match, so any code starting with that
					// name qualifies, and its text is left-aligned. Parsing, segment colouring and
					// button mapping then follow the confirm branch above.
					text_content.setGravity(Gravity.START);
					byte[] base64Msg = Base64.decode(msg.getBytes(), Base64.DEFAULT);
					String newMsg = new String(base64Msg);
					Gson gson = new Gson();
					DeleteDialogMsgTopBean msgDetailBean = null;
                    try {
                        msgDetailBean = gson.fromJson(newMsg, DeleteDialogMsgTopBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing title, message list or button list sends this branch to the
                    // four-paragraph resource fallback.
                    if (msgDetailBean != null && msgDetailBean.getTitle() != null && msgDetailBean.getMessage() != null && msgDetailBean.getButton() != null) {
						TextView title = (TextView)view.findViewById(R.id.text_dialog_content1);
						if (!"".equals(msgDetailBean.getTitle())) {
							title.setText(msgDetailBean.getTitle());
						}
						if (msgDetailBean.getMessage().size() > 0) {
							int size = msgDetailBean.getMessage().size();
							for (int i = 0; i < size; i ++) {
								String str = msgDetailBean.getMessage().get(i).getStr();
								String clrl = msgDetailBean.getMessage().get(i).getClorl();
								if (clrl == null || "".equals(clrl) || !clrl.startsWith("#")) {
									clrl = "#1a1a1a";
								}
								if (str != null && !"".equals(str)) {
									SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(clrl)), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
									text_content.append(spannableStringBuilder);
								}
							}
						}
						List<DeleteDialogBtnDetailBean> btnList = msgDetailBean.getButton();
						if (btnList.size() == 2) {
							DeleteDialogBtnDetailBean btn1 = btnList.get(0);
							DeleteDialogBtnDetailBean btn2 = btnList.get(1);
							if ("1".equals(btn1.getAction())) {
								text_determine.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							} else {
								text_determine.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							}
						} else {
							text_determine.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (listener != null) {
										listener.onClickOK();
									}
									dialog.dismiss();
								}
							});
							text_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (cancelOnclierListener != null) {
										cancelOnclierListener.onClickOK();
									}
									dialog.dismiss();
								}
							});
						}
					} else {
						// Fallback builds four paragraphs separated by blank lines: text11 plain,
						// then texts 12, 13 and 14, each highlighted from its marker to its end.
						// Every marker must appear in its string, or indexOf returns -1 and
						// setSpan throws.
						String firstStr = context.getResources().getString(R.string.mv_deletedialog_text12);
                        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(firstStr);
                        spannableStringBuilder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), firstStr.indexOf("契约"), firstStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						String secondStr = context.getResources().getString(R.string.mv_deletedialog_text13);
                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(secondStr);
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), secondStr.indexOf("请联系"), secondStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						String thirdStr = context.getResources().getString(R.string.mv_deletedialog_text14);
                        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(thirdStr);
                        spannableStringBuilder3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), thirdStr.indexOf("历史"), thirdStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						text_content.setLineSpacing(0,1.1f);
						text_content.setText(context.getResources().getString(R.string.mv_deletedialog_text11));
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder1);
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder2);
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder3);
						text_determine.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onClickOK();
								}
								dialog.dismiss();
							}
						});
						text_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (cancelOnclierListener != null) {
									cancelOnclierListener.onClickOK();
								}
								dialog.dismiss();
							}
						});
					}
				} else if (code.equals("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_KEEP") && msg != null && !"".equals(msg)) {
					//导入确认（保留）弹窗
					text_content.setLineSpacing(0,1.1f);
					// The keep-import code must match exactly, unlike the prefix match of the
					// delete branch; parsing and wiring are the same.
					text_content.setGravity(Gravity.START);
					byte[] base64Msg = Base64.decode(msg.getBytes(), Base64.DEFAULT);
					String newMsg = new String(base64Msg);
					Gson gson = new Gson();
					DeleteDialogMsgTopBean msgDetailBean = null;
                    try {
                        msgDetailBean = gson.fromJson(newMsg, DeleteDialogMsgTopBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (msgDetailBean != null && msgDetailBean.getTitle() != null && msgDetailBean.getMessage() != null && msgDetailBean.getButton() != null) {
						TextView title = (TextView)view.findViewById(R.id.text_dialog_content1);
						if (!"".equals(msgDetailBean.getTitle())) {
							title.setText(msgDetailBean.getTitle());
						}
						if (msgDetailBean.getMessage().size() > 0) {
							int size = msgDetailBean.getMessage().size();
							for (int i = 0; i < size; i ++) {
								String str = msgDetailBean.getMessage().get(i).getStr();
								String clrl = msgDetailBean.getMessage().get(i).getClorl();
								if (clrl == null || "".equals(clrl) || !clrl.startsWith("#")) {
									clrl = "#1a1a1a";
								}
								if (str != null && !"".equals(str)) {
									SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(clrl)), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
									text_content.append(spannableStringBuilder);
								}
							}
						}
						List<DeleteDialogBtnDetailBean> btnList = msgDetailBean.getButton();
						if (btnList.size() == 2) {
							DeleteDialogBtnDetailBean btn1 = btnList.get(0);
							DeleteDialogBtnDetailBean btn2 = btnList.get(1);
							if ("1".equals(btn1.getAction())) {
								text_determine.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							} else {
								text_determine.setText(MvUtils.nullSafe(btn2.getTitle()));
								text_determine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (listener != null) {
											listener.onClickOK();
										}
										dialog.dismiss();
									}
								});
								text_cancel.setText(MvUtils.nullSafe(btn1.getTitle()));
								text_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (cancelOnclierListener != null) {
											cancelOnclierListener.onClickOK();
										}
										dialog.dismiss();
									}
								});
							}
						} else {
							text_determine.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (listener != null) {
										listener.onClickOK();
									}
									dialog.dismiss();
								}
							});
							text_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (cancelOnclierListener != null) {
										cancelOnclierListener.onClickOK();
									}
									dialog.dismiss();
								}
							});
						}
					} else {
						// Fallback as in the delete branch, with texts 21 to 24; in text 23 the
						// highlight runs between two markers instead of to the end.
						String firstStr = context.getResources().getString(R.string.mv_deletedialog_text22);
                        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(firstStr);
                        spannableStringBuilder1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), firstStr.indexOf("契约"), firstStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						String secondStr = context.getResources().getString(R.string.mv_deletedialog_text23);
                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(secondStr);
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), secondStr.indexOf("使用"), secondStr.indexOf("进行"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						String thirdStr = context.getResources().getString(R.string.mv_deletedialog_text24);
                        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(thirdStr);
                        spannableStringBuilder3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_e6ac23, null)), thirdStr.indexOf("契约"), thirdStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						text_content.setLineSpacing(0,1.1f);
						text_content.setText(context.getResources().getString(R.string.mv_deletedialog_text21));
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder1);
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder2);
						text_content.append("\n");
						text_content.append("\n");
						text_content.append(spannableStringBuilder3);
						text_determine.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onClickOK();
								}
								dialog.dismiss();
							}
						});
						text_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (cancelOnclierListener != null) {
									cancelOnclierListener.onClickOK();
								}
								dialog.dismiss();
							}
						});
					}
				}
				// The close icon is wired in every case and only dismisses. If no branch matched,
				// or the message was empty, it is the only listener set.
				img_Close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return view;
			}

		});
	}

	public static void showDialogMVNoTitle(final Context context, final OnClickOKListener listener, final String code) {
		// Single-button dialog with no title, built through showDialogMvBase, whose text comes
		// from the code's message.
		showDialogMvBase(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_notitledialog, null);
				TextView text_content = view.findViewById(R.id.text_dialog_content1);
				TextView text_determine = view.findViewById(R.id.text_dialog_determine);
				String msg = MessageHelp.getMsgContent(code);
				if (msg != null && msg.contains("\\n")) {
					msg = msg.replace("\\n", "\n");
				}
				// One piece gets a fixed confirm label; two or more use piece 1 as the label and
				// ignore the rest.
				if (msg != null && !msg.equals("")) {
					String[] msgs = msg.split("§");
					if (msgs.length == 1) {
						text_content.setText(msgs[0]);
						text_determine.setText("确定");
					} else {
						text_content.setText(msgs[0]);
						text_determine.setText(msgs[1]);
					}
				} else {
					text_content.setText(context.getResources().getString(R.string.text_dialog_default));
					text_determine.setText("确定");
				}

				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

	public static void showDialogMVError(final Context context, final OnClickOKListener listener, final String code) {
		// Same layout, lookup, split and wiring as showDialogMVNoTitle.
		showDialogMvBase(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_mv_notitledialog, null);
				TextView text_content = view.findViewById(R.id.text_dialog_content1);
				TextView text_determine = view.findViewById(R.id.text_dialog_determine);
				String msg = MessageHelp.getMsgContent(code);
				if (msg != null && msg.contains("\\n")) {
					msg = msg.replace("\\n", "\n");
				}
				if (msg != null && !msg.equals("")) {
					String[] msgs = msg.split("§");
					if (msgs.length == 1) {
						text_content.setText(msgs[0]);
						text_determine.setText("确定");
					} else {
						text_content.setText(msgs[0]);
						text_determine.setText(msgs[1]);
					}
				} else {
					text_content.setText(context.getResources().getString(R.string.text_dialog_default));
					text_determine.setText("确定");
				}

				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}


	/**
	 * Null-context and finishing guards, MvDialog style, back key disabled and a transparent
	 * window background; no dimming and no dismiss listener are applied here.
	 */
	public static LoadDialog showDialogMvBase(Context context, DialogViewListener listener,int offsetDP) {
		if (context == null) {
			return null;
		}
		if (((Activity) context).isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.MvDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	public static void showTipsDialog(Context context, final DialogHint.OnClickOKListener listener, String code, String unionInfo) {
		// Built on showDialogExpirationDate, so closing resets alpha to 1.0 even though this
		// callback never dims.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);
				TextView text_content = (TextView) view.findViewById(R.id.text_dialog_content1);
				TextView text_determine = (TextView) view.findViewById(R.id.text_dialog_determine);
				String msg = MessageHelp.getMsgContent(code);
				if (msg != null && msg.contains("\\n")) {
					msg = msg.replace("\\n", "\n");
				}
				// One piece gives the text with a fixed label, and two give text and label. Three
				// or more pieces, or no message, show unionInfo instead with the fixed label; here
				// unionInfo is used as given, not split.
				if (msg != null && !msg.equals("")) {
					String[] msgs = msg.split("§");
					if (msgs.length == 1) {
						text_content.setText(msgs[0]);
						text_determine.setText("知道了");
					} else if (msgs.length == 2) {
						text_content.setText(msgs[0]);
						text_determine.setText(msgs[1]);
					} else {
						text_content.setText(unionInfo);
						text_determine.setText("知道了");
					}
				} else {
					text_content.setText(unionInfo);
					text_determine.setText("知道了");
				}

				text_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

	public static void showTipsDialogDoubleBtn(Context context, final DialogHint.OnClickOKListener listener1, final OnClickOKListener listener2, String code, String unionInfo) {
		// Two-button dialog on layout_dialog_realnameauth, where the code's message is tried first
		// and unionInfo is the backup.
		showDialogExpirationDate(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_realnameauth, null);
				TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
				TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
				TextView dialog_cancal = (TextView) view.findViewById(R.id.dialog_cancal);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				dialog_title.setGravity(Gravity.START);
                // The title is left-aligned and given a scrolling movement method, so its text can
                // scroll within the view.
                dialog_title.setMovementMethod(ScrollingMovementMethod.getInstance());

				//拆分字符串
				String content = MessageHelp.getMsgContent(code);

				if (content != null && content.contains("\\n")) {
					content = content.replace("\\n", "\n");
				}

				if (content != null && !content.equals("")) {
					String[] msg = content.split("§");
					// Three pieces from the code give title§confirm§cancel. Any other count, or no
					// message, splits unionInfo instead, which must then have at least three §
					// pieces or the index throws. Example: unionInfo "Verify?§Go§Later" gives
					// title Verify?, confirm Go, cancel Later.
					if (msg.length == 3) {
						dialog_info.setVisibility(View.GONE);
						dialog_title.setText(msg[0]);

						dialog_cancal.setText(msg[2]);
						dialog_confirm.setText(msg[1]);
					} else {
						String[] unionInfos = unionInfo.split("§");

						dialog_info.setVisibility(View.GONE);
						dialog_title.setText(unionInfos[0]);
						dialog_cancal.setText(unionInfos[2]);
						dialog_confirm.setText(unionInfos[1]);
					}
				} else {
					String[] unionInfos = unionInfo.split("§");
					dialog_info.setVisibility(View.GONE);
					dialog_title.setText(unionInfos[0]);
					dialog_cancal.setText(unionInfos[2]);
					dialog_confirm.setText(unionInfos[1]);
				}


				dialog_cancal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener2 != null) {
							listener2.onClickOK();
						}
						dialog.dismiss();
					}
				});
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener1 != null) {
							listener1.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		}, 0);
	}

    /**
     * 弹出实名认证提示语
     */
    public static void showRealNameDialog(final Activity context, final DialogHint.OnClickOKListener listener1, String webStr) {

        // Uses showDialogCancellation, which takes the Activity directly and neither dims nor
        // restores the window.
        showDialogCancellation(context, new DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_realname_web, null);
                WebView web_realname = (WebView) view.findViewById(R.id.web_realname);
                // The HTML string is loaded with a null base URL, which WebView treats as
                // about:blank.
                web_realname.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);

                TextView text_confirm_realname_web = (TextView) view.findViewById(R.id.text_confirm_realname_web);

                text_confirm_realname_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm reports to listener1 before closing; the cancel view below only
                        // dismisses.
                        if (listener1 != null) {
                            listener1.onClickOK();
                        }
                        dialog.dismiss();
                    }
                });
                TextView dialog_cancel_realname_web = (TextView) view.findViewById(R.id.dialog_cancal_realname_web);
                dialog_cancel_realname_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return view;
            }

        });
    }

    public static void showTipsDialogConfirmBtn(Activity context, final DialogHint.OnClickOKListener listener, String code, String unionInfo) {
        // Single-button dialog through showDialogCancellation, with the same piece rules as
        // showTipsDialog but a different fixed label.
        showDialogCancellation(context, new DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_onebtn, null);
                TextView text_title = (TextView) view.findViewById(R.id.text_dialog_content1);
                TextView text_content = (TextView) view.findViewById(R.id.text_dialog_content2);
                TextView text_determine = (TextView) view.findViewById(R.id.text_dialog_determine);
                // Title: fixed resource at 18sp and normal weight. Content: 14sp, 72 px side
                // padding, a resource colour and normal weight, and it is made visible.
                text_title.setTextSize(18);
                text_title.setText(R.string.identitycard_dialog_title);
                text_title.setTypeface(null, Typeface.NORMAL);
                text_content.setTextSize(14f);
                text_content.setPadding(72,0,72,0);
                text_content.setTextColor(context.getResources().getColor(R.color.color_soc_words1, null));
                text_content.setTypeface(null, Typeface.NORMAL);
                text_content.setVisibility(View.VISIBLE);
                String msg = MessageHelp.getMsgContent(code);
                if (msg != null && msg.contains("\\n")) {
                    msg = msg.replace("\\n", "\n");
                }
                // One piece gives content with a fixed label, and two give content and label.
                // Three or more, or no message, show unionInfo as given.
                if (msg != null && !msg.equals("")) {
                    String[] msgs = msg.split("§");
                    if (msgs.length == 1) {
                        text_content.setText(msgs[0]);
                        text_determine.setText("确定");
                    } else if(msgs.length == 2) {
                        text_content.setText(msgs[0]);
                        text_determine.setText(msgs[1]);
                    } else {
                        text_content.setText(unionInfo);
                        text_determine.setText("确定");
                    }
                } else {
                    text_content.setText(unionInfo);
                    text_determine.setText("确定");
                }

                text_determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickOK();
                        }
                        dialog.dismiss();
                    }
                });
                return view;
            }

        });
    }

	/**
	 * 协议确认提醒弹框，协议文字可点击打开隐私页面
	 */
	public void showAgreementRemindDialog(Context context, final OnClickOKListener listener1, final OnClickOKListener listener2) {
		// Instance method, so it needs a DialogHint object; it goes through showDialogMv, so the
		// dialog is non-cancelable with a transparent window background.
		showDialogMv(context, new DialogViewListener() {
			@Override
			public View showView(LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement_remind, null);
				TextView text_info = view.findViewById(R.id.text_dialog_agree_info);
				TextView text_confirm = view.findViewById(R.id.btn_dialog_agree_confirm);
				TextView text_cancel = view.findViewById(R.id.btn_dialog_agree_cancel);
				SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.agreement_info));
				// The clickable, underline and colour spans all cover characters 4 up to 37 of
				// agreement_info, so that string must be at least 37 characters long or setSpan
				// throws; the other characters stay plain.
				spannableString.setSpan(new UserAgreementCheckTextView(context), 4, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new UnderlineSpan(), 4, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_soc_136fd8, null)), 4, 37, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				text_info.setText(spannableString);
				// LinkMovementMethod is what delivers taps to the ClickableSpan, and the
				// transparent highlight colour hides the tap highlight on the span.
				text_info.setMovementMethod(LinkMovementMethod.getInstance());
				text_info.setHighlightColor(Color.TRANSPARENT);
				// Confirm runs listener1 and cancel runs listener2, each before dismiss.
				text_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener1 != null) {
							listener1.onClickOK();
						}
						dialog.dismiss();
					}
				});
				text_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener2 != null) {
							listener2.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		});
	}

	/**
	 * Non-static inner class, since onClick calls the instance method openPrivacy; it therefore
	 * needs an enclosing DialogHint instance.
	 */
	private class UserAgreementCheckTextView extends ClickableSpan {

		private Context context;

		public UserAgreementCheckTextView(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			openPrivacy(context);
		}

		/**
		 * 去掉链接下划线
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link colour and underline, which the next two lines then
			// override with blue and no underline.
			super.updateDrawState(ds);
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}

	}

	// 打开隐私页面
	public void openPrivacy(Context context) {
		// context is the one given to showAgreementRemindDialog, which showDialogMv has already
		// cast to Activity, so starting the privacy Activity from it needs no new-task flag.
		Intent privacyIntent = new Intent(context, LoginSplashPrivacyActivity.class);
		context.startActivity(privacyIntent);
	}

	/**
	 * Takes an Activity directly, so no cast is needed. It uses the MvDialog style but leaves the
	 * window background as the style sets it, and applies no dimming, offset or dismiss listener.
	 */
	public static LoadDialog showDialogCancellation(Activity context, DialogViewListener listener) {
		if (context.isFinishing()) {
			return null;
		}
		LoadDialog dialog;
		dialog = new LoadDialog(context, R.style.MvDialog);
		View view = listener.showView(dialog);
		dialog.setView(view);
		dialog.setCancelable(false);

		//若不加.show()，弹出框不会显示
		dialog.show();
		return dialog;
	}

	public static void showCancellationDialog(Activity context, final OnClickOKListener listener, String webStr) {
		// Shows HTML content with a single confirm button, through showDialogCancellation.
		showDialogCancellation(context, new DialogViewListener() {
			@Override
			public View showView(final LoadDialog dialog) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cancellation, null);
				WebView contentView = (WebView) view.findViewById(R.id.web_dialog_agree_info);
				WindowManager wm = context.getWindowManager();
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
				int viewSize = Util.dip2px(context, 70);
				// The WebView is the screen width minus 70dp: on a 1080 px wide screen where
				// dip2px gives 210 px for 70dp, it is 870 px wide. The cast requires the WebView's
				// parent to be a LinearLayout.
				layoutParams.width = (int) (dm.widthPixels * 1.0 - viewSize);
				contentView.setLayoutParams(layoutParams);
				contentView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.btn_dialog_agree_confirm);
				// The only button wired here: it runs the listener and then closes the dialog.
				dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickOK();
						}
						dialog.dismiss();
					}
				});
				return view;
			}

		});
	}
}
