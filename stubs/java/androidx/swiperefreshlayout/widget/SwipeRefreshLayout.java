// Stand-in for androidx.swiperefreshlayout:swiperefreshlayout (SwipeRefreshLayout), which the
// registries reached here do not serve: a layout around one scrolling child whose downward pull,
// while the child is at its top, starts a refresh and tells the listener; the refreshing state is
// the caller's to end.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1f;
    private final int pullDistance;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = child == null || !child.canScrollVertically(-1);
                if (!refreshing && downY >= 0 && atTop && event.getY() - downY > pullDistance) {
                    downY = -1f;
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                    return true;
                }
                break;
            default:
                downY = -1f;
        }
        return false;
    }
}
