/*
 * Returns a locale's BCP 47 language tag, such as en-US.
 */
package com.syvinor.shake.internal.utils

import java.util.Locale

internal fun toLanguageTag(locale: Locale): String {
    return locale.toLanguageTag()
}
