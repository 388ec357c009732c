/*
 * Runnable that reads the selected index of a LoopView through LoopView.getSelectedItem and passes
 * it to the view's loopListener, which must not be null.
 */
package cn.renletor.starlink.view;

final class LoopRunnable implements Runnable {
    final LoopView loopView;

    LoopRunnable(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void run() {
        LoopListener loopListener = loopView.loopListener;
        int i = LoopView.getSelectedItem(loopView);
        loopView.arrayList.get(LoopView.getSelectedItem(loopView));
        loopListener.onItemSelect(i);
    }
}
