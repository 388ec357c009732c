/*
 * Runnable that reports the current selection of a LoopViewCenter: it reads the selected index
 * through LoopViewCenter.getSelectedItem and passes it to the view's loopListener, which must not
 * be null.
 */
package cn.renletor.starlink.view;

public class LoopCenterRunnable implements Runnable {
    final LoopViewCenter loopView;

    LoopCenterRunnable(LoopViewCenter loopcenterview) {
        this.loopView = loopcenterview;
    }

    @Override
    public final void run() {
        LoopListener loopListener = loopView.loopListener;
        int i = LoopViewCenter.getSelectedItem(loopView);
        loopView.arrayList.get(LoopViewCenter.getSelectedItem(loopView));
        loopListener.onItemSelect(i);
    }
}
