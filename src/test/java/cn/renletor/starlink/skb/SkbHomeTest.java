package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbHomeActivity;

import org.junit.Test;

/** Job 1: the phone-key home (H6001, token, 0102, 0107): first use registers, then the home shows the car. */
public class SkbHomeTest extends SkbTestBase {

    @Test
    public void firstUseRegistersAndShowsTheOwnersCar() {
        login("starlink01", "pass1234");
        SkbHomeActivity home = openHome("LSTAR00000000001");
        waitFor("first-use form", () -> home.findViewById(R.id.linear_firstendter_container).getVisibility() == View.VISIBLE);

        register(home, "", "123456", "123456");
        waitForDialog("昵称请输入1-20位字符");
        closeDialog();
        register(home, "阿伟", "123456", "654321");
        waitForDialog("密码和确认密码设置不一致");
        closeDialog();

        register(home, "阿伟", "123456", "123456");
        TextView plate = home.findViewById(R.id.homeCarId);
        waitFor("the car on the home", () -> "沪A12345".contentEquals(plate.getText()));
        assertEquals("ES300h", ((TextView) home.findViewById(R.id.homeCarName)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.linear_firstendter_container).getVisibility());
    }

    @Test
    public void anotherOwnerSeesTheirOwnCar() {
        login("starlink03", "pass3456");
        SkbHomeActivity home = openHome("LSTAR00000000003");
        waitFor("first-use form", () -> home.findViewById(R.id.linear_firstendter_container).getVisibility() == View.VISIBLE);
        register(home, "芳芳", "246810", "246810");
        TextView plate = home.findViewById(R.id.homeCarId);
        waitFor("the car on the home", () -> "京B54321".contentEquals(plate.getText()));
        assertEquals("NX350h", ((TextView) home.findViewById(R.id.homeCarName)).getText().toString());
    }
}
