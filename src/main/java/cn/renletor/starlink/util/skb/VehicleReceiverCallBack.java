/*
 * Single-method callback receiving an int command plus data, info and exception strings.
 */
package cn.renletor.starlink.util.skb;

public interface VehicleReceiverCallBack {
    void VehicleReceiver(int Command, String Data, String Info, String Exception);
}
