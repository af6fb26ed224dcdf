// Stand-in for Square's Whorlwind storage in shared preferences (see Whorlwind.java).
package com.squareup.whorlwind;

import android.content.Context;

public final class SharedPreferencesStorage implements Storage {
    public SharedPreferencesStorage(Context context, String name) {
    }
}
