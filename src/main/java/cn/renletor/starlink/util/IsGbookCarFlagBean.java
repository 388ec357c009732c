/*
 * Holds a code and the isGbookCarFlag value, both as text; only the flag can be read back.
 */
package cn.renletor.starlink.util;

public class IsGbookCarFlagBean {
    private String code;
    private String isGbookCarFlag;

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsGbookCarFlag() {
        return isGbookCarFlag;
    }

    public void setIsGbookCarFlag(String isGbookCarFlag) {
        this.isGbookCarFlag = isGbookCarFlag;
    }
}
