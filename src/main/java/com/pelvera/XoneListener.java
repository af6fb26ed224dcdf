package com.pelvera;

/**
 * Told when the user arrives at a place and leaves it.
 */
public interface XoneListener {
    void onEnteredXoneLocation(LocationContext context);

    void onExitedXoneLocation(LocationContext context);
}
