/*
 * Holds the picker's appearance in package-private fields that DataPicker reads directly. The
 * Builder fills one instance, and build returns that same instance.
 */
package com.quariria.dk.widget.datapicker;

import android.content.Context;
import android.graphics.Color;

/** Colours, texts and sizes of a DataPicker sheet. */
public class PickOption {
    int leftTitleColor = Color.GRAY;
    int rightTitleColor = Color.BLUE;
    int middleTitleColor = Color.BLACK;
    int titleBackground = Color.LTGRAY;
    String leftTitleText = "";
    String rightTitleText = "";
    String middleTitleText = "";
    int itemTextColor = Color.BLACK;
    int itemLineColor = Color.LTGRAY;
    /**
     * Text size in pixels; 0 leaves the text view's default size.
     */
    int itemTextSize;
    /**
     * Space in pixels; DataPicker pads each text by a quarter of this above and below.
     */
    int itemSpace;

    public static Builder getPickDefaultOptionBuilder(Context context) {
        Builder b = new Builder();
        // 16 sp converted to pixels: at scaledDensity 3 this is 48 px. A Builder made with new
        // Builder() keeps size and space at 0.
        b.option.itemTextSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        // 16 dp of space, scaled by density rather than by the user's font scale.
        b.option.itemSpace = (int) (16 * context.getResources().getDisplayMetrics().density);
        return b;
    }

    public static class Builder {
        /**
         * build returns this object, not a copy, so setters called after build still change the
         * built options.
         */
        final PickOption option = new PickOption();

        public Builder setLeftTitleColor(int c) {
            option.leftTitleColor = c;
            return this;
        }

        public Builder setRightTitleColor(int c) {
            option.rightTitleColor = c;
            return this;
        }

        public Builder setMiddleTitleColor(int c) {
            option.middleTitleColor = c;
            return this;
        }

        public Builder setTitleBackground(int c) {
            option.titleBackground = c;
            return this;
        }

        public Builder setLeftTitleText(String s) {
            option.leftTitleText = s;
            return this;
        }

        public Builder setRightTitleText(String s) {
            option.rightTitleText = s;
            return this;
        }

        public Builder setMiddleTitleText(String s) {
            option.middleTitleText = s;
            return this;
        }

        public Builder setItemTextColor(int c) {
            option.itemTextColor = c;
            return this;
        }

        public Builder setItemLineColor(int c) {
            option.itemLineColor = c;
            return this;
        }

        public Builder setItemTextSize(int px) {
            option.itemTextSize = px;
            return this;
        }

        public Builder setItemSpace(int px) {
            option.itemSpace = px;
            return this;
        }

        public PickOption build() {
            return option;
        }
    }
}
