/*
 * One certificate choice as two strings, a type and a name, both null until set; the class holds
 * no logic.
 */
package cn.renletor.starlink.util;

public class CertificatesTypeBean {
    private String choice_type;
    private String choice_name;

    public String getChoice_type() {
        return choice_type;
    }

    public void setChoice_type(String choice_type) {
        this.choice_type = choice_type;
    }

    public String getChoice_name() {
        return choice_name;
    }

    public void setChoice_name(String choice_name) {
        this.choice_name = choice_name;
    }
}
