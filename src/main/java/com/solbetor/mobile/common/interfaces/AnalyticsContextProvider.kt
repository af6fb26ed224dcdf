package com.solbetor.mobile.common.interfaces

import unnamed.AnalyticsSource

/** A screen that gives the analytics context of what it shows. */
interface AnalyticsContextProvider : AnalyticsSource
