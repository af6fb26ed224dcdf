package com.solbetor.mobile.common;

/** Theme attributes under the names the shared rows use. */
public final class AttrResources {
    public static final int row_background = android.R.attr.selectableItemBackground;
}
