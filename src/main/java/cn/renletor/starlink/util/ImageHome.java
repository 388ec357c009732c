/*
 * Groups a CODE, a COUNT kept as text and a list of ImageDetail pictures. Nothing ties COUNT to
 * the list's size.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class ImageHome {
    private String CODE;
    private String COUNT;
    private List<ImageDetail> imageList;

    public void setCODE(String CODE) { this.CODE = CODE; }
    public void setCOUNT(String COUNT) { this.COUNT = COUNT; }
    public void setImageList(List<ImageDetail> imageList) { this.imageList = imageList; }
}
