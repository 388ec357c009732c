/*
 * Drives the legacy car-settings screens as a user would, using GBookTopPath's launcher-to-top
 * helpers, and checks both the screens' texts and what the fake server's store records. Two tests
 * start at a G-BOOK top, pass the login check when one is asked for, and move on by pressing views
 * by id name, with follow reaching each started screen. The third test logs in, opens screens
 * directly and steps between them with next. All three use the explanation helper to flatten an
 * explanation list into one string for contains-checks. The remote-operation test depends on the
 * order of its steps, because its cancel part reads what its execute part stored.
 */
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
        // The adapter is set only once the screen's data has loaded, so reading the count before
        // then would hit a null adapter.
        waitFor("the explanation", () -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        // Each row is built afresh with getView and no convert view, so rows that were never laid
        // out are read too; texts adds each row's texts to out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
        // The list's toString joins the texts as one bracketed, comma-separated string, which the
        // callers search with contains.
        return out.toString();
    }

    /** The new G-BOOK top's settings pane, after the login check, opens remote operation (E8043), whose help explains it (11009). */
    @Test
    public void settingsPaneOpensRemoteOperationAndItsExplanation() {
        // starlink22's car opens the new G-BOOK top, whose settings pane this test needs.
        gbookTop("starlink22", "pass2222");
        press("setting");
        // Does nothing when the pane opened without a login check; otherwise it logs in again with
        // the same account.
        passLoginCheck("starlink22", "pass2222");
        // The section is looked up again on each poll, because it may be absent or hidden until
        // the pane has loaded.
        waitFor("the remote section", () -> screen.findViewById(R.id.LinearLayoutRemoteOperation) != null
                && screen.findViewById(R.id.LinearLayoutRemoteOperation).getVisibility() == View.VISIBLE);
        press("ButtonRemoteOperation");
        follow();
        press("ButtonQuestionRemote");
        // This follow returns the explanation screen, whose list is read once it has loaded.
        String text = explanation(follow());
        assertTrue(text, text.contains("忘记锁车门或关闭危险警告灯时，可用手机远程操作爱车。"));
    }

    /** The legacy top's 我的车辆设置, after the login check: the door lock unticked leaves nothing to execute; the
     * hazard lamps ticked are sent (11006), then listed to cancel (11007) with their date and cancelled (11008); none is left (111010). */
    @Test
    public void remoteOperationIsSetThenCancelled() {
        // starlink21's car opens the legacy top, which holds 我的车辆设置.
        gbookTop("starlink21", "pass2121");
        press("gbook_mycar_setting");
        passLoginCheck("starlink21", "pass2121");
        press("ButtonRemoteOperation");
        follow();
        tapRow("formBody", 0); // 车门锁, ticked at first
        // With the door lock unticked and nothing else ticked, there is nothing to send, so
        // execute is disabled.
        assertTrue(!view("ButtonRemoteExecute").isEnabled());
        tapRow("formBody", 1); // 危险警告灯
        press("ButtonRemoteExecute");
        follow();
        // The store keeps one flag per lamp: the door lock is 0 after the untick, and the hazard
        // lamps are 1.
        assertEquals("0", server.store.user("starlink21").get("REMOTE_DL"));
        assertEquals("1", server.store.user("starlink21").get("REMOTE_HZ"));

        // Going back to the settings top means the cancel list is opened from there.
        press("ButtonMyCarSettingTop");
        follow();
        press("ButtonRemoteOperationCancel");
        // The cancel screen is kept because its explanation opens on top of it, and the test later
        // returns to it to tap its row.
        Activity cancel = follow();
        ListView rows = cancel.findViewById(R.id.formBody);
        // Only the hazard lamps were set, so exactly one row is waiting to be cancelled.
        assertEquals(1, rows.getAdapter().getCount());
        List<String> row = new ArrayList<>();
        texts(rows.getAdapter().getView(0, null, rows), row);
        // The expected date is the stored REMOTE_DATE passed through the app's own formatter, so
        // the check follows whatever format the app shows.
        String date = Utility.formatDateGLink(server.store.user("starlink21").get("REMOTE_DATE"));
        assertTrue(row.toString(), row.contains("危险警告灯") && row.contains(date + "（操作完成）"));
        press("ButtonQuestionRemoteCancel");
        String text = explanation(follow());
        assertTrue(text, text.contains("已设定的远程操作可在此取消"));

        // After follow, screen points at the explanation; setting it back lets tapRow and press
        // act on the cancel list again.
        screen = cancel;
        tapRow("formBody", 0);
        press("ButtonRemoteCancelExecute");
        follow();
        assertEquals("远程操作已取消。", ((TextView) view("TextViewCompleteMsg")).getText().toString());
        // Cancelling puts the hazard flag back to 0.
        assertEquals("0", server.store.user("starlink21").get("REMOTE_HZ"));
        press("ButtonMyCarSettingTop");
        follow();
        // Opening the cancel list again with nothing set gives a message screen instead of a list.
        press("ButtonRemoteOperationCancel");
        follow();
        assertEquals("没有可取消的远程操作。", ((TextView) view("TextViewCompleteMsg")).getText().toString());
    }

    /** The car finder's help (11020) and the security alerts' help (11004) show their texts. */
    @Test
    public void finderAndSecurityHelpShowTheirTexts() {
        // Logs in without the tab path and opens each screen directly by its key.
        login("starlink01", "pass1234");
        CarFinderTopActivity finder = open(CarFinderTopActivity.class, "car-finder-top", null);
        TextView time = finder.findViewById(R.id.TextViewDateTime);
        // The parking time filling in shows that the finder's data has loaded, so its help is
        // opened only after that.
        waitFor("the parking time", () -> time.getText().length() > 0);
        finder.findViewById(R.id.ButtonQuestionFinder).performClick();
        // next takes the activity the finder started, as a CarFinderExplanationActivity.
        String text = explanation(next(finder, CarFinderExplanationActivity.class));
        assertTrue(text, text.contains("熄火后车辆发送停车位置") && text.contains("危险警告灯"));

        MyCarSettingTopActivity top = open(MyCarSettingTopActivity.class, "mycar-setting", null);
        top.findViewById(R.id.ButtonSecuritySetting).performClick();
        MyCarSettingGSecurityActivity security = next(top, MyCarSettingGSecurityActivity.class);
        ListView alerts = security.findViewById(R.id.formBody);
        // Waits until both alerts are listed, so the screen has finished loading before its help
        // is pressed.
        waitFor("the alerts", () -> alerts.getAdapter().getCount() == 2);
        security.findViewById(R.id.ButtonQuestionGSecurity).performClick();
        text = explanation(next(security, MyCarSettingGSecurityExplanationActivity.class));
        assertTrue(text, text.contains("车辆防盗报警或车门未锁时"));
    }
}
