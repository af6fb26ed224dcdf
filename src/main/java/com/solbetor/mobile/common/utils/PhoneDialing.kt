package com.solbetor.mobile.common.utils

import android.content.Context

/** The details screen's name for [PhoneUtils.dial]. */
fun dialPhoneNumber(phoneNumber: String, context: Context) = PhoneUtils.dial(phoneNumber, context)
