/*
 * Holds one mechanism string, fixed once by the only constructor.
 */
package cn.renletor.starlink.activity_rt.bean;

public class Metadata {
    private String mechanism;
    public Metadata(String mechanism){
        this.mechanism = mechanism;
    }
}
