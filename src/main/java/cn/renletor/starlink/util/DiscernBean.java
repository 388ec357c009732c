/*
 * Keeps a recognition reply: the result code, discernStr, and the name and ID-card strings. Only
 * the name and ID-card strings can be read back; each is stored as given and null until set.
 */
package cn.renletor.starlink.util;

public class DiscernBean {
    private String code;
    private String discernStr;
    private String idcardStr;
    private String nameStr;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscernStr(String discernStr) {
        this.discernStr = discernStr;
    }

    public String getIdcardStr() {
        return idcardStr;
    }

    public void setIdcardStr(String idcardStr) {
        this.idcardStr = idcardStr;
    }

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }
}
