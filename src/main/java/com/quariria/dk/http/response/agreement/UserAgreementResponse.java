/*
 * Reply to the agreement query: the user's status and, inside AgreementInfo, the agreement's id,
 * title, name, summary and full text.
 */
package com.quariria.dk.http.response.agreement;

import com.quariria.dk.http.response.QuaririaBaseResponse;
import java.io.Serializable;

public class UserAgreementResponse extends QuaririaBaseResponse {
    /**
     * Public field as well as behind its getter and setter.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Read-only holder with no setters, so its fields are filled only by whatever builds it from
     * the reply.
     */
    public static class Data {
    /**
     * Plain int, 0 when the reply omits it.
     */
    private int userStatus;
    private AgreementInfo agreementInfo;
    
    public int getUserStatus() {
        return userStatus;
    }
    
    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }
    }
    
    /**
     * Serializable while Data is not, so only this inner part can be written out through Java
     * serialization.
     */
    public static class AgreementInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String agreementId;
    private String title;
    private String agreementName;
    private String agreementSummery;
    /**
     * With request type 0 the query returns only status and summary, so this field can stay null.
     */
    private String agreementContent;
    
    public String getAgreementId() {
        return agreementId;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getAgreementName() {
        return agreementName;
    }
    
    public String getAgreementSummery() {
        return agreementSummery;
    }
    
    public String getAgreementContent() {
        return agreementContent;
    }
    }
}
