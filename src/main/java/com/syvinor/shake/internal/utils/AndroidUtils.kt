/*
 * Extension helpers for views, contexts and strings; each function stands alone and they share no
 * state.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.view.View
import com.syvinor.shake.internal.utils.SafeClickListener
import java.util.Locale

internal fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener(
        clickAction = {
            onSafeClick(it)
        }
    )
    setOnClickListener(safeClickListener)
}

/**
 * Only a lowercase first character is title-cased, in the device locale: "hello" becomes "Hello",
 * while "Hello" comes back as it is.
 */
internal fun String.capitalize(): String {
    if (this.isNotEmpty()) {
        val firstCharUpperCase = if (this.first().isLowerCase()) {
            first().titlecase(Locale.getDefault())
        } else {
            first().toString()
        }
        return firstCharUpperCase + this.substring(1)
    }
    return this
}

/**
 * Copies the current configuration so this context keeps its own locale, then reads the string
 * through a separate context built for the requested language.
 */
internal fun Context.getLocalizedString(strRes: Int, locale: String = "en"): String {
    val conf = Configuration(resources.configuration)
    conf.setLocale(Locale(locale))

    val localizedContext = createConfigurationContext(conf)
    return localizedContext.resources.getString(strRes)
}

internal fun Context.getAppName(): String {
    val info: ApplicationInfo = applicationInfo
    return info.loadLabel(packageManager).toString()
}

/**
 * Lowercases in the root locale and turns each colon and space into an underscore: "Bug Report:
 * Fix" gives "bug_report__fix".
 */
internal fun String.toSnakeCase(): String {
    return lowercase(Locale.ROOT).replace(":", "_").replace(" ", "_")
}
