package com.solbetor.mobile.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialer on [phoneNumber] (the user still places the call). */
fun dialPhoneNumber(phoneNumber: String, context: Context) =
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
