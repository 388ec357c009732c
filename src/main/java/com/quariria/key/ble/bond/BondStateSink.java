package com.quariria.key.ble.bond;

/**
 * Bond state check result listener.
 * 配对状态检测结果监听
 *
 */
public class BondStateSink {

    /**
     * 配对状态检测结果回调
     *
     * <ul>
     *     <li>0: 读取配对状态失败或数据无效</li>
     *     <li>1: 配对状态数据非0x81</li>
     *     <li>0x81: 配对状态数据为0x81</li>
     * </ul>
     *
     * @param bondState Bond state.
     */
    public void onBondState(int bondState) {}
}
