/*
 * Single-method callback that hands one String named state to its implementer.
 */
package cn.renletor.starlink.util.skb;

public interface VehicleOperationInterface {
    void  VehicleOperationCallBack(String state);
}
