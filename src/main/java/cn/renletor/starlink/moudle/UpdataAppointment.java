/*
 * Empty class with no fields or methods; it holds no state.
 */
package cn.renletor.starlink.moudle;

public class UpdataAppointment {
}
