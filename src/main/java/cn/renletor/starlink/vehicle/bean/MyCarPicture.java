/*
 * Reads the IMAGE_URL text of a MY_CAR_PICTURE element. Other children are ignored, and a missing
 * URL gives null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MY_CAR_PICTURE", strict = false)
public class MyCarPicture {

    @Element(name = "IMAGE_URL", required = false)
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
