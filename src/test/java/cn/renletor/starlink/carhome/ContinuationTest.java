package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.activity.SettingGBookContinuedUseActivity;
import cn.renletor.starlink.activity.SocControlCarActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;

/** The contract-continuation notice of the home tab (E1007, E1008). */
public class ContinuationTest extends CarHomeTestBase {

    /** 20 days before the G-BOOK contract's end the home offers to renew (HomeDashboardTest: none while it runs for years). */
    @Test
    public void noticeShowsNearTheContractsEnd() {
        LocalDate end = LocalDate.now().plusDays(20);
        user("starlink01").set("GBK_EXP_DATE", end.format(DateTimeFormatter.BASIC_ISO_DATE));
        SocControlCarActivity soon = homeByTaps("starlink01", "pass1234");
        waitForDialog("您的G-BOOK服务将于" + end + "到期（剩余20天），请及时续约。");
        assertEquals(Map.of("RENEWAL_TYPE", "10", "SURPLUS_DAYS", "20"), user("starlink01").list("continued").get(0));
        pressInDialog("续约");
        assertEquals(SettingGBookContinuedUseActivity.class.getName(), nextScreen(soon));
    }
}
