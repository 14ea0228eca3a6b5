/*
 * Stand-in for ScrollingPagerIndicator of the scrollingpagerindicator library
 * (ru.tinkoff.scrollingpagerindicator), which the registries here do not serve: a row of dots, one
 * per item of the attached RecyclerView's adapter, the dot of the first visible item in the
 * selected colour.
 */
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private RecyclerView recyclerView;
    private int dotCount;
    private int selected;

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only scrolling recounts the dots here. The library's attacher also observes the
        // adapter's data, which this stub leaves to reattach.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        update();
    }

    /** Counts the adapter's items again, as after its data changed. */
    public void reattach() {
        update();
    }

    public int getDotCount() {
        return dotCount;
    }

    private void update() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        dotCount = adapter == null ? 0 : adapter.getItemCount();
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            selected = Math.max(0, ((LinearLayoutManager) manager).findFirstVisibleItemPosition());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dotSize * 2 * Math.max(dotCount, 1)), widthMeasureSpec),
                resolveSize((int) (dotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - dotSize * 2 * dotCount) / 2f + dotSize;
        // Every item gets a dot of the same size. The library shows at most visibleDotCount dots
        // (five by default) and draws the selected one larger.
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == selected ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * dotSize * 2, getHeight() / 2f, dotSize / 2, paint);
        }
    }
}
