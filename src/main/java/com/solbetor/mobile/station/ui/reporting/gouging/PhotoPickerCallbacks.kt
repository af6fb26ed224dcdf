package com.solbetor.mobile.station.ui.reporting.gouging

import android.app.Activity
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import unnamed.ReportHandler

/** The price-gouging screen's [ReportHandler.Callback], made for its activity and the location the report is sent from. */
abstract class PhotoPickerCallbacks(val activity: Activity, val locationManagerDelegate: LocationManagerDelegate) : ReportHandler.Callback
