package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's view ids under the names its code uses. */
public final class ViewIds {
    public static final int star_one = R.id.star_one;
    public static final int star_two = R.id.star_two;
    public static final int star_three = R.id.star_three;
    public static final int star_four = R.id.star_four;
    public static final int star_five = R.id.star_five;
}
