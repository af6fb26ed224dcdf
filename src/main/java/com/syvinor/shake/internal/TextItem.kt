/*
 * Holds an optional number and optional text; text can be set only from inside the class.
 */
package com.syvinor.shake.internal

internal class TextItem(
    val number: Int? = null,
    text: String? = null
) : TagAnchor(-1, 0, "") {
    var text: String? = text
        private set
}
