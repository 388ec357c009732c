/*
 * Holds an order id and a list of authorization records, with the id starting as "" and the list
 * empty. No code in this class fills them.
 */
package cn.renletor.starlink.moudle;

import java.util.ArrayList;
import java.util.List;

public class ServiceSendCarData {

    /**
     * Carries ten string fields, all starting as "". Unlike the same-named type in
     * SendDetailsAuthorization it has no mResult. As an inner class it needs an enclosing
     * ServiceSendCarData to construct.
     */
    public class Result{
        public String mNewOld;//新老司机
        public String mKeyStartTime;//有效期(备注)
        public String mKeyEndTime;//有效期(备注)
        public String mVIN;//车辆唯一id
        public String mOwnerId;//发起人身份标识
        public String mOwnerKeyType;//发起人身份类型
        public String mBorrowerId;//被授权人身份标识
        public String mBorrowerKeyType;//被授权人身份类型
        public String mStatus;//授权状态
        public String mAuthId;//授权Id
        public Result (){
            this.mNewOld="";
            this.mKeyStartTime="";
            this.mKeyEndTime="";
            this.mVIN="";
            this.mOwnerId="";
            this.mOwnerKeyType="";
            this.mBorrowerId="";
            this.mBorrowerKeyType="";
            this.mStatus="";
            this.mAuthId="";
        }

    }

    public String mOrderId;
    public List<Result> resultList;//解析后的数据

    public ServiceSendCarData(){
        this.mOrderId="";
        this.resultList = new ArrayList<>();

    }

}
