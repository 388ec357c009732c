package cn.renletor.starlink.skb;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;


import org.junit.Test;

/**
 * Unlocking with the phone. The key box is reached over Android's Bluetooth (Robolectric's
 * radio, where no key box is in range): the key connects only with Bluetooth on, and the unlock
 * screen checks the car password before it sends a command over an authenticated link.
 */
public class SkbUnlockTest extends SkbTestBase {

    @Test
    public void unlockWithoutBluetoothAsksToTurnItOn() {
        homeOf("starlink01", "pass1234", "沪A12345");
        closeDialog();
        press("passwordopeniamgeview");
        waitForDialog("是否连接数字钥匙？");
        closeDialog();
        waitForDialog("请打开蓝牙并且在系统设置中允许e-LEXUS CLUB使用蓝牙功能。");
    }

    @Test
    public void unlockScansForTheKeyBoxAndReportsItMissing() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        homeOf("starlink08", "pass8901", "沪E11223");
        closeDialog();
        press("passwordopeniamgeview");
        waitForDialog("是否连接数字钥匙？");
        closeDialog();
        waitForDialog("数字钥匙连接不成功");
    }
}
