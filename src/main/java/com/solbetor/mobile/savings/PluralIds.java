package com.solbetor.mobile.savings;

/** The savings screens' plurals under the names their code uses. */
public final class PluralIds {
    public static final int offerCount = R.plurals.offer_count;
}
