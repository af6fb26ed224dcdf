package com.solbetor.mobile.savings;

/** The savings screens' colours under the names their code uses. */
public final class ColorIds {
    public static final int linkColor = R.color.savings_link_color;
    public static final int headerTextColor = R.color.savings_header_text_color;
    public static final int confetti_primary = R.color.savings_confetti_primary;
    public static final int confetti_secondary = R.color.savings_confetti_secondary;
    public static final int confetti_tertiary = R.color.savings_confetti_tertiary;
    public static final int status_bar = R.color.status_bar;
    // The enrolment success screen's confetti (the same colours)
    public static final int konfetti_primary = R.color.savings_confetti_primary;
    public static final int konfetti_secondary = R.color.savings_confetti_secondary;
    public static final int konfetti_tertiary = R.color.savings_confetti_tertiary;
    // The transactions list's bar, its own colour and the overview's
    public static final int baseColor = R.color.transactions_base;
    public static final int overviewColor = R.color.transactions_overview;
}
