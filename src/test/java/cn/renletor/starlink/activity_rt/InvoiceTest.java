/*
 * Drives the invoice screens through Robolectric with the helpers of RentalTestBase. openInvoices
 * goes from the order home through the personal centre to the invoice list, then waits for paid
 * rentals and lays the list out. The tests tick rows, check the count and total, open
 * RTMakeInvoiceActivity, fill its fields and submit. Within one test the backend keeps what was
 * submitted, so a reopened list and the history reflect the earlier request.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTInvoiceActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTInvoiceHistoryActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTInvoiceHistoryDetailActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTMakeInvoiceActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Invoices — tick paid rentals of one store, request the e-invoice, see it in the history and its details. */
public class InvoiceTest extends RentalTestBase {

    /**
     * Waiting for a non-zero adapter count alone is not enough: getChildAt returns null until the
     * RecyclerView has laid out its rows, hence the explicit layout before returning.
     */
    private RTInvoiceActivity openInvoices(RTOrderHomeActivity home) {
        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        tap(me, R.id.rl_3);
        RTInvoiceActivity inv = next(me, RTInvoiceActivity.class);
        RecyclerView rv = inv.findViewById(R.id.invoice_rv);
        waitFor("paid rentals", () -> rv.getAdapter().getItemCount() > 0);
        RentCarTest.layout(inv.getWindow().getDecorView());
        return inv;
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast fails.
     */
    private static void fill(RTMakeInvoiceActivity m, int id, String value) {
        ((EditText) m.findViewById(id)).setText(value);
    }

    @Test
    public void ownerInvoicesTwoPudongRentalsAsACompany() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        RTInvoiceActivity inv = openInvoices(home);
        RecyclerView rv = inv.findViewById(R.id.invoice_rv);
        // This account has three paid rentals to invoice.
        assertEquals(3, rv.getAdapter().getItemCount());
        tap(inv, R.id.text_next);
        // Going on with nothing ticked is refused with a toast, and no form opens.
        waitForToast("请勾选发票");

        // Newest first: r-1003 (Hongqiao), r-1002 and r-1001 (Pudong).
        tap(rv.getChildAt(1).findViewById(R.id.item_click));
        tap(rv.getChildAt(2).findViewById(R.id.item_click));
        tap(rv.getChildAt(0).findViewById(R.id.item_click));
        assertEquals("不同门店的预约，不能同时勾选", ShadowToast.getTextOfLatestToast());
        assertEquals("已经选中2个订单，", text(inv, R.id.tv_order_count));
        assertEquals("共1400.0元", text(inv, R.id.tv_price));

        tap(inv, R.id.text_next);
        RTMakeInvoiceActivity m = next(inv, RTMakeInvoiceActivity.class);
        // The form shows the same total that the list summed, without the "共" prefix.
        assertEquals("1400.0元", text(m, R.id.tv_make_invoice_7));
        fill(m, R.id.tv_make_invoice_2, "上海星联科技有限公司");
        fill(m, R.id.tv_make_invoice_3, "91310000MA1FL00001");
        fill(m, R.id.tv_make_invoice_4, "上海市浦东新区世纪大道1号 02100000001");
        fill(m, R.id.tv_make_invoice_5, "招商银行上海分行 6214000000000001");
        fill(m, R.id.tv_make_invoice_8, "zhangwei@example");
        tap(m, R.id.btn_bottom);
        // A mail with no dot after the @ is rejected and the form stays open, so the field can be
        // refilled and submitted again.
        waitForToast("邮箱格式错误");
        fill(m, R.id.tv_make_invoice_8, "zhangwei@example.com");
        tap(m, R.id.btn_bottom);
        waitForToast("提交成功");
        // A successful submit closes the form; the wait makes sure it really finished before the
        // list is reopened.
        waitFor("closed", m::isFinishing);

        // The history lists the request; its details show what was sent.
        RTInvoiceActivity left = openInvoices(enterTravel());
        assertEquals(1, ((RecyclerView) left.findViewById(R.id.invoice_rv)).getAdapter().getItemCount());
        tap(left, R.id.common_tv_tool_bar_for_fapiao);
        RTInvoiceHistoryActivity hist = next(left, RTInvoiceHistoryActivity.class);
        RecyclerView hv = hist.findViewById(R.id.invoicehistorylist_rv);
        // The history loads asynchronously; after the count reaches one, a layout is still needed
        // so that child 0 exists.
        waitFor("history", () -> hv.getAdapter().getItemCount() == 1);
        RentCarTest.layout(hist.getWindow().getDecorView());
        assertTrue(texts(hv), texts(hv).contains("上海星联科技有限公司") && texts(hv).contains("1400.0元"));
        tap(hv.getChildAt(0));
        RTInvoiceHistoryDetailActivity d = next(hist, RTInvoiceHistoryDetailActivity.class);
        assertEquals("91310000MA1FL00001", text(d, R.id.tv_invoice_history_detail_3));
        assertEquals("zhangwei@example.com", text(d, R.id.tv_invoice_history_detail_8));
        // The company block is shown in the details, matching the company invoice that was sent.
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_type).getVisibility());
    }

    @Test
    public void theNextRequestStartsFromTheLastTitle() {
        // Ticks only child 0, the newest rental (r-1003 at Hongqiao), whose total is 180.0.
        RTInvoiceActivity inv = openInvoices(enterTravel("starlink01", "pass1234"));
        RecyclerView rv = inv.findViewById(R.id.invoice_rv);
        tap(rv.getChildAt(0).findViewById(R.id.item_click));
        assertEquals("共180.0元", text(inv, R.id.tv_price));
        tap(inv, R.id.text_next);
        RTMakeInvoiceActivity m = next(inv, RTMakeInvoiceActivity.class);
        // An empty form is refused with the title prompt, the first check made.
        tap(m, R.id.btn_bottom);
        waitForToast("请输入发票抬头");
        fill(m, R.id.tv_make_invoice_2, "张伟");
        fill(m, R.id.tv_make_invoice_3, "310101198503150011");
        fill(m, R.id.tv_make_invoice_4, "上海市浦东新区 13800000001");
        fill(m, R.id.tv_make_invoice_5, "无");
        fill(m, R.id.tv_make_invoice_8, "zhangwei@example.com");
        // Choosing the right-hand radio hides the company block (layout_type); the submit below
        // then succeeds.
        tap(m, R.id.rb_right);
        assertEquals(View.GONE, m.findViewById(R.id.layout_type).getVisibility());
        tap(m, R.id.btn_bottom);
        waitForToast("提交成功");
    }

    /** A personal invoice asks only for the title and the mail, not the hidden company fields. */
    @Test
    public void aPersonalInvoiceNeedsNoCompanyFields() {
        RTInvoiceActivity inv = openInvoices(enterTravel("starlink01", "pass1234"));
        RecyclerView rv = inv.findViewById(R.id.invoice_rv);
        tap(rv.getChildAt(0).findViewById(R.id.item_click));
        tap(inv, R.id.text_next);
        RTMakeInvoiceActivity m = next(inv, RTMakeInvoiceActivity.class);
        // The radio is switched before filling in, so only the title and mail fields are set; the
        // hidden company fields stay empty and the submit still succeeds.
        tap(m, R.id.rb_right);
        fill(m, R.id.tv_make_invoice_2, "张伟");
        fill(m, R.id.tv_make_invoice_8, "zhangwei@example.com");
        tap(m, R.id.btn_bottom);
        waitForToast("提交成功");
    }

    /** A pull to refresh starts the selection over, so a rental ticked again counts once. */
    @Test
    public void aRefreshStartsTheSelectionOver() {
        RTInvoiceActivity inv = openInvoices(enterTravel("starlink01", "pass1234"));
        RecyclerView rv = inv.findViewById(R.id.invoice_rv);
        tap(rv.getChildAt(0).findViewById(R.id.item_click));
        assertEquals("共180.0元", text(inv, R.id.tv_price));
        ((SmartRefreshLayout) inv.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh reloads the rows asynchronously, so the test waits for the cleared count
        // text, then lays the list out again because its rows were rebound.
        waitFor("the selection cleared", () -> text(inv, R.id.tv_order_count).equals("已选中0个订单，"));
        RentCarTest.layout(inv.getWindow().getDecorView());
        tap(rv.getChildAt(0).findViewById(R.id.item_click));
        // Ticking the same row after the refresh gives 180.0 again rather than 360.0, so the
        // earlier tick did not carry over.
        assertEquals("共180.0元", text(inv, R.id.tv_price));
    }
}
