/*
 * Runs a two-photo identity check: the user chooses the ID card, passport or driving licence page,
 * picks an image for each of two slots, and each pick is copied into the cache directory and sent
 * for recognition right away. A recognised photo is shown in its slot and its path is stored in
 * donePath under "up" or "down". The bottom button submits both files only when both keys are
 * present. page_Status (1 ID card, 2 passport, 3 driving licence) and pic_position (1 upper slot,
 * 2 lower slot) are shared by the picker result, the recognition callbacks and the submit step,
 * and setPage empties donePath whenever the page changes. A successful ID or passport submission
 * moves to the licence tab through mHandler, and a successful licence submission closes the
 * screen.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.DriverLicenseBean;
import cn.renletor.starlink.activity_rt.bean.IdCardBean;
import cn.renletor.starlink.activity_rt.bean.IdCardImageRequestBean;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BaseActivity.callAgainBack so that callAgain can repeat one of the four requests,
 * chosen by number.
 */
public class RTIdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener, BaseActivity.callAgainBack {

    private static final String TAG = "travel_service";
    private TextView mToolbarTitleTv;
    private ImageView mToolbarBackIv;
    private TextView mBtn_bottom;

    private RadioGroup mRadioGroup;
    private ImageView iv_up;
    private ImageView iv_down;
    private TextView tv_up;
    private TextView tv_down;
    private TextView layout_tv1;
    private TextView layout_tv2;
    private TextView layout_tv3;
    /**
     * Selects the form: 1 ID card, 2 passport, 3 driving licence. It starts at 1, matching the ID
     * card placeholders that initView loads.
     */
    private int page_Status = 1;
    /**
     * Slot that the next picked image belongs to: 1 for iv_up, 2 for iv_down. It also serves as
     * the picker's request code, but onActivityResult reads this field rather than the request
     * code.
     */
    private int pic_position = 1;
    /**
     * ID card number returned by a successful ID or passport submission, and null until then.
     * getDriver_license compares the licence number against it.
     */
    private String elcIdCardNumber;
    /**
     * Per-page results: "up" and "down" hold the paths of recognised photos, and the other keys
     * hold recognised names and numbers. The submit methods read only "up" and "down". Every
     * setPage call clears it.
     */
    private Map<String, String> donePath = new HashMap<>();
    /**
     * Path of the most recently copied image, which callAgain resends.
     */
    private String path = "";

    /**
     * Opens this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RTIdentityAuthenticationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtidentityauthentication;
    }

    private void initView() {
        mToolbarTitleTv = findViewById(R.id.common_tv_tool_bar_title);
        mToolbarBackIv = findViewById(R.id.common_iv_tool_bar_back);
        mToolbarTitleTv.setText("身份认证");
        mToolbarBackIv.setOnClickListener(this);
        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("下一步");
        mBtn_bottom.setOnClickListener(this);

        iv_up = findViewById(R.id.iv_up);
        // Loads the ID card placeholders because page_Status starts at 1. setPage reloads the
        // placeholders on every later page change.
        Glide.with(this).load(R.drawable.bg_identity_a).into(iv_up);
        iv_up.setOnClickListener(this);
        iv_down = findViewById(R.id.iv_down);
        Glide.with(this).load(R.drawable.bg_identity_b).into(iv_down);
        iv_down.setOnClickListener(this);

        layout_tv1 = findViewById(R.id.layout_tv1);
        layout_tv2 = findViewById(R.id.layout_tv2);
        layout_tv2.setOnClickListener(this);
        layout_tv3 = findViewById(R.id.layout_tv3);
        tv_up = findViewById(R.id.tv_up);
        tv_down = findViewById(R.id.tv_down);
        mRadioGroup = findViewById(R.id.radioGroup);
        // Checking a tab resets the page: the left tab gives the ID card page (1) and the right
        // tab the licence page (3). The passport page (2) is reached only through layout_tv2.
        // mHandler's setChecked call also lands here.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_left:
                        page_Status = 1;
                        setPage();
                        break;
                    case R.id.rb_right:
                        page_Status = 3;
                        setPage();
                        break;
                }
            }
        });
    }

    /**
     * Redraws labels and placeholders for page_Status and clears donePath, so a photo recognised
     * on one page never counts toward another page's submit. A page value outside 1 to 3 only
     * clears donePath.
     */
    private void setPage() {
        donePath.clear();
        switch (page_Status) {
            case 1:
                layout_tv1.setText("上传身份证");
                layout_tv2.setText("切换护照上传 >");
                layout_tv2.setVisibility(View.VISIBLE);
                layout_tv3.setText("请确认照片无反光、信息完整、照片清晰");
                Glide.with(this).load(R.drawable.bg_identity_a).into(iv_up);
                tv_up.setText("上传带人像的一面");
                Glide.with(this).load(R.drawable.bg_identity_b).into(iv_down);
                tv_down.setText("上传带国徽的一面");
                break;
            case 2:
                layout_tv1.setText("上传护照");
                layout_tv2.setText("切换身份证上传 >");
                layout_tv2.setVisibility(View.VISIBLE);
                layout_tv3.setText("请确认照片无反光、信息完整、照片清晰");
                Glide.with(this).load(R.drawable.bg_passport).into(iv_up);
                tv_up.setText("第一页");
                Glide.with(this).load(R.drawable.bg_passport).into(iv_down);
                tv_down.setText("第二页");
                break;
            case 3:
                layout_tv1.setText("上传驾驶证");
                // The passport toggle is hidden on page 3, so layout_tv2 clicks normally arrive
                // only on pages 1 and 2.
                layout_tv2.setVisibility(View.GONE);
                layout_tv3.setText("请将驾照取出无反光，正页和副页分开上传");
                Glide.with(this).load(R.drawable.bg_driverlicense).into(iv_up);
                tv_up.setText("第一页");
                Glide.with(this).load(R.drawable.bg_driverlicense).into(iv_down);
                tv_down.setText("第二页");
                break;
        }
    }

    // 1: switch to the driver license tab, 2: close the page
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The handler is created while the activity is constructed, so it uses that thread's
        // looper, and the delayed messages below run there.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Checking rb_right fires the RadioGroup listener, which sets page 3 and calls
                    // setPage, emptying donePath before the licence photos are picked.
                    RadioButton radioButton = findViewById(R.id.rb_right);
                    radioButton.setEnabled(true);
                    radioButton.setChecked(true);
                    break;
                case 2:
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            case R.id.iv_up:
                pic_position = 1;
                // The slot is stored before the picker opens because onActivityResult uses
                // pic_position to name the cache file and choose the slot.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pic_position);
                break;

            case R.id.iv_down:
                pic_position = 2;
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pic_position);
                break;
            case R.id.btn_bottom:
                // Pages 1 and 2 both submit through the ID card endpoint. Only page 3 uses the
                // licence endpoint.
                if (donePath.containsKey("up") && donePath.containsKey("down")) {//同时上传了正反面
                    if (page_Status == 3) {
                        showLodingDialog();
                        getDriving_license_image_requests();
                    } else {
                        showLodingDialog();
                        getId_card_image_requests();
                    }
                } else {//上传资料不完整
                    // This branch is reached only when a slot is missing, so each page shows one
                    // toast naming the first missing photo. For example, on page 1 with only
                    // "down" present, the toast asks for the front.
                    if (page_Status == 1) {//上传身份证
                        if (!donePath.containsKey("up")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择身份证正面照");
                            return;
                        }
                        if (!donePath.containsKey("down")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择身份证背面照");
                            return;
                        }

                    } else if (page_Status == 2) {//上传护照
                        if (!donePath.containsKey("up")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择护照第一页");
                            return;
                        }
                        if (!donePath.containsKey("down")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择护照第二页");
                            return;
                        }
                    } else if (page_Status == 3) {//上传驾驶证
                        if (!donePath.containsKey("up")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择驾驶证第一页");
                            return;
                        }
                        if (!donePath.containsKey("down")) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "请选择驾驶证第二页");
                            return;
                        }
                    }
                }
                break;
            case R.id.layout_tv2:
                // Toggles between ID card and passport. At page 3 the value stays 3, but setPage
                // still runs and clears donePath.
                if (page_Status == 1) {
                    page_Status = 2;
                } else if (page_Status == 2) {
                    page_Status = 1;
                }
                setPage();
                break;
        }
    }

    private void closeChoosePictrueDialog() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选中的照片复制到缓存文件后送去识别
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The timestamp gives every pick its own file, so a new pick never overwrites a file
            // whose path donePath still holds. The slot number in the name comes from
            // pic_position.
            File file = new File(getCacheDir(), "identity_" + pic_position + "_" + System.currentTimeMillis() + ".png");
            // Both streams are closed by try-with-resources, and the 8192-byte buffer copies until
            // read returns 0 or -1. Any IOException or RuntimeException while opening or copying
            // shows the failure toast, skips recognition and leaves path unchanged.
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException | RuntimeException e) {
                ToastUtil.showShort(this, "图像识别失败，请重新上传");
                return;
            }
            path = file.getPath();
            // Passport photos also go to the ID card recognizer. Only page 3 uses licence
            // recognition.
            if (page_Status == 3) getDriver_license(path); else getIdCard(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Submits the two recognised photos of page 1 or 2 as multipart parts "front" and "back",
     * using the stored full paths as the part file names. Both "up" and "down" must be present,
     * because new File with a null path throws NullPointerException.
     */
    private void getId_card_image_requests() {
        // The Authorization value is the stored tokenType and accessToken joined by one space. All
        // four upload methods and both recognition methods build it the same way.
        String authString = SpUtils.getString(RTIdentityAuthenticationActivity.this, "tokenType") + " " + SpUtils.getString(RTIdentityAuthenticationActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authString);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file1 = new File(donePath.get("up"));
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/png"), file1);

        File file2 = new File(donePath.get("down"));
        RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/png"), file2);

        builder.addFormDataPart("front", donePath.get("up"), requestFile1);
        builder.addFormDataPart("back", donePath.get("down"), requestFile2);
        // Only the parts of the built body are passed on, because the service method takes a list
        // of parts.
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .id_card_image_requests(headers, parts)
                .enqueue(new Callback<IdCardImageRequestBean>() {
                    @Override
                    public void onResponse(Call<IdCardImageRequestBean> call, Response<IdCardImageRequestBean> response) {
                        dismissLodingDialog();
                        // Success here is 201, while the recognition calls expect 200. The
                        // returned ID number is kept for the licence check, and 500 ms later
                        // message 1 switches to the licence tab, which clears donePath.
                        if (response.code() == 201) {
                            elcIdCardNumber = response.body().getElc_id_card_number();
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交成功");
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessageDelayed(msg, 500);
                        } else {
                            // Error path shared by all four requests. A non-empty error body
                            // containing "code" goes to toastErrorMessage, a non-empty body
                            // without it shows no toast, and an empty or unreadable body shows
                            // 提交失败.
                            String errorMsg = "";
                            try {
                                errorMsg = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!errorMsg.equals("")) {
                                if (errorMsg.contains("code")) {
                                    toastErrorMessage(errorMsg);
                                }
                            } else {
                                ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IdCardImageRequestBean> call, Throwable t) {
                        dismissLodingDialog();
                        // On transport failure the toast depends on the network check: 提交失败 when a
                        // usable network is found, otherwise a network hint shown through the
                        // application context.
                        if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交失败");
                        } else {
                            ToastUtil
                                    .showShort(AppMain.getInstance().getApplicationContext(), "网络请求失败，请检查您的网络");
                        }
                    }
                });
    }

    /**
     * Uses the same header and "front"/"back" form as getId_card_image_requests, but sends the
     * page 3 licence photos to the licence endpoint. The response is typed as
     * IdCardImageRequestBean and its body is never read.
     */
    private void getDriving_license_image_requests() {
        String authString = SpUtils.getString(RTIdentityAuthenticationActivity.this, "tokenType") + " " + SpUtils.getString(RTIdentityAuthenticationActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authString);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file1 = new File(donePath.get("up"));
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/png"), file1);

        File file2 = new File(donePath.get("down"));
        RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/png"), file2);

        builder.addFormDataPart("front", donePath.get("up"), requestFile1);
        builder.addFormDataPart("back", donePath.get("down"), requestFile2);
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .driving_license_image_requests(headers, parts)
                .enqueue(new Callback<IdCardImageRequestBean>() {
                    @Override
                    public void onResponse(Call<IdCardImageRequestBean> call, Response<IdCardImageRequestBean> response) {
                        dismissLodingDialog();
                        // On 201, message 2 finishes the activity after 500 ms. elcIdCardNumber is
                        // not changed by this call.
                        if (response.code() == 201) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交成功，正在为您急速审核");
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessageDelayed(msg, 500);
                        } else {
                            String errorMsg = "";
                            try {
                                errorMsg = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!errorMsg.equals("")) {
                                if (errorMsg.contains("code")) {
                                    toastErrorMessage(errorMsg);
                                }
                            } else {
                                ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IdCardImageRequestBean> call, Throwable t) {
                        dismissLodingDialog();
                        if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交失败");
                        } else {
                            ToastUtil
                                    .showShort(AppMain.getInstance().getApplicationContext(), "网络请求失败，请检查您的网络");
                        }
                    }
                });
    }

    /**
     * Sends one photo for recognition. On success it shows the photo in the slot that
     * pic_position gave when it was sent and records its path in donePath. No loading dialog is
     * shown, so the callbacks dismiss none.
     */
    private void getIdCard(String path) {
        String authString = SpUtils.getString(RTIdentityAuthenticationActivity.this, "tokenType") + " " + SpUtils.getString(RTIdentityAuthenticationActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authString);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        //添加参数
        builder.addFormDataPart("dokey", "dovalue");
        //添加上传的图片文件
        builder.addFormDataPart("file", file.getName(), requestFile);
        List<MultipartBody.Part> parts = builder.build().parts();

        // Because these finals are captured, a slot change while the request is pending does not
        // redirect the result. For example, if the user taps iv_down while an upper-slot request
        // is in flight, pic_position becomes 2, but this callback still fills iv_up.
        final int position = pic_position;
        final int status = page_Status;
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .id_card(headers, parts)
                .enqueue(new Callback<IdCardBean>() {
                    @Override
                    public void onResponse(Call<IdCardBean> call, Response<IdCardBean> response) {
                        if (response.code() == 200) {
                            // The slot and page are taken when the request is sent. A result that
                            // arrives after the page has changed is dropped.
                            if (page_Status != status) return;
                            switch (position) {
                                case 1:
                                    // The upper slot accepts only a first card with side "front"
                                    // and the lower slot only "back". An empty list or the other
                                    // side shows the failure toast and leaves donePath unchanged,
                                    // and this holds on the passport page too.
                                    if (response.body().getCards().size() == 0 || !response.body().getCards().get(0).getSide().equals("front")) {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                                        return;
                                    }
                                    // The random signature gives Glide a new cache key on every
                                    // load, so the picked file is always decoded again instead of
                                    // being served from cache.
                                    Glide.with(RTIdentityAuthenticationActivity.this).load(file)
                                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                                            .into(iv_up);
                                    donePath.put("up", path);
                                    // Name and number are stored next to the path, but
                                    // getId_card_image_requests does not send them.
                                    donePath.put("elc_id_card_name", response.body().getCards().get(0).getName());
                                    donePath.put("elc_id_card_number", response.body().getCards().get(0).getId_card_number());
                                    ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别成功");
                                    break;
                                case 2:
                                    if (response.body().getCards().size() == 0 || !response.body().getCards().get(0).getSide().equals("back")) {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                                        return;
                                    }
                                    Glide.with(RTIdentityAuthenticationActivity.this).load(file)
                                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                                            .into(iv_down);
                                    donePath.put("down", path);
                                    ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别成功");
                                    break;
                            }
                        } else {
                            String errorMsg = "";
                            try {
                                errorMsg = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!errorMsg.equals("")) {
                                if (errorMsg.contains("code")) {
                                    toastErrorMessage(errorMsg);
                                }
                            } else {
                                ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IdCardBean> call, Throwable t) {
                        if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                        } else {
                            ToastUtil
                                    .showShort(AppMain.getInstance().getApplicationContext(), "网络请求失败，请检查您的网络");
                        }
                    }
                });
    }

    /**
     * Licence counterpart of getIdCard. It uses the same header, form fields and page/slot
     * snapshot, but posts to driver_license and checks the main and second-page lists instead of a
     * side.
     */
    private void getDriver_license(String path) {
        String authString = SpUtils.getString(RTIdentityAuthenticationActivity.this, "tokenType") + " " + SpUtils.getString(RTIdentityAuthenticationActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authString);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        //添加参数
        builder.addFormDataPart("dokey", "dovalue");
        //添加上传的图片文件
        builder.addFormDataPart("file", file.getName(), requestFile);
        List<MultipartBody.Part> parts = builder.build().parts();

        final int position = pic_position;
        final int status = page_Status;
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .driver_license(headers, parts)
                .enqueue(new Callback<DriverLicenseBean>() {
                    @Override
                    public void onResponse(Call<DriverLicenseBean> call, Response<DriverLicenseBean> response) {
                        if (response.code() == 200) {
                            // As in getIdCard: the slot and page are taken when the request is
                            // sent, and a result arriving after the page has changed is dropped.
                            if (page_Status != status) return;
                            switch (position) {
                                case 1:
                                    // The first page needs a non-empty main list. The name and
                                    // licence number of its first entry are stored, and the
                                    // second-page check later reads that number.
                                    if (response.body().getMain().size() == 0) {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                                        return;
                                    }
                                    Glide.with(RTIdentityAuthenticationActivity.this).load(file)
                                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                                            .into(iv_up);
                                    donePath.put("up", path);
                                    donePath.put("elc_driving_license_name", response.body().getMain().get(0).getName().getContent());
                                    donePath.put("elc_driving_license_number", response.body().getMain().get(0).getLicense_number().getContent());
                                    ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别成功");
                                    break;
                                case 2:
                                    // The second page needs only a non-empty second list. Nothing
                                    // from that list is stored beyond the path.
                                    if (response.body().getSecond().size() == 0) {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                                        return;
                                    }
                                    Glide.with(RTIdentityAuthenticationActivity.this).load(file)
                                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                                            .into(iv_down);
                                    donePath.put("down", path);
                                    // The photo is kept either way, and this only chooses the
                                    // toast. The warning needs elcIdCardNumber, which only a prior
                                    // ID submission sets. If the first page has not been
                                    // recognised, the stored number is null, so a set
                                    // elcIdCardNumber also gives the warning.
                                    if (elcIdCardNumber == null || elcIdCardNumber.equals(donePath.get("elc_driving_license_number"))) {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别成功");
                                    } else {
                                        ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "驾驶证和身份证号码不一致，提交后可能会导致身份审核失败。");
                                    }
                                    break;
                            }
                        } else {
                            String errorMsg = "";
                            try {
                                errorMsg = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!errorMsg.equals("")) {
                                if (errorMsg.contains("code")) {
                                    toastErrorMessage(errorMsg);
                                }
                            } else {
                                ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverLicenseBean> call, Throwable t) {
                        if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "图像识别失败，请重新上传");
                        } else {
                            ToastUtil
                                    .showShort(AppMain.getInstance().getApplicationContext(), "网络请求失败，请检查您的网络");
                        }
                    }
                });
    }

    @Override
    public void callAgain(int num) {
        switch (num) {
            case 1:
                getIdCard(path);
                break;
            case 2:
                getDriver_license(path);
                break;
            case 3:
                showLodingDialog();
                getId_card_image_requests();
                break;
            case 4:
                showLodingDialog();
                getDriving_license_image_requests();
        }
    }

    /** Shows the message of an error body that holds "code"; a body that is not valid JSON shows 提交失败. */
    private void toastErrorMessage(String errorMsg) {
        try {
            Gson gson = new Gson();
            // The parsed message is shown as it is. Only a JSON syntax error falls back to 提交失败.
            BaseBean baseBean = gson.fromJson(errorMsg, BaseBean.class);
            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, baseBean.getMessage());
        } catch (JsonSyntaxException e) {
            ToastUtil.showShort(RTIdentityAuthenticationActivity.this, "提交失败");
        }
    }
}
