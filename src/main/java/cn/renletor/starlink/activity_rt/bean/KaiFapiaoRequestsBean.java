/*
 * Builds the JSON body for creating an invoice request. Callers fill it with setters, Gson
 * serialises the private fields under their own names, and unset fields stay null. Gson omits null
 * fields by default, so an unset payer or shipment is left out of the body rather than sent as
 * null. PayerBean and its AccountBean also serve as the read shape in invoice records, which is
 * why only they have getters and are Serializable.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * POST riihi/users/me/fapiao-requests 的请求体：form 固定 ELECTRONIC，type 为 ENTERPRISE 或 PERSONAL，
 * invoices 为所选预约的待开发票，电子发票寄往 shipment.address.name（邮箱）。
 */
public class KaiFapiaoRequestsBean {

    private String form;
    private String type;
    private String content;
    /**
     * Each element carries only an id, taken from the invoice.id of a selected invoiceable rental.
     */
    private List<InvoicesBean> invoices;
    private PayerBean payer;
    private ShipmentBean shipment;

    public void setForm(String form) {
        this.form = form;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInvoices(List<InvoicesBean> invoices) {
        this.invoices = invoices;
    }

    public void setPayer(PayerBean payer) {
        this.payer = payer;
    }

    public void setShipment(ShipmentBean shipment) {
        this.shipment = shipment;
    }

    public static class InvoicesBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    /** 发票抬头；开票记录（FapiaoRequestsBean）里同形。 */
    public static class PayerBean implements Serializable {
        private String name;
        private String tin;
        private String address;
        /**
         * Nested so that the bank account number is sent as account.no.
         */
        private AccountBean account;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTin() {
            return tin;
        }

        public void setTin(String tin) {
            this.tin = tin;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public static class AccountBean implements Serializable {
            private String no;

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }
        }
    }

    /**
     * Wraps the mailbox two levels deep so that the body reads shipment.address.name.
     */
    public static class ShipmentBean {
        private AddressBean address;

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public static class AddressBean {
            private String name;

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
