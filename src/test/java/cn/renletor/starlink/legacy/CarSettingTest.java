package cn.renletor.starlink.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarFinderExplanationActivity;
import cn.renletor.starlink.activity.CarFinderTopActivity;
import cn.renletor.starlink.activity.GBookTopNewActivity;
import cn.renletor.starlink.activity.MyCarSettingGSecurityActivity;
import cn.renletor.starlink.activity.MyCarSettingGSecurityExplanationActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteCancelActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteCancelCompleteActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteCancelErrorActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteCancelExplanationActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteCompleteActivity;
import cn.renletor.starlink.activity.MyCarSettingRemoteExplanationActivity;
import cn.renletor.starlink.activity.MyCarSettingTopActivity;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Legacy G-BOOK car settings: remote operation, its cancel and the explanation screens. */
public class CarSettingTest extends GBookTopPath {

    /** The texts of an explanation screen's list, once loaded. */
    private static String explanation(Activity a) {
        ListView list = a.findViewById(R.id.lexus_user_info_list);
        waitFor("the explanation", () -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    /** Job 2: the new G-BOOK top's settings pane, after the login check, opens remote operation (E8043), whose help explains it (11009). */
    @Test
    public void settingsPaneOpensRemoteOperationAndItsExplanation() {
        gbookTop("starlink22", "pass2222");
        press("setting");
        passLoginCheck("starlink22", "pass2222");
        waitFor("the remote section", () -> screen.findViewById(R.id.LinearLayoutRemoteOperation) != null
                && screen.findViewById(R.id.LinearLayoutRemoteOperation).getVisibility() == View.VISIBLE);
        press("ButtonRemoteOperation");
        follow();
        press("ButtonQuestionRemote");
        String text = explanation(follow());
        assertTrue(text, text.contains("忘记锁车门或关闭危险警告灯时，可用手机远程操作爱车。"));
    }

    /** Job 2: the hazard lamps set (11006) are listed to cancel (11007) with their date; cancelled (11008), none is left (111010). */
    @Test
    public void remoteOperationIsCancelled() {
        login("starlink03", "pass3456");
        android.os.Bundle b = new android.os.Bundle();
        b.putString("isEvCar", "0");
        MyCarSettingRemoteActivity remote = open(MyCarSettingRemoteActivity.class, "mycar-remote", b);
        ListView choices = remote.findViewById(R.id.formBody);
        for (int i = 0; i < 2; i++) choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i); // door lock off, lamps on
        remote.findViewById(R.id.ButtonRemoteExecute).performClick();
        next(remote, MyCarSettingRemoteCompleteActivity.class);

        MyCarSettingTopActivity top = open(MyCarSettingTopActivity.class, "mycar-setting", null);
        top.findViewById(R.id.ButtonRemoteOperationCancel).performClick();
        MyCarSettingRemoteCancelActivity cancel = next(top, MyCarSettingRemoteCancelActivity.class);
        ListView rows = cancel.findViewById(R.id.formBody);
        assertEquals(1, rows.getAdapter().getCount());
        List<String> row = new ArrayList<>();
        texts(rows.getAdapter().getView(0, null, rows), row);
        String date = Utility.formatDateGLink(server.store.user("starlink03").get("REMOTE_DATE"));
        assertTrue(row.toString(), row.contains("危险警告灯") && row.contains(date + "（操作完成）"));
        cancel.findViewById(R.id.ButtonQuestionRemoteCancel).performClick();
        String text = explanation(next(cancel, MyCarSettingRemoteCancelExplanationActivity.class));
        assertTrue(text, text.contains("已设定的远程操作可在此取消"));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        cancel.findViewById(R.id.ButtonRemoteCancelExecute).performClick();
        MyCarSettingRemoteCancelCompleteActivity done = next(cancel, MyCarSettingRemoteCancelCompleteActivity.class);
        assertEquals("远程操作已取消。", ((TextView) done.findViewById(R.id.TextViewCompleteMsg)).getText().toString());
        assertEquals("0", server.store.user("starlink03").get("REMOTE_HZ"));

        MyCarSettingTopActivity again = open(MyCarSettingTopActivity.class, "mycar-setting", null);
        again.findViewById(R.id.ButtonRemoteOperationCancel).performClick();
        MyCarSettingRemoteCancelErrorActivity none = next(again, MyCarSettingRemoteCancelErrorActivity.class);
        assertEquals("没有可取消的远程操作。", ((TextView) none.findViewById(R.id.TextViewCompleteMsg)).getText().toString());
    }

    /** Jobs 5 and 3: the car finder's help (11020) and the security alerts' help (11004) show their texts. */
    @Test
    public void finderAndSecurityHelpShowTheirTexts() {
        login("starlink01", "pass1234");
        CarFinderTopActivity finder = open(CarFinderTopActivity.class, "car-finder-top", null);
        TextView time = finder.findViewById(R.id.TextViewDateTime);
        waitFor("the parking time", () -> time.getText().length() > 0);
        finder.findViewById(R.id.ButtonQuestionFinder).performClick();
        String text = explanation(next(finder, CarFinderExplanationActivity.class));
        assertTrue(text, text.contains("熄火后车辆发送停车位置") && text.contains("危险警告灯"));

        MyCarSettingTopActivity top = open(MyCarSettingTopActivity.class, "mycar-setting", null);
        top.findViewById(R.id.ButtonSecuritySetting).performClick();
        MyCarSettingGSecurityActivity security = next(top, MyCarSettingGSecurityActivity.class);
        ListView alerts = security.findViewById(R.id.formBody);
        waitFor("the alerts", () -> alerts.getAdapter().getCount() == 2);
        security.findViewById(R.id.ButtonQuestionGSecurity).performClick();
        text = explanation(next(security, MyCarSettingGSecurityExplanationActivity.class));
        assertTrue(text, text.contains("车辆防盗报警或车门未锁时"));
    }
}
