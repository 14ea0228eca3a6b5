/*
 * Stand-in for DiscreteScrollView of the discrete-scrollview library
 * (com.yarolegovich:discrete-scrollview), which no registry serves: a horizontal RecyclerView that
 * snaps one item to the centre and lets its item transformer scale the items by their distance from
 * it. It has none of the library's own layout manager.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer transformer;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Callers may replace this layout manager, whereas the library's view throws on
        // setLayoutManager for any manager but its own; setOffscreenItems casts to
        // LinearLayoutManager and fails if the manager is replaced.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformation();
            }
        });
    }

    /** How many items are laid out beyond the visible ones on each side. */
    public void setOffscreenItems(int items) {
        ((LinearLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(items);
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformation();
    }

    /** Gives each child its position from the centre: 0 at the centre, -1/1 one item width away. */
    private void applyTransformation() {
        if (transformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(child.getWidth(), 1);
            float childCentre = child.getLeft() + child.getWidth() / 2f;
            float position = Math.max(-1f, Math.min(1f, (childCentre - centre) / width));
            transformer.transformItem(child, position);
        }
    }
}
