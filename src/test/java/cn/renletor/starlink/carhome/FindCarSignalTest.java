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

/** Job 4: the find-car signal (G1003 read, G1004 save), opened from the control settings. */
public class FindCarSignalTest extends CarHomeTestBase {

    private VehicleSeekActivity openSeek() {
        SocControlCarActivity home = home("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        tapText(home, "控车设置");
        VehicleControlActivity settings = next(home, VehicleControlActivity.class);
        waitFor("operations", () -> texts(settings).contains("寻车"));
        tapText(settings, "寻车");
        VehicleSeekActivity seek = next(settings, VehicleSeekActivity.class);
        waitFor("saved signal shown", () -> ((RadioButton) seek.findViewById(R.id.rb_warning)).isChecked());
        return seek;
    }

    @Test
    public void headlightAndBuzzerAreSaved() {
        VehicleSeekActivity seek = openSeek();
        assertTrue(((RadioButton) seek.findViewById(R.id.rb_trumpet)).isChecked());
        tap(seek, R.id.rb_car);
        tap(seek, R.id.rb_buzzing);
        tap(seek, R.id.tv_save);
        waitFor("saved", () -> "2,4".equals(user("starlink01").get("CH_FINDCARNO")));
    }

    @Test
    public void lampOnlyIsSavedWhenTheSoundIsSwitchedOff() {
        VehicleSeekActivity seek = openSeek();
        ToggleButton sound = seek.findViewById(R.id.tb_sound);
        tap(sound);
        assertEquals(false, sound.isChecked());
        tap(seek, R.id.tv_save);
        waitFor("saved", () -> "1".equals(user("starlink01").get("CH_FINDCARNO")));
    }
}
