/*
 * Exercises car customization's screens: the present setting, its detail choices, the check and
 * complete screens, the explanation and the history. Two tests reach the customization top from
 * starlink22's new G-BOOK top through the settings pane; the others log in and open the top
 * directly by its key. The presentSetting helper opens the menu's first row and waits for the
 * settings adapter. The item helper reads one child of that adapter as a FormExpandableListItem,
 * so values can be checked without laying rows out. The return from the detail screen is simulated
 * by handing its result back to the settings screen by hand.
 */
package cn.renletor.starlink.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.GCustomHistoryDetailActivity;
import cn.renletor.starlink.activity.GCustomHistoryListActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingCheckActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingCompleteActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingDetailActivity;
import cn.renletor.starlink.activity.GCustomPresentSettingExplanationActivity;
import cn.renletor.starlink.activity.GCustomTopActivity;
import cn.renletor.starlink.form.FormExpandableListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Car customization from its top: the present setting changed, checked and executed, its explanation, a request's detail. */
public class GCustomTest extends GBookTopPath {

    /** The top's present-setting row (11011) opens the car's settings (11012). */
    private GCustomPresentSettingActivity presentSetting(GCustomTopActivity top) {
        ListView menu = top.findViewById(R.id.list_view);
        // The menu's adapter appears once the top has loaded; clicking before then would find no
        // adapter.
        waitFor("the menu", () -> menu.getAdapter() != null);
        // Position 0 is the present-setting row; it is clicked with no row view, by position only.
        menu.performItemClick(null, 0, 0);
        GCustomPresentSettingActivity setting = next(top, GCustomPresentSettingActivity.class);
        ExpandableListView groups = setting.findViewById(R.id.ExpandableListView);
        // Waits for the settings data before the caller reads groups or items.
        waitFor("the settings", () -> groups.getExpandableListAdapter() != null);
        return setting;
    }

    /**
     * Reads through the adapter rather than the views, so the children of a group that is not
     * expanded can still be read.
     */
    private static FormExpandableListItem item(GCustomPresentSettingActivity setting, int group, int child) {
        return (FormExpandableListItem) ((ExpandableListView) setting.findViewById(R.id.ExpandableListView)).getExpandableListAdapter().getChild(group, child);
    }

    /** From the G-BOOK top, an item's new setting is chosen, checked and executed (11013); the present setting then shows it. */
    @Test
    public void presentSettingIsChangedCheckedAndExecuted() {
        gbookTop("starlink22", "pass2222"); // the new G-BOOK top's settings pane, after the login check
        press("setting");
        passLoginCheck("starlink22", "pass2222");
        press("ButtonGCustomizeSetting");
        GCustomPresentSettingActivity setting = presentSetting((GCustomTopActivity) follow());
        ExpandableListView groups = setting.findViewById(R.id.ExpandableListView);
        // Two groups are listed; before any change, child 0 of group 1 holds 伴我回家照明 at 30秒.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("伴我回家照明", item(setting, 1, 0).getValue());
        assertEquals("30秒", item(setting, 1, 0).getExtra());
        // With nothing changed yet, execute is disabled.
        assertFalse(setting.findViewById(R.id.ButtonCustomizeExecute).isEnabled());

        // A child has a flat list position only while its group is expanded, and the click below
        // needs that position.
        groups.expandGroup(1);
        // Packs (group 1, child 0) and converts it to a flat position; with group 0 collapsed the
        // rows run group 0, group 1, child 0, so the child sits at flat position 2.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        GCustomPresentSettingDetailActivity detail = next(setting, GCustomPresentSettingDetailActivity.class);
        ListView options = detail.findViewById(R.id.formBody);
        // The detail lists three options; option 2 is the one the later check reads as 60秒.
        waitFor("the options", () -> options.getChildCount() == 3);
        options.performItemClick(options.getChildAt(2), 2, 2);
        // Choosing an option finishes the detail screen with a result instead of starting another
        // screen.
        assertTrue(detail.isFinishing());
        // The finished screen's result code and intent are handed to the settings screen by hand;
        // without this, the item would still read 30秒.
        shadowOf(setting).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("60秒", item(setting, 1, 0).getExtra());

        setting.findViewById(R.id.ButtonCustomizeExecute).performClick();
        GCustomPresentSettingCheckActivity check = next(setting, GCustomPresentSettingCheckActivity.class);
        LinearLayout changes = check.findViewById(R.id.LinearLayoutSettingCheck);
        assertEquals("灯光", ((TextView) changes.getChildAt(0)).getText().toString());
        // On the check screen, child 1 is a group whose child 0 is the change list; its first row
        // is a map holding the item name and its new setting.
        Map<?, ?> row = (Map<?, ?>) ((ListView) ((ViewGroup) changes.getChildAt(1)).getChildAt(0)).getAdapter().getItem(0);
        assertEquals("伴我回家照明 60秒", row.get("itemNm") + " " + row.get("setNm"));
        // Executing the checked change leads to the complete screen.
        check.findViewById(R.id.ButtonPresentSettingExecute).performClick();
        GCustomPresentSettingCompleteActivity done = next(check, GCustomPresentSettingCompleteActivity.class);
        assertEquals("设定变更已完成。", ((TextView) done.findViewById(R.id.TextViewGcustomSettingCompleteMsg)).getText().toString());

        // Back at the customization top, the present setting is opened afresh, and it now reads
        // 60秒 for the same item.
        done.findViewById(R.id.ButtonGCustomizeTop).performClick();
        GCustomPresentSettingActivity again = presentSetting(next(done, GCustomTopActivity.class));
        assertEquals("60秒", item(again, 1, 0).getExtra());
    }

    /** From the G-BOOK top, the first group's question mark opens the explanation of its items (11016). */
    @Test
    public void explanationShowsTheGroupsItems() {
        gbookTop("starlink22", "pass2222");
        press("setting");
        passLoginCheck("starlink22", "pass2222");
        press("ButtonGCustomizeSetting");
        // screen is set to the settings screen so that press finds its question mark by id name.
        screen = presentSetting((GCustomTopActivity) follow());
        // press acts on the first itemQuestion view found, which is the first group's question
        // mark.
        press("itemQuestion");
        GCustomPresentSettingExplanationActivity explain = (GCustomPresentSettingExplanationActivity) follow();
        LinearLayout items = explain.findViewById(R.id.LinearLayoutItemExplain);
        // The items are added only once the explanation has loaded.
        waitFor("the explanation", () -> items.getChildCount() > 0);
        assertEquals("车门", ((TextView) explain.findViewById(R.id.TextViewGroupNameText)).getText().toString());
        List<String> out = new ArrayList<>();
        texts(items, out);
        // Each item gives its bracketed title followed by its text, in order, for the group's two
        // items.
        assertEquals(Arrays.asList("【什么是车速感应自动落锁？】", "车速超过20km/h时自动锁上全部车门。",
                "【什么是解锁时双闪提示？】", "遥控解锁车门时，危险警告灯闪烁两次。"), out);
    }

    /** A request of the history opens what it changed (11018). */
    @Test
    public void historyRequestShowsWhatItChanged() {
        login("starlink01", "pass1234");
        GCustomTopActivity top = open(GCustomTopActivity.class, "gcustom-top", null);
        ListView menu = top.findViewById(R.id.list_view);
        waitFor("the menu", () -> menu.getAdapter() != null);
        // Position 2 is the history row.
        menu.performItemClick(null, 2, 2);
        GCustomHistoryListActivity history = next(top, GCustomHistoryListActivity.class);
        ((ListView) history.findViewById(R.id.list_view)).performItemClick(null, 0, 0); // the newest, C0002
        GCustomHistoryDetailActivity detail = next(history, GCustomHistoryDetailActivity.class);
        LinearLayout form = detail.findViewById(R.id.LinearLayoutForm);
        // The change groups are added once the detail has loaded.
        waitFor("the changes", () -> form.getChildCount() > 0);
        assertEquals("车门", ((TextView) form.getChildAt(0)).getText().toString());
        // On this screen the group's change list sits at child 1, not at child 0 as on the check
        // screen.
        Map<?, ?> row = (Map<?, ?>) ((ListView) ((ViewGroup) form.getChildAt(1)).getChildAt(1)).getAdapter().getItem(0);
        assertEquals("解锁时双闪提示 关闭", row.get("itemNm") + " " + row.get("setNm"));
        assertEquals("设定者：本人", ((TextView) detail.findViewById(R.id.textView3)).getText().toString());
    }

    /** Without a car the settings cannot be read (211003): the app's error. */
    @Test
    public void presentSettingWithoutACarShowsTheError() {
        // starlink02 has no car, so reading its settings fails.
        login("starlink02", "pass2345");
        GCustomTopActivity top = open(GCustomTopActivity.class, "gcustom-top", null);
        ListView menu = top.findViewById(R.id.list_view);
        waitFor("the menu", () -> menu.getAdapter() != null);
        menu.performItemClick(null, 0, 0);
        next(top, GCustomPresentSettingActivity.class);
        // Compares the dialog's text with the app's own string resource rather than a literal, so
        // the check follows the resource's wording.
        waitFor("the error", () -> dialogText().contains(app.getString(R.string.dlg_msg_error_result_code_2VV003)));
    }
}
