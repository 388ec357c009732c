/*
 * Covers the remaining legacy G-BOOK screens; each test stands alone against the fake server's
 * store of per-user data. Tests that start at a G-BOOK top go through GBookTopPath's tab path and
 * move on with press and follow, with screen holding the screen currently shown. The other tests
 * log in, open a screen by its key and take the screens it starts with next. Results are checked
 * in three places: the views, the dialog's text compared with the app's own strings, and the
 * values the store recorded. Shared helpers read a web view's last loaded page, fill the club
 * sign-up form and seed starlink01's car notices.
 */
package cn.renletor.starlink.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarFinderHazardLampActivity;
import cn.renletor.starlink.activity.ELexusConfirmActivity;
import cn.renletor.starlink.activity.ELexusSignUpActivity;
import cn.renletor.starlink.activity.ElectronicManualDetailActivity;
import cn.renletor.starlink.activity.ElectronicManualMenuActivity;
import cn.renletor.starlink.activity.ElectronicManualProtocolActivity;
import cn.renletor.starlink.activity.GCustomHistoryListActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingActivity;
import cn.renletor.starlink.activity.GCustomTopActivity;
import cn.renletor.starlink.activity.GBookIntegralOneActivity;
import cn.renletor.starlink.activity.GBookTopNewActivity;
import cn.renletor.starlink.activity.GMemoryDetailActivity;
import cn.renletor.starlink.activity.GMemoryListActivity;
import cn.renletor.starlink.activity.InformationMenuActivity;
import cn.renletor.starlink.activity.InformationNoticationActivity;
import cn.renletor.starlink.activity.OpsReceivesDetailActivity;
import cn.renletor.starlink.activity.MyCarSettingTopActivity;
import cn.renletor.starlink.activity.SettingSupportAddressCompletionActivity;
import cn.renletor.starlink.activity.InformationNewsActivity;
import cn.renletor.starlink.activity.InformationWhatsNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Legacy G-BOOK screens; the jobs behind the G-BOOK tops go the user's way from the launcher. */
public class LegacyTest extends GBookTopPath {

    /** The G-BOOK top's 常见问题FAQ opens the FAQ (14001), one group per question. */
    @Test
    public void topOpensTheFaq() {
        // starlink21's car opens the legacy top, which holds the FAQ entry.
        gbookTop("starlink21", "pass2121");
        press("gbook_common_problem");
        follow();
        ExpandableListView groups = screen.findViewById(R.id.expandlist_service);
        // The groups arrive only once the FAQ has loaded.
        waitFor("the questions", () -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // Group 1 is the second question; each group's value is its question text.
        assertEquals("忘记密码怎么办？", groups.getExpandableListAdapter().getGroup(1));
    }

    /** G-BOOK top, service centre, the operator's destinations (04002), the saved places (02001); a place opens its detail. */
    @Test
    public void savedPlacesListAndOpenTheirDetail() {
        gbookTop("starlink21", "pass2121");
        gbookTopAgain(); // the desk's entries follow the stored contract flags
        press("gbook_service_center");
        follow();
        press("info_list");
        follow();
        ListView destinations = screen.findViewById(R.id.formBody);
        // starlink21 has one operator destination; it must be listed before the saved places are
        // opened from this screen.
        waitFor("the destinations", () -> destinations.getAdapter().getCount() == 1);
        press("ButtonGMeory");
        GMemoryListActivity list = (GMemoryListActivity) follow();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows storage
        ListView places = list.findViewById(R.id.formBody);
        // The places load after the grant; starlink21 has one saved place.
        waitFor("the places", () -> places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        GMemoryDetailActivity detail = next(list, GMemoryDetailActivity.class);
        ListView rows = detail.findViewById(R.id.formBody);
        List<String> shown = new ArrayList<>();
        // Every row is built through getView, so none of them needs to be on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) texts(rows.getAdapter().getView(i, null, rows), shown);
        assertTrue(shown.toString(), shown.contains("目的地：家"));
        // The address is searched for in the joined string, so the check passes whether it is a
        // whole text or part of one.
        assertTrue(shown.toString(), shown.toString().contains("上海市徐汇区漕溪北路88号"));
    }

    /**
     * starlink03 has no saved places: the list layout is hidden and a dialog says so.
     */
    @Test
    public void userWithoutSavedPlacesIsTold() {
        login("starlink03", "pass3456");
        GMemoryListActivity list = open(GMemoryListActivity.class, "g-memory", null);
        // The hidden list shows that the load has finished, so the dialog is read only after that.
        waitFor("the note", () -> list.findViewById(R.id.formBody_layout).getVisibility() == View.GONE);
        assertTrue(dialogText().contains(app.getString(R.string.dlg_msg_no_g_memory)));
    }

    /** The info centre's what's-new (13001) and news (13002) pages. */
    @Test
    public void infoCentreShowsWhatsNewAndNews() {
        login("starlink01", "pass1234");
        InformationMenuActivity menu = open(InformationMenuActivity.class, "information", null);
        ListView rows = menu.findViewById(R.id.formBody);
        // Row 0 opens what's new and row 1 the news; the menu is still usable after the first
        // screen starts, so row 1 is clicked on it too.
        rows.performItemClick(null, 0, 0);
        InformationWhatsNewActivity whatsNew = next(menu, InformationWhatsNewActivity.class);
        TextView text = whatsNew.findViewById(R.id.InfoExplainText);
        // The text fills in after the load, so it is waited for rather than read at once.
        waitFor("what's new", () -> text.getText().toString().contains("远程空调预约"));
        rows.performItemClick(null, 1, 1);
        InformationNewsActivity news = next(menu, InformationNewsActivity.class);
        TextView newsText = news.findViewById(R.id.InfoExplainText);
        waitFor("the news", () -> newsText.getText().toString().contains("保养预约"));
    }

    /**
     * Waits until Robolectric's web view shadow has recorded a loadDataWithBaseURL call, then
     * returns that last call; its data field holds the loaded content.
     */
    private static ShadowWebView.LoadDataWithBaseURL page(android.app.Activity a, int id) {
        ShadowWebView web = shadowOf((android.webkit.WebView) a.findViewById(id));
        waitFor("the page", () -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    /** The warranty manual's terms (E6002), agree (E6003), the menu (E6005), the manual itself. */
    @Test
    public void warrantyManualAgreedThenRead() throws Exception {
        login("starlink01", "pass1234");
        ElectronicManualProtocolActivity terms = open(ElectronicManualProtocolActivity.class, "electronic_manual_protocol", null);
        assertTrue(page(terms, R.id.web_emprotocol).data.contains("电子保修手册使用说明"));
        terms.findViewById(R.id.btn_emprotocol_agree).performClick();
        // Agreeing is recorded before the menu starts, so the stored flag is checked only once the
        // next activity exists.
        waitFor("the menu", () -> shadowOf(terms).peekNextStartedActivity() != null);
        assertEquals("1", server.store.user("starlink01").get("EM_AGREED"));
        ElectronicManualMenuActivity menu = next(terms, ElectronicManualMenuActivity.class);
        // The menu's entries become visible once the menu has loaded.
        waitFor("the menu entries", () -> menu.findViewById(R.id.relative_em).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relative_gv).getVisibility());
        Thread.sleep(1100); // the app ignores a second tap within a second
        menu.findViewById(R.id.relative_gv).performClick();
        ElectronicManualDetailActivity detail = next(menu, ElectronicManualDetailActivity.class);
        // The detail loads the manual with loadDataWithBaseURL, so page reads its content.
        assertTrue(page(detail, R.id.web_emdetail).data.contains("三包有效期"));
    }

    /**
     * starlink02 owns no car: the menu shows the manual entry while relative_gv and relative_cc
     * stay hidden.
     */
    @Test
    public void ownerWithoutCarHasOnlyTheManual() {
        login("starlink02", "pass2345");
        ElectronicManualMenuActivity menu = open(ElectronicManualMenuActivity.class, "electronic_manual_menu", null);
        waitFor("the menu entries", () -> menu.findViewById(R.id.relative_em).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.findViewById(R.id.relative_gv).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.relative_cc).getVisibility());
    }

    /** The top's 账户, after the login check, the support phones (01012): none given (the app's word), then changed (01013). */
    @Test
    public void supportPhonesAreChecked() {
        gbookTop("starlink21", "pass2121");
        press("gbook_account");
        passLoginCheck("starlink21", "pass2121");
        press("customer_support");
        follow();
        EditText tel1 = screen.findViewById(R.id.EditTextTel1);
        // The phones are filled in by the load; clearing a field before then could be overwritten
        // when the load arrives.
        waitFor("the phones", () -> tel1.getText().length() > 0);
        // Clearing tel1 makes register refuse with the none-given message; filling tel2 afterwards
        // is enough for it to pass, with tel1 stored empty.
        type("EditTextTel1", "");
        press("ButtonSupportAddressRegister");
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.form_msg_mycar_tel_none)));
        // Closes the dialog so the form can be used again.
        press("dialog_confirm");

        type("EditTextTel2", "02150009999");
        press("ButtonSupportAddressRegister");
        assertEquals(SettingSupportAddressCompletionActivity.class, follow().getClass());
        assertEquals("", server.store.user("starlink21").get("TEL_NO1"));
        assertEquals("02150009999", server.store.user("starlink21").get("TEL_NO2"));
    }

    /** The legacy menu's 设置 → 使用设置 (starlink23's, by the health report's 首页 tab): auto-login is chosen on
     *  the screen, which stores it and writes it to the login status as the screen is left. */
    @Test
    public void useSettingsSwitchAutoLogin() {
        legacyMenu();
        tapRow("GridViewMenu", 10); // 设置
        follow();
        tapRow("formBody", 0); // 使用设置
        follow();
        android.widget.RadioGroup choice = (android.widget.RadioGroup) view("RadioGroupAutoLogin");
        // Auto-login starts off for this account.
        assertEquals(R.id.RadioButtonAutoLoginOff, choice.getCheckedRadioButtonId());
        press("RadioButtonAutoLoginOn");
        // The choice reaches the login status only when the screen pauses, so the pause is driven
        // by hand before each check.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        assertTrue(cn.renletor.starlink.AppMain.getLoginStatus().isAutoLoginEnabled());
        press("RadioButtonAutoLoginOff");
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        assertTrue(!cn.renletor.starlink.AppMain.getLoginStatus().isAutoLoginEnabled());
    }

    /** The top's 车辆安全预警 lists the warning notices (10004); one opens as its dealer mail (12005). */
    @Test
    public void warningNoticeOpensItsMail() {
        gbookTop("starlink21", "pass2121");
        press("warning_notice");
        follow();
        // starlink21 has one warning notice.
        waitFor("the notices", () -> ((ListView) view("formBody")).getAdapter().getCount() == 1);
        tapRow("formBody", 0);
        follow();
        TextView title = screen.findViewById(R.id.TextViewWarningDetailTitle);
        // The detail's title fills in once the mail has loaded.
        waitFor("the mail", () -> title.getText().toString().equals("机油压力警告"));
    }

    /**
     * Fills the club sign-up form with this id and this identification, with the same password in
     * both fields, then presses check; callers read the resulting dialog or started screen.
     */
    private static void signUp(ELexusSignUpActivity screen, String id, String ident) {
        ((EditText) screen.findViewById(R.id.EditTextLoginId)).setText(id);
        ((EditText) screen.findViewById(R.id.EditText_elexusclub_Password1)).setText("club1234");
        ((EditText) screen.findViewById(R.id.EditText_elexusclub_Password2)).setText("club1234");
        ((EditText) screen.findViewById(R.id.EditTextIdentification)).setText(ident);
        screen.findViewById(R.id.Button_elexusclub_check).performClick();
    }

    /** The club id sign-up checks the id (01017) and lists the owner's cars to link. */
    @Test
    public void clubIdSignUpIsChecked() {
        // The sign-up screen is opened without logging in.
        ELexusSignUpActivity screen = open(ELexusSignUpActivity.class, "e-lexus-sign-up", null);
        // An empty id brings the id-required dialog.
        signUp(screen, "", "C0000001");
        idle();
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.dlg_msg_elxusclub_id_required)));
        // Each dialog is closed and the looper idled before the next attempt, so the next dialog
        // check reads a fresh dialog.
        dialog().findViewById(R.id.dialog_confirm).performClick();
        idle();

        signUp(screen, "13900001234", "C0000002"); // that owner has no car
        waitFor("the refusal", () -> dialogText().contains(app.getString(R.string.dlg_msg_vehicle_not_found)));
        dialog().findViewById(R.id.dialog_confirm).performClick();
        idle();

        // The same id with C0000001 is accepted, and the confirmation screen starts.
        signUp(screen, "13900001234", "C0000001");
        waitFor("the confirmation", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, ELexusConfirmActivity.class);
    }

    /** Customization's history (11017) and its present setting (11011); no history greys the row out. */
    @Test
    public void customizationShowsHistoryAndOpensPresentSetting() {
        login("starlink01", "pass1234");
        GCustomTopActivity top = open(GCustomTopActivity.class, "gcustom-top", null);
        ListView menu = top.findViewById(R.id.list_view);
        // All three menu rows must be present before row 2, the history, is clicked.
        waitFor("the menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        menu.performItemClick(null, 2, 2);
        GCustomHistoryListActivity history = next(top, GCustomHistoryListActivity.class);
        // starlink01 has two history requests.
        assertEquals(2, ((ListView) history.findViewById(R.id.list_view)).getAdapter().getCount());
        // The top is still usable behind the history screen, so row 0 is clicked on it directly.
        menu.performItemClick(null, 0, 0);
        waitFor("the present setting", () -> shadowOf(top).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity takes the intent off the shadow's queue.
        assertEquals(GCustomPresentSettingActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

        // A second login as starlink03 in the same test switches the account used by the next
        // opened top.
        login("starlink03", "pass3456");
        GCustomTopActivity none = open(GCustomTopActivity.class, "gcustom-top", null);
        ListView rows = none.findViewById(R.id.list_view);
        waitFor("the menu", () -> rows.getAdapter() != null);
        // With no history, the history row's adapter entry is disabled, which greys it out.
        assertTrue(!rows.getAdapter().isEnabled(2));
    }

    /** The car settings (11001) of an owner without a car: the app's error (the tap paths cover the owners with the service). */
    @Test
    public void carSettingsWithoutACarShowTheError() {
        login("starlink02", "pass2345");
        open(MyCarSettingTopActivity.class, "mycar-setting", null);
        // Waits for a dialog with a confirm button, the app's error dialog; its text is not
        // checked.
        waitFor("the error", () -> dialog() != null && dialog().findViewById(R.id.dialog_confirm) != null);
    }

    /** From the G-BOOK top, the points page (52301 for insurance flag 1, no explanation) and the fuel-cost page for this owner and car. */
    @Test
    public void pointsAndFuelCostPagesOpenForTheOwner() {
        gbookTop("starlink21", "pass2121");
        // The second visit's top is kept so the test can come back to it for the fuel-cost page.
        android.app.Activity top = gbookTopAgain();
        press("gbook_integral");
        follow();
        // Robolectric's web view shadow records the last loadUrl, which is read here without
        // waiting.
        String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.form_btn_insurance_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/web/52301?") && url.contains("ownersid=starlink21"));
        assertEquals(View.GONE, screen.findViewById(R.id.explain).getVisibility());
        // screen is pointed back at the top, because press looks for views on the current screen.
        screen = top;
        press("car_burning_fee");
        follow();
        url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView_burning_fee)).getLastLoadedUrl();
        assertTrue(url, url.contains("OwnersID=starlink21") && url.contains("Vin=LSTAR00000000021"));
    }

    /** The service centre's 话务员发送的目的地 lists what the operator sent (04002); one opens its detail. */
    @Test
    public void operatorDestinationsListAndOpen() {
        gbookTop("starlink21", "pass2121");
        gbookTopAgain(); // the desk's entries follow the stored contract flags
        press("gbook_service_center");
        follow();
        press("info_list");
        follow();
        // starlink21 has one operator destination.
        waitFor("the destinations", () -> ((ListView) view("formBody")).getAdapter().getCount() == 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows storage
        tapRow("formBody", 0);
        assertEquals(OpsReceivesDetailActivity.class, follow().getClass());
        ListView rows = screen.findViewById(R.id.formBody);
        // The detail lays out three rows once it has loaded; texts then walks those laid-out rows.
        waitFor("the destination", () -> rows.getChildCount() == 3);
        List<String> shown = new ArrayList<>();
        texts(rows, shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("目的地：上海虹桥站", "电 话：02151245555", "地 址：上海市闵行区申贵路1500号")));
    }

    /** From the new G-BOOK top's settings pane a security alert is switched off (11002, 11003). */
    @Test
    public void securityAlertIsSwitchedOff() {
        gbookTop("starlink22", "pass2222");
        press("setting");
        passLoginCheck("starlink22", "pass2222");
        press("ButtonSecuritySetting");
        follow();
        ListView rows = screen.findViewById(R.id.formBody);
        // starlink22 has two alerts.
        waitFor("the alerts", () -> rows.getAdapter().getCount() == 2);
        // Row 1 is built with getView and its state area clicked, which switches alert 1 before
        // execute sends the change.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.area_state).performClick();
        press("ButtonGSecurityExecute");
        // The store's alert list follows the shown order: entry 1 turns OFF while entry 0 stays
        // ON.
        waitFor("the change", () -> "OFF".equals(server.store.user("starlink22").list("alert").get(1).get("VALUE")));
        assertEquals("ON", server.store.user("starlink22").list("alert").get(0).get("VALUE"));
    }

    /** The new G-BOOK top's position pane (11019) dates the parked position; the hazard lamps flash on request (11006). */
    @Test
    public void carFinderShowsTheCarAndFlashesItsLamps() {
        gbookTop("starlink22", "pass2222");
        press("position");
        passLoginCheck("starlink22", "pass2222");
        TextView time = screen.findViewById(R.id.TextViewDateTime);
        // The parking time fills in once the position has loaded.
        waitFor("the parking time", () -> time.getText().length() > 0);
        assertTrue(screen.findViewById(R.id.ButtonCarPosition).isEnabled());
        // follow opens the hazard-lamp screen, whose register button sends the request.
        press("ButtonHazardLampOn");
        follow();
        press("ButtonRegister");
        waitFor("the request", () -> dialogText().contains(app.getString(R.string.dlg_msg_info_reqest_hazard)));
        // The store marks the car's HAZARD_FLASHED as 1 once the request has arrived.
        assertEquals("1", server.store.user("starlink22").car().get("HAZARD_FLASHED"));
    }

    /** The legacy top's 我的车辆位置, for an owner who has not agreed to the finder: the app's notice, no position to send. */
    @Test
    public void carFinderWithoutConsentTellsTheUser() {
        gbookTop("starlink21", "pass2121");
        press("gbook_mycar_location");
        passLoginCheck("starlink21", "pass2121");
        // starlink21 has not agreed to the finder, so the first-use notice is shown.
        waitFor("the notice", () -> dialogText().contains(app.getString(R.string.dlg_msg_first_time_use)));
        assertTrue(!view("ButtonCarPosition").isEnabled());
    }

    /** The car notices a push opens (H3002); tapping an unread one reads it (H3003), its delete removes it (H3004). */
    @Test
    public void carNoticesAreReadAndDeleted() {
        // The list is kept as a reference and read again after each action, so it shows the
        // server's changes.
        List<java.util.Map<String, String>> notices = server.store.user("starlink01").list("notice");
        ListView rows = carNotices(new String[] {"N1", "车门未锁，请确认"}, new String[] {"N2", "保养里程已到"});
        // Clicking row 1's slide area reads N2.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.slide_notice).performClick();
        waitFor("the read mark", () -> "1".equals(notices.get(1).get("READ")));
        assertEquals("0", notices.get(0).get("READ"));
        // Row 0's delete removes N1.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.text_notice_confirmdelete).performClick();
        waitFor("the deletion", () -> notices.size() == 1 && rows.getAdapter().getCount() == 1);
        assertEquals("N2", notices.get(0).get("ID"));
        // Empties starlink01's notice list, so the notices added here are gone from the store
        // afterwards.
        notices.clear();
    }

    /** Deleting notice N12 leaves N1 listed, though "N12" contains "N1". */
    @Test
    public void deletingANoticeKeepsTheOneItsIdContains() {
        List<java.util.Map<String, String>> notices = server.store.user("starlink01").list("notice");
        ListView rows = carNotices(new String[] {"N1", "车门未锁，请确认"}, new String[] {"N12", "车门未锁，请确认"});
        // Row 1 is N12; its delete must remove only N12.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.text_notice_confirmdelete).performClick();
        waitFor("the deletion", () -> notices.size() == 1);
        // The list must still be visible, with one row left, N1.
        waitFor("N1 still listed", () -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 1);
        // Empties the notice list this test filled.
        notices.clear();
    }

    /** Logs starlink01 in with these unread car notices (ID, content) and opens the car-notice list showing them. */
    private ListView carNotices(String[]... idAndContent) {
        // Logs in first, then appends each notice to starlink01's store as unread before the
        // screen opens, so the first load sees them all.
        login("starlink01", "pass1234");
        for (String[] n : idAndContent)
            server.store.user("starlink01").list("notice").add(new java.util.LinkedHashMap<>(
                    java.util.Map.of("ID", n[0], "CONTENT", n[1], "DATETIME", "20240801100000", "READ", "0")));
        // typeId 01 with its title picks the car-message list.
        android.os.Bundle b = new android.os.Bundle();
        b.putString("typeId", "01");
        b.putString("typeTitle", "车辆消息");
        InformationNoticationActivity screen = open(InformationNoticationActivity.class, "my_information_notification_top", b);
        ListView rows = screen.findViewById(R.id.listView_information_notication);
        // Waits until every given notice is listed; for example, two pairs give two rows.
        waitFor("the notices", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == idAndContent.length);
        return rows;
    }

    /** The legacy G-BOOK top from the tabs stores the car information (E8040); opened again it shows the EV readings, the points (23002) and HomeLink. */
    @Test
    public void gbookTopShowsTheCarsReadings() {
        gbookTop("starlink21", "pass2121");
        // GbookServiceHelp reads the app's stored service data; the E8040 data is stored by the
        // first top visit.
        cn.renletor.starlink.util.GbookServiceHelp db = new cn.renletor.starlink.util.GbookServiceHelp();
        waitFor("the stored information", () -> db.findServiceDataE8040() != null);
        // The second visit shows the stored readings.
        gbookTopAgain();
        TextView odo = screen.findViewById(R.id.text_gbooktop_alldistance);
        waitFor("the mileage", () -> odo.getText().toString().equals("86420km"));
        assertEquals("45km", ((TextView) screen.findViewById(R.id.text_gbooktop_evdistance)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_gbook_homelink).getVisibility());
        TextView points = screen.findViewById(R.id.gbook_integral_sum);
        waitFor("the points", () -> points.getText().toString().equals("本月安全驾驶评分 92 分"));
        press("car_info"); // 详细信息: the readings listed
        follow();
        ListView rows = screen.findViewById(R.id.formBody);
        // Waits until the detail has laid out four rows.
        waitFor("the readings", () -> rows.getChildCount() == 4);
        List<String> shown = new ArrayList<>();
        texts(rows, shown);
        // The list shows the mileage with a thousands separator, 86420 as 86,420km, whereas the
        // top shows 86420km.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("总里程", "86,420km", "续航里程", "45km")));
    }

    /** The top's HomeLink card (B2005) opens the agreement (31001); agreed (B2003), the linked platforms list (B2004). */
    @Test
    public void homeLinkIsAgreedAndListed() {
        gbookTop("starlink21", "pass2121");
        gbookTopAgain();
        press("card_gbook_homelink");
        follow();
        // The agreement's page is loaded with loadDataWithBaseURL, so page can read its content.
        assertTrue(page(screen, R.id.web_baidulink_explain).data.contains("车家互联服务说明"));
        press("btn_baidulink_agree");
        follow();
        // Agreeing stores HOMELINK_AGREED as 1 for starlink21.
        assertEquals("1", server.store.user("starlink21").get("HOMELINK_AGREED"));
        ListView links = screen.findViewById(R.id.list_homelink);
        waitFor("the links", () -> links.getAdapter() != null && links.getAdapter().getCount() == 2); // the explanation header and one link
        List<String> shown = new ArrayList<>();
        // Row 1 is the first link, after the explanation header.
        texts(links.getAdapter().getView(1, null, links), shown);
        assertTrue(shown.toString(), shown.contains("百度智能家居"));
    }
}
