/*
 * Callback interface that reports a button click with a status string.
 */
package cn.renletor.starlink.activity_soc.Util;

public interface OnBtnClickListener {
    void onBtnClick(String status);
}
