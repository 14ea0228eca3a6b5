/*
 * Stand-in for the discrete-scrollview library's item transformer (see DiscreteScrollView).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 or 1 for an item one width to the side. */
    void transformItem(View item, float position);
}
