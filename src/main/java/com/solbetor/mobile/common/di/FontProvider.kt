package com.solbetor.mobile.common.di

import android.content.Context
import android.graphics.Typeface

/** The app's typefaces by style (Typeface.NORMAL, BOLD, ...); the app ships no font of its own. */
class FontProvider {
    fun getTypeface(style: Int, context: Context): Typeface = Typeface.defaultFromStyle(style)
}
