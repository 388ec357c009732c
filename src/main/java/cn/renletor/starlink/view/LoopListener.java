/*
 * Callback that receives the index of the item chosen in a loop view.
 */
package cn.renletor.starlink.view;

public interface LoopListener {
    void onItemSelect(int item);
}
