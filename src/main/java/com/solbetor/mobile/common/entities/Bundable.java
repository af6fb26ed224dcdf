/*
 * Contract for objects that save themselves into and restore themselves from a Bundle.
 */
package com.solbetor.mobile.common.entities;

import android.os.Bundle;

public interface Bundable {
    void fromBundle(Bundle bundle);

    Bundle toBundle();
}
