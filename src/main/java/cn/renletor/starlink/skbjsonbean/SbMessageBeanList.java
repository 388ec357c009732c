package cn.renletor.starlink.skbjsonbean;

/**
 * The type Sb message bean list.
 */
public class SbMessageBeanList {
}
