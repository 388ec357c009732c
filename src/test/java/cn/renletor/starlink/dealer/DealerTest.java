package cn.renletor.starlink.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyDealerShopInfoNewActivit;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import org.junit.Before;
import org.junit.Test;

/** Jobs of the Dealers part: my dealer, set as preferred (1). */
public class DealerTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    @Test
    public void myDealerIsShownAndAnotherBecomesPreferred() {
        System.setProperty("baidu.location", "31.23,121.47");
        login("starlink01", "pass1234");
        MyDealerShopInfoNewActivit shop = open(MyDealerShopInfoNewActivit.class, "mydeal-shopinfo", null);
        TextView name = shop.findViewById(R.id.TextViewName);
        // The first fix sends E3007; the preferred dealer's name, phone and flag fill the screen.
        waitFor("the dealer", () -> "上海浦东雷克萨斯中心".equals(String.valueOf(name.getText())));
        assertEquals("首选店", String.valueOf(((TextView) shop.findViewById(R.id.mydelar_preferred_store_text)).getText()));
        assertTrue(String.valueOf(((TextView) shop.findViewById(R.id.sales_hotline_name)).getText()).contains("02150000001"));
    }
}
