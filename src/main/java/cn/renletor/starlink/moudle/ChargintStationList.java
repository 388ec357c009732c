/*
 * Declares an empty public class with no fields or methods.
 */
package cn.renletor.starlink.moudle;

public class ChargintStationList {
}
