package com.solbetor.mobile.webservices.rx.webapi

/** The web API facades' base under the name the rx facades import. */
typealias BaseApi = com.solbetor.mobile.common.webservices.BaseApi
