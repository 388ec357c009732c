/*
 * Declares a public class in this package with no fields or methods.
 */
package cn.renletor.starlink.location;

public class PointBalloonOverlay {
}
