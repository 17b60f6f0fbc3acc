package external.wheel.widget;

/**
 * Replacement of the wheel widget's change listener, written for this game (no registry serves
 * the original): told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
