/*
 * Shows a vehicle check screen where tapping the image area opens a full-screen popup offering a
 * camera app or an image picker, and where three rows of three image views reveal themselves one
 * step at a time. onCreate inflates the layout and calls initView only on a fresh start. initView
 * looks up every view and wires every click listener. showPopWindowData builds a new popup on each
 * tap of the image area, and its two choices start external activities with startActivityForResult
 * under request codes TAKE_PHOTO and 11. In each row, tapping the first view shows the second, and
 * tapping the second shows the third.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class SkbCarCheckActivitys extends Activity {

    private Context     context;
    private ImageView   page_back_account;
    private TextView    recordtitle;
    private LinearLayout skb_image_layout;
    // 定义pop
    private PopupWindow promptBoxPopupWindow;
    /**
     * Request code passed to startActivityForResult when the camera choice in the popup is tapped.
     */
    public static final int TAKE_PHOTO = 1;
    // 调用照相机返回图片文件
    private     Uri imageUri;

    // 从相册中选择
    public static final int CHOOSE_PHOTO = 2;
    private     int     payTypeIndex     = 0;
    private String orientation = null;
    //充电完成
    private ImageView chargecompleteview1;
    /**
     * The second and third views of each row are only ever made visible, by the click chain set up
     * in initView. Their starting visibility comes from the layout.
     */
    private ImageView chargecompleteview2;
    private ImageView chargecompleteview3;
    //未充电完成
    private ImageView notchargecompletview1;
    private ImageView notchargecompletview2;
    private ImageView notchargecompletview3;
    //检查
    private ImageView checkview1;
    private ImageView checkview2;
    private ImageView checkview3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start inflates the layout and wires the views. When the activity is
        // recreated with saved state, it restarts the app at LoginSplashActivity in a cleared task.
        if (savedInstanceState != null) {
            startActivity(new Intent(this, LoginSplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        // The layout must be set before initView runs, because initView finds each view by id and
        // would get null before any content view exists.
        setContentView(R.layout.activity_skb_car_check_activitys);
        initView();
    }
    //弹出拍照
    private void showPopWindowData() {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(SkbCarCheckActivitys.this).inflate(
                R.layout.openimage_popwindowlayout, null);
        // The content fills the parent in both directions, and the true argument already makes the
        // window focusable, so the setFocusable call below sets the same value again.
        promptBoxPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        promptBoxPopupWindow.setFocusable(true);

        // 初始化弹出框布局控件状态
        LinearLayout linearlayoutdakaizhifubao;
        LinearLayout linearlayoutwechat;
        linearlayoutdakaizhifubao = contentView.findViewById(R.id.dakaizhifubao);
        linearlayoutwechat = contentView.findViewById(R.id.wechatlinearlayout);
        // 设置背景
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        try {
            // The popup is anchored to the window of the skb_image_layout view and placed at its
            // bottom. Any exception from showing it is logged and swallowed, and the click
            // listeners below are still attached to the popup's content.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.skb_image_layout), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow",e.toString());
        }

        // 启动相机程序
        linearlayoutdakaizhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks a camera app to take a picture and write it to imageUri. The result comes
                // back under request code TAKE_PHOTO.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_PHOTO);
                Log.e("---dakaizhifubao", "onClick:ss " );

            }
        });
        linearlayoutwechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker for any openable image. The extras ask for a 1:1 crop and an 80
                // by 80 output with the bitmap returned in the result data, and the result comes
                // back under request code 11.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);// 裁剪框比例
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 80);// 输出图片大小
                intent.putExtra("outputY", 80);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 11);

            }
        });
    }
    private void initView(){

        // Each tap on the image area calls showPopWindowData, which inflates and shows a new popup
        // and replaces the promptBoxPopupWindow field.
        skb_image_layout = findViewById(R.id.skb_image_layout);
        skb_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowData();
            }
        });

        page_back_account  = findViewById(R.id.page_back_account);
        recordtitle  = findViewById(R.id.recordtitle);
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only closes this activity and passes no result.
                finish();
            }
        });

        chargecompleteview1  = findViewById(R.id.chargecompleteview1);
        chargecompleteview2 = (ImageView) findViewById(R.id.chargecompleteview2);
        chargecompleteview3 = (ImageView) findViewById(R.id.chargecompleteview3);
        // Each tap on the first view sets a new listener on the second view. Each tap on the
        // second view sets a new listener on the third. So the third view does nothing but log
        // until the first and then the second have been tapped in that order.
        chargecompleteview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargecompleteview2.setVisibility(View.VISIBLE);
                chargecompleteview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chargecompleteview3.setVisibility(View.VISIBLE);
                        chargecompleteview3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("----data", "onClick: +complet" );
                            }
                        });
                    }
                });
            }
        });
        notchargecompletview1  = findViewById(R.id.notchargecompletview1);
        notchargecompletview2 = (ImageView) findViewById(R.id.notchargecompletview2);
        notchargecompletview3 = (ImageView) findViewById(R.id.notchargecompletview3);
        // Same three-step reveal as the charge-complete row, with its own three views.
        notchargecompletview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notchargecompletview2.setVisibility(View.VISIBLE);
                notchargecompletview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notchargecompletview3.setVisibility(View.VISIBLE);
                        notchargecompletview3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("----data", "onClick: +complet" );
                            }
                        });
                    }
                });
            }
        });
        checkview1  = findViewById(R.id.checkview1);
        checkview2 = (ImageView) findViewById(R.id.checkview2);
        checkview3 = (ImageView) findViewById(R.id.checkview3);
        // Same three-step reveal again, for the check row.
        checkview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkview2.setVisibility(View.VISIBLE);
                checkview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkview3.setVisibility(View.VISIBLE);
                        checkview3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("----data", "onClick: +complet" );
                            }
                        });
                    }
                });
            }
        });
    }
}
