/*
 * Holds one page of the invoice list: a count, the InvoiceItemBean entries, and the reply's
 * response code and message.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class InvoicingBean {
    /**
     * The count is text and is kept apart from invoiceList. Nothing keeps it equal to the list's
     * size.
     */
    private String count;
    private List<InvoiceItemBean> invoiceList;
    private String responseCode;
    private String responseMessage;

    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public List<InvoiceItemBean> getInvoiceList() { return invoiceList; }
    public void setInvoiceList(List<InvoiceItemBean> invoiceList) { this.invoiceList = invoiceList; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
}
