/*
 * Declares an empty public type in this package, with no members.
 */
package cn.renletor.starlink.moudle;

public class RegionList {
}
