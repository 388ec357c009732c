/*
 * An empty type with just a no-argument constructor and no fields.
 */
package cn.renletor.starlink.activity_rt.bean;

public class NoBodyEntity {
    public NoBodyEntity() {
    }
}
