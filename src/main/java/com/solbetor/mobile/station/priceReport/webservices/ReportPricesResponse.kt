package com.solbetor.mobile.station.priceReport.webservices

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.entities.responses.v2.WsPricePoints

/** The price report's answer: the points the report earned. */
class ReportPricesResponse(@SerializedName("Points") val points: WsPricePoints? = null)
