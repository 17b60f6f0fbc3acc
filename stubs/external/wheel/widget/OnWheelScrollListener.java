package external.wheel.widget;

/**
 * Replacement of the wheel widget's scroll listener, written for this game (no registry serves
 * the original): told when a wheel starts and stops turning.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
