/*
 * Lists the rentals that can be invoiced. Each entry is a full OrderDetailBean plus its online
 * fee, its pending invoice and a checkbox flag. OnlineFeeBean is also reused as the gross amount
 * of invoice request records.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * riihi/users/me/rentals/fapiaos：可开票的预约。online_fee 为线上支付的金额（元），
 * invoice 为该预约待开的发票，开票请求按 invoice.id 提交。
 */
public class FapiaosBean extends BaseBean {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean extends OrderDetailBean {
        private OnlineFeeBean online_fee;
        private InvoiceBean invoice;
        /**
         * Client-side selection on the invoice page; Gson leaves it false unless the JSON carries
         * a checked key.
         */
        private boolean checked;

        public OnlineFeeBean getOnline_fee() {
            return online_fee;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class OnlineFeeBean implements Serializable {
        private double amount;

        public double getAmount() {
            return amount;
        }
    }

    public static class InvoiceBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
