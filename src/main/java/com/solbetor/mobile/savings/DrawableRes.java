package com.solbetor.mobile.savings;

/** The savings screens' drawables under the names their code uses. */
public final class DrawableRes {
    public static final int actionBarTitle = R.drawable.ic_x_light;
    public static final int transactions_list_divider = R.drawable.transactions_list_divider;
    // The space between the address form's fields
    public static final int address_form_divider = R.drawable.address_form_divider;
}
