package cn.renletor.starlink.skbjsonbean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The type Skb car borrower bean.
 */
public class SkbCarBorrowerBean implements IPickerViewData {

    /**
     * Holds lending list entries alongside the borrower; getPickerViewText ignores this list.
     */
    private List<SkbLendingListBean.DataBeanX.DataBean> data;

    public List<SkbLendingListBean.DataBeanX.DataBean> getData() {
        return data;
    }

    public void setData(List<SkbLendingListBean.DataBeanX.DataBean> data) {
        this.data = data;
    }

    private String borrower;

    /**
     * Gets borrower.
     *
     * @return the borrower
     */
    public String getBorrower() {
        return borrower;
    }

    /**
     * Sets borrower.
     *
     * @param borrower the borrower
     */
    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    private String borrowerGuid;

    /**
     * Gets borrower guid.
     *
     * @return the borrower guid
     */
    public String getBorrowerGuid() {
        return borrowerGuid;
    }

    /**
     * Sets borrower guid.
     *
     * @param borrowerGuid the borrower guid
     */
    public void setBorrowerGuid(String borrowerGuid) {
        this.borrowerGuid = borrowerGuid;
    }


    /**
     * 选择器中显示的文字
     *
     * @return picker view text
     */
    @Override
    public String getPickerViewText() {
        // The picker label is the borrower name. borrowerGuid and data never appear in it, and a
        // null borrower is returned as null.
        return borrower;
    }


}
