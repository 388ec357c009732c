package cn.renletor.starlink.vehicle.bean;

/**
 * Access token of the user-profile calls; held by the profile view models only as a type.
 */
public class AccessTokenBean {
}
