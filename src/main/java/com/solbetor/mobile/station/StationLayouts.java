package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' layouts under the names their code uses. */
public final class StationLayouts {
    public static final int activityEnterpriseStationModal = R.layout.activity_enterprise_station_modal;
}
