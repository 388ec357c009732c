package cn.renletor.starlink.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.renletor.starlink.AppMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the MenuItems of DrawMenuView: moves them together, draws them lowest priority first (the
 * center item on top), and wraps an item that leaves the range [-step, height] (step = height / 7,
 * the item spacing) round to the other end, so the list loops.
 */
public class ControlPriority {

    private final Context context;
    private final List<MenuItem> items = new ArrayList<>();
    private int canvasWidth, canvasHeight;

    public ControlPriority(Context context) {
        this.context = context;
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /** A bitmap that did not decode gives no item: MenuItem cannot place it. */
    public void addBitmap(Bitmap bitmap, int index, int priority) {
        if (bitmap == null) {
            return;
        }
        MenuItem item = new MenuItem(context, canvasWidth, canvasHeight);
        item.setBitmap(bitmap, index);
        item.setPriority(priority);
        items.add(item);
    }

    /** Moves the list so item index sits in the middle band, where MenuItem marks it the center. */
    public void setCenterIndex(int index) {
        for (MenuItem item : items) {
            if (item.getIndex() == index) {
                int height = item.getRectBottom() - item.getRectTop();
                moveList(canvasHeight / 2 - height / 4 - item.getRectTop());
                AppMain.setCenterMenuIndex(index);
                return;
            }
        }
    }

    public int getCenterIndex() {
        return AppMain.getCenterMenuIndex();
    }

    public void drawMenuList(Canvas canvas) {
        List<MenuItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<MenuItem>() {
            @Override
            public int compare(MenuItem a, MenuItem b) {
                return a.getPriority() - b.getPriority();
            }
        });
        for (MenuItem item : sorted) {
            item.onDraw(canvas);
        }
    }

    public void moveList(int delta) {
        for (MenuItem item : items) {
            item.move(delta);
        }
    }

    /** 0 if moving by delta stays in range, else the move that ends just past the range edge. */
    public int checkFlickOutRange(int delta) {
        if (items.isEmpty()) {
            return 0;
        }
        int limit = 0;
        if (first().getRectTop() + delta < -step()) {
            limit = -step() - first().getRectTop() - 1;
        } else if (last().getRectTop() + delta > canvasHeight) {
            limit = canvasHeight - last().getRectTop() + 1;
        }
        return limit;
    }

    public boolean checkOutRange() {
        return !items.isEmpty() && (first().getRectTop() < -step() || last().getRectTop() > canvasHeight);
    }

    /** Wraps the items past either end round to the other end, one spacing beyond it. */
    public void moveBackList() {
        for (int i = 0; i < items.size() && checkOutRange(); i++) {
            MenuItem first = first(), last = last();
            if (first.getRectTop() < -step()) {
                first.setRectY(last.getRectTop() + step());
                first.move(0);
            } else {
                last.setRectY(first.getRectTop() - step());
                last.move(0);
            }
        }
    }

    /** Index of the tapped item (the topmost drawn one), or -1. */
    public int onClick(MotionEvent event) {
        MenuItem hit = null;
        for (MenuItem item : items) {
            if (item.isTouchImage(event.getX(), event.getY()) && (hit == null || item.getPriority() > hit.getPriority())) {
                hit = item;
            }
        }
        return hit == null ? -1 : hit.getIndex();
    }

    private int step() {
        return Math.max(canvasHeight / 7, 1);
    }

    private MenuItem first() {
        MenuItem first = items.get(0);
        for (MenuItem item : items) {
            if (item.getRectTop() < first.getRectTop()) {
                first = item;
            }
        }
        return first;
    }

    private MenuItem last() {
        MenuItem last = items.get(0);
        for (MenuItem item : items) {
            if (item.getRectTop() > last.getRectTop()) {
                last = item;
            }
        }
        return last;
    }
}
