/*
 * Static helpers that broadcast two named module calls. The first sends no argument; the second
 * passes a vin to the receivers.
 */
package com.quariria.dk.activity.skb;

import com.module.communication.ModuleCall;

/**
 * SKB 相关操作的管理中心
 */
public class SKBManageCenter {


    /**
     * 调用SKB初始化方法
     * */
    public static void CallSKBInit(){
        ModuleCall.get("leb_ipc_skb_init")
                .broadcast();
    }

    /**
     * 调用SKB主界面初始化方法
     * */
    public static void CallSKBHome(String vin){
        // Nothing here checks vin, so broadcast gets it exactly as the caller passed it.
        ModuleCall.get("leb_ipc_skb_home")
                .broadcast(vin);
    }
}
