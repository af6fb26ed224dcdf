package unnamed;

/**
 * A row of the older station map that slides in over the map and out again (the station and
 * the restaurant cards); the controller moves the map's controls by the row's height.
 */
public interface AnimatedRow {
    boolean isShown();

    /** Slides the row in; true when the animation started. */
    boolean showAnimated();

    /** Slides a shown row out; true when the animation started. */
    boolean hideAnimated();

    /** The row's height as first laid out (0 before). */
    int getRowMeasuredHeight();
}
