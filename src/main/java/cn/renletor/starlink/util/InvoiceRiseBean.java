/*
 * Holds an invoice heading (title, tax number, invoice type, email, address/phone and bank
 * account) together with the reply's response code and message.
 */
package cn.renletor.starlink.util;

public class InvoiceRiseBean {
    private String addrTel;
    private String bankAccount;
    private String email;
    private String invoiceType;
    private String responseCode;
    private String responseMessage;
    /**
     * All fields are text and stay null until set. No format check is made on the tax number or
     * the email.
     */
    private String taxNumber;
    private String title;

    public void setAddrTel(String addrTel) { this.addrTel = addrTel; }
    public void setBankAccount(String bankAccount) { this.bankAccount = bankAccount; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getInvoiceType() { return invoiceType; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public String getTaxNumber() { return taxNumber; }
    public void setTaxNumber(String taxNumber) { this.taxNumber = taxNumber; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
