package external.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement of the wheel widget's adapter base, written for this game (no registry serves the
 * original): the items a wheel shows.
 */
public abstract class AbstractWheelAdapter {
    public abstract int getItemsCount();

    /** The view of item index, reusing cachedView when it is not null. */
    public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
