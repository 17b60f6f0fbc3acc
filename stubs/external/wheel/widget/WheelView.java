package external.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import external.wheel.widget.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement of the wheel widget the game imports, written for this game (no
 * registry serves the original): a column of the adapter's item views around the current item,
 * which scroll() turns on the main thread's animation clock. Setting the adapter, the visible
 * items or cyclic takes effect at the next invalidateWheel, as the game calls it after them.
 */
public class WheelView extends ViewGroup {
    private static final int FRAME_MS = 16;
    private AbstractWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 1;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidateWheel(false);
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** A listener already added is not added again. */
    public void addChangingListener(OnWheelChangedListener listener) {
        if (!changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (!scrollingListeners.contains(listener)) {
            scrollingListeners.add(listener);
        }
    }

    /**
     * Shows the items from visibleItems / 2 above the current one to as far below it, and one more
     * below that comes into sight while the wheel turns; clearCaches drops the reused views.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            removeAllViews();
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int first = currentItem - visibleItems / 2;
        int rows = visibleItems / 2 * 2 + 2;
        for (int row = 0; row < rows; row++) {
            int index = first + row;
            View cached = getChildAt(row);
            View item = adapter.getItem((index % count + count) % count, cached, this);
            item.setVisibility(cyclic || index >= 0 && index < count ? VISIBLE : INVISIBLE);
            if (item != cached) {
                if (cached != null) {
                    removeViewAt(row);
                }
                addView(item, row);
            }
        }
    }

    /** The rows stand in a column; the last one is only seen while the wheel turns. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += row < getChildCount() - 1 ? child.getMeasuredHeight() : 0;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
    }

    /** Turns the wheel by itemsToScroll items over time ms, slowing down to a stop. */
    public void scroll(final int itemsToScroll, final int time) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
        final int start = currentItem;
        final long begin = AnimationUtils.currentAnimationTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float fraction = Math.min(1, (AnimationUtils.currentAnimationTimeMillis() - begin) / (float) time);
                float done = itemsToScroll * (1 - (1 - fraction) * (1 - fraction));
                int whole = (int) Math.floor(done);
                setCurrentItem(start + whole);
                View first = getChildAt(0);
                setScrollY(first == null ? 0 : (int) ((done - whole) * first.getHeight()));
                if (fraction < 1) {
                    postDelayed(this, FRAME_MS);
                } else {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
    }
}
