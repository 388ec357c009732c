package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SettingGBookContinuedUseActivity;
import cn.renletor.starlink.activity.SocControlCarActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;

/** The contract-continuation notice of the home tab (E1007, E1008). */
public class ContinuationTest extends CarHomeTestBase {

    /** No notice while the G-BOOK contract runs for years; 20 days before its end the home offers to renew. */
    @Test
    public void noticeShowsOnlyNearTheContractsEnd() {
        SocControlCarActivity home = home("starlink01", "pass1234");
        waitFor("plate", () -> "沪A12345".equals(text(home, R.id.text_controlcar_platenum)));
        settle();
        assertFalse(dialogText(), dialogText().contains("续约"));
        assertTrue(user("starlink01").list("continued").isEmpty());

        LocalDate end = LocalDate.now().plusDays(20);
        user("starlink01").set("GBK_EXP_DATE", end.format(DateTimeFormatter.BASIC_ISO_DATE));
        SocControlCarActivity soon = home("starlink01", "pass1234");
        waitForDialog("您的G-BOOK服务将于" + end + "到期（剩余20天），请及时续约。");
        assertEquals(Map.of("RENEWAL_TYPE", "10", "SURPLUS_DAYS", "20"), user("starlink01").list("continued").get(0));
        pressInDialog("续约");
        assertEquals(SettingGBookContinuedUseActivity.class.getName(), nextScreen(soon));
    }
}
