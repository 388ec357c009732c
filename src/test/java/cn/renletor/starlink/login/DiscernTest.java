package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.DiscernActivity;
import cn.renletor.starlink.activity.DiscernResultActivity;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DiscernBean;
import cn.renletor.starlink.util.HttpClientForSave;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Read an ID card or a tax ticket by photo: the photo OCR (C5001) behind the discern screens, the
 * result screen handing the number and name back, and the ID-card reader engine, which has no licence here.
 * (Native graphics: photos are real JPEGs.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscernTest extends LoginTestBase {

    @Before
    public void grantCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The system creates the camera preview's surface; the camera opens on it. Then the shutter is pressed. */
    private static void takePhoto(DiscernActivity discern) {
        SurfaceView preview = discern.findViewById(R.id.surface_discern);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        tap(discern, R.id.img_discern_confirm);
    }

    @Test
    public void retakingAnIdCardPhotoThatShowsNoCardIsNotRead() {
        // The result screen's "once more" opens the ID-card camera; the photo goes to the OCR (C5001).
        login("starlink05", "pass5678");
        Bundle extras = new Bundle();
        extras.putInt("pageId", 8);
        extras.putString("discernCode", "0");
        DiscernResultActivity result = open(DiscernResultActivity.class, "number_discern_result", extras);
        tap(result, R.id.img_identityresult_oncemore);
        DiscernActivity discern = next(result, DiscernActivity.class);
        takePhoto(discern);
        waitForDialog("识别失败，请重新拍摄。");
    }

    @Test
    public void aTaxTicketCannotBeReadWithoutTheInvoiceEngine() {
        // The company form's tax-number camera (a landscape screen): the invoice OCR engine has no licence here.
        RuntimeEnvironment.setQualifiers("+land");
        login("starlink06", "pass6789");
        AccountActivationActivity company = open(AccountActivationActivity.class, "account_activation", null);
        tap(company, R.id.img_activation_discernbill);
        DiscernActivity discern = next(company, DiscernActivity.class);
        takePhoto(discern);
        waitForDialog("识别失败，请重新拍摄。");
    }

    @Test
    public void theResultScreenHandsTheNumberAndNameBack() {
        Bundle extras = new Bundle();
        extras.putInt("pageId", 8);
        extras.putString("discernCode", "320102199501011234;孙悦");
        DiscernResultActivity result = open(DiscernResultActivity.class, "number_discern_result", extras);
        assertEquals("320102199501011234", text(result, R.id.text_identityresult_result));
        tap(result, R.id.img_identityresult_confirm);
        assertEquals("320102199501011234", AppMain.getInstance().discernCode);
        assertEquals("孙悦", AppMain.getInstance().discernName);
    }

    /** The upload DiscernActivity makes (IMAGE_STR, IMAGE_TYPE to the C5001 address) and the app's parser of the reply. */
    private DiscernBean recognise(Bitmap photo, int imageType) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><IMAGE_STR>" + Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)
                + "</IMAGE_STR><IMAGE_TYPE>" + imageType + "</IMAGE_TYPE></SPML>";
        DiscernBean bean = new DiscernBean();
        assertEquals("070000", InsurancePointConnector.getInstance().receiveDiscernResult(
                HttpClientForSave.httpPostImg(GbmoInterface.getServiceUrl("C5001"), xml), bean));
        return bean;
    }

    @Test
    public void aReadablePhotoGivesTheCardOnTheAccount() {
        login("starlink05", "pass5678");
        DiscernBean card = recognise(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888), 2);
        assertEquals("110101199003071234", card.getIdcardStr());
        assertEquals("赵磊", card.getNameStr());
    }

    @Test
    public void theIdCardReaderWithoutItsLicenceSaysSo() {
        // From the launcher: the unactivated owner's activation form, ID card picked, its camera button.
        activationForm("starlink05", "pass5678");
        press("relative_activation_certificates");
        waitFor("the ID types", () -> latestPopup() != null);
        tap(latestPopup().getContentView().findViewById(R.id.loop_ok));
        press("img_activation_discern");
        assertEquals("初始化核心失败,错误码:21未读取到授权文件", ShadowToast.getTextOfLatestToast());
    }
}
