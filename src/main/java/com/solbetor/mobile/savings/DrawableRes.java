package com.solbetor.mobile.savings;

/** The savings screens' drawables under the names their code uses. */
public final class DrawableRes {
    public static final int actionBarTitle = R.drawable.ic_x_light;
}
