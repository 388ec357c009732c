/*
 * Holds the recognition results for a driver-licence photo. Both pages are lists of the same
 * PageBean shape, and each recognised field is wrapped in a FieldBean that holds its text.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * riihi/images/driver-license-v2：驾驶证照片的识别结果，main 为正页，second 为副页。
 */
public class DriverLicenseBean extends BaseBean {

    private List<PageBean> main;
    private List<PageBean> second;

    public List<PageBean> getMain() {
        return main;
    }

    public List<PageBean> getSecond() {
        return second;
    }

    public static class PageBean {
        private FieldBean name;
        private FieldBean license_number;

        public FieldBean getName() {
            return name;
        }

        public FieldBean getLicense_number() {
            return license_number;
        }
    }

    /**
     * Shared by name and license_number, so both values are read through getContent().
     */
    public static class FieldBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
