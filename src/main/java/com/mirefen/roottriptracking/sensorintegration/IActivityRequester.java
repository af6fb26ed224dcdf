/*
 * Single method that asks for activity updates, given a Context.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;

public interface IActivityRequester {
    void requestActivityUpdates(Context context);
}
