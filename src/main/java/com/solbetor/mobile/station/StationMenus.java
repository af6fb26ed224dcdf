package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' menus under the names their code uses. */
public final class StationMenus {
    public static final int filters = R.menu.filters;
    // edit a station
    public static final int stationEdit = R.menu.station_edit;
    // receipt verification
    public static final int RECEIPT_VERIFICATION_MENU = R.menu.receipt_verification;
}
