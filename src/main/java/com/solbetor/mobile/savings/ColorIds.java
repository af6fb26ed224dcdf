package com.solbetor.mobile.savings;

/** The savings screens' colours under the names their code uses. */
public final class ColorIds {
    public static final int linkColor = R.color.savings_link_color;
}
