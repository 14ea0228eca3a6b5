/*
 * Stand-in for the discrete-scrollview library's Pivot (see DiscreteScrollView): where an item is
 * scaled from.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X {
        LEFT, CENTER, RIGHT;

        void set(View view) {
            view.setPivotX(this == LEFT ? 0f : this == RIGHT ? view.getWidth() : view.getWidth() / 2f);
        }
    }

    public enum Y {
        TOP, CENTER, BOTTOM;

        void set(View view) {
            view.setPivotY(this == TOP ? 0f : this == BOTTOM ? view.getHeight() : view.getHeight() / 2f);
        }
    }
}
