/*
 * Reaches the find-car signal screen through the home's 控车设置 shortcut and its 寻车 entry, changes
 * the lamp and sound choices, and checks the value stored for the user under CH_FINDCARNO.
 * openSeek is the shared path: it waits at each screen until its items appear, and it returns only
 * once the saved signal shows in the radio buttons.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.ToggleButton;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;
import cn.renletor.starlink.vehicle.ui.seek.VehicleSeekActivity;

import org.junit.Test;

/** The find-car signal (G1003 read, G1004 save), opened from the control settings. */
public class FindCarSignalTest extends CarHomeTestBase {

    private VehicleSeekActivity openSeek() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        press(home, "控车设置");
        VehicleControlActivity settings = (VehicleControlActivity) follow(home);
        waitFor("operations", () -> texts(settings).contains("寻车"));
        press(settings, "寻车");
        VehicleSeekActivity seek = (VehicleSeekActivity) follow(settings);
        // The wait ends when rb_warning is checked, the state the loaded signal sets, so later
        // presses act on the loaded values.
        waitFor("saved signal shown", () -> ((RadioButton) seek.findViewById(R.id.rb_warning)).isChecked());
        return seek;
    }

    @Test
    public void headlightAndBuzzerAreSaved() {
        VehicleSeekActivity seek = openSeek();
        // The loaded signal also has rb_trumpet checked before any change.
        assertTrue(((RadioButton) seek.findViewById(R.id.rb_trumpet)).isChecked());
        press(seek, "rb_car");
        press(seek, "rb_buzzing");
        press(seek, "tv_save");
        // Headlight plus buzzer is expected to be stored as "2,4"; the wait polls the user's
        // record until the save reaches it.
        waitFor("saved", () -> "2,4".equals(user("starlink01").get("CH_FINDCARNO")));
    }

    @Test
    public void lampOnlyIsSavedWhenTheSoundIsSwitchedOff() {
        VehicleSeekActivity seek = openSeek();
        ToggleButton sound = seek.findViewById(R.id.tb_sound);
        // Turning the sound off leaves the lamp as the only signal still on.
        press(seek, "tb_sound");
        assertEquals(false, sound.isChecked());
        // The lamp too is refused: it stays on, and the app says why (1G1100).
        ToggleButton lamp = seek.findViewById(R.id.tb_lamp);
        // With the sound off, pressing the lamp is refused with a dialog and the toggle stays
        // checked.
        press(seek, "tb_lamp");
        waitForDialog("灯光和声音请至少开启一项。");
        assertTrue(lamp.isChecked());
        closeDialog();
        press(seek, "tv_save");
        // Only the lamp remains, so the stored value is expected to be "1".
        waitFor("saved", () -> "1".equals(user("starlink01").get("CH_FINDCARNO")));
    }
}
