/*
 * Models a page of invoice requests. Entries are Serializable, so every nested type they hold must
 * also be Serializable for Java serialisation of an entry to succeed. That covers the payer and
 * its account from KaiFapiaoRequestsBean and the amount from FapiaosBean.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * riihi/users/me/fapiao-requests：开票记录的一页。status 为 PENDING（开票中）或 SEND（已发送），
 * gross 为发票金额（元），receive_mail 为接收邮箱。
 */
public class FapiaoRequestsBean extends BaseBean {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean implements Serializable {
        private String id;
        private long created_at;
        private String status;
        private String form;
        private String type;
        private String content;
        private String receive_mail;
        /**
         * Same PayerBean class as the request body, so the invoice title sent when applying is
         * read back in this shape.
         */
        private KaiFapiaoRequestsBean.PayerBean payer;
        /**
         * An object holding an amount field, not a bare number, so the figure is read with
         * getGross().getAmount().
         */
        private FapiaosBean.OnlineFeeBean gross;

        public String getId() {
            return id;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getStatus() {
            return status;
        }

        public String getForm() {
            return form;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getReceive_mail() {
            return receive_mail;
        }

        public KaiFapiaoRequestsBean.PayerBean getPayer() {
            return payer;
        }

        public FapiaosBean.OnlineFeeBean getGross() {
            return gross;
        }
    }
}
