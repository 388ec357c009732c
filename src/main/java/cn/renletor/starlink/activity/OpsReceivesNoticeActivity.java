/*
 * Shows a received-operation confirmation dialog over the lock screen, and can hand the user to
 * LoginSplashActivity in "opehistory-service" mode. onResume lifts the keyguard and acquires a
 * wake lock. The first time the window gains focus, the dialog opens. The dialog handler and
 * onDestroy both call releaseScreen, which restores the keyguard and releases the wake lock.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;

public class OpsReceivesNoticeActivity extends Activity {
    private KeyguardManager.KeyguardLock keyguardLock = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Makes the dialog open only on the first focus gain, even if the window gains focus again.
     */
    private boolean dialogDisplayed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance restarts from the splash screen in a cleared task instead of
        // showing the notice again. If starting it throws, the normal layout is shown.
        if (savedInstanceState != null) {
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.form_ops_receives_notice_layout);
        this.dialogDisplayed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        unlockScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.dialogDisplayed) {
            this.dialogDisplayed = true;
            openOpsReceivesForm();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseScreen();
        this.keyguardLock = null;
        this.wakeLock = null;
    }

    private void openOpsReceivesForm() {
        // what == 1 opens the splash screen with a VIEW action and the mode extra. Every message,
        // including what == 1, releases the screen and finishes this activity.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Intent intent = new Intent(OpsReceivesNoticeActivity.this, LoginSplashActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra("mode", "opehistory-service");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    OpsReceivesNoticeActivity.this.startActivity(intent);
                }
                OpsReceivesNoticeActivity.this.releaseScreen();
                OpsReceivesNoticeActivity.this.finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.dlg_msg_ops_received, handler);
    }

    /**
     * Acts only while the keyguard restricts input. It disables the keyguard through a lock that
     * is created once and reused. After the exit result, whether it succeeded or not, it creates
     * the wake lock if needed and acquires it unless it is already held.
     */
    private void unlockScreen() {
        KeyguardManager km = (KeyguardManager) getSystemService("keyguard");
        if (km.inKeyguardRestrictedInputMode()) {
            if (this.keyguardLock == null) {
                this.keyguardLock = km.newKeyguardLock("OpsReceivesKeyLock");
            }
            this.keyguardLock.disableKeyguard();
            km.exitKeyguardSecurely(new KeyguardManager.OnKeyguardExitResult() {
                @Override
                public void onKeyguardExitResult(boolean success) {
                    if (OpsReceivesNoticeActivity.this.wakeLock == null) {
                        OpsReceivesNoticeActivity.this.wakeLock = ((PowerManager) OpsReceivesNoticeActivity.this.getSystemService("power")).newWakeLock(268435482, "OpsReceivesWakeLock");
                    }
                    if (!OpsReceivesNoticeActivity.this.wakeLock.isHeld()) {
                        OpsReceivesNoticeActivity.this.wakeLock.acquire();
                    }
                }
            });
        }
    }

    /**
     * The wake lock is released only inside the keyguard branch, because it is created only after
     * the keyguard lock. The isHeld check lets both the dialog handler and onDestroy call this
     * safely.
     */
    private void releaseScreen() {
        if (this.keyguardLock != null) {
            this.keyguardLock.reenableKeyguard();
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }
}
