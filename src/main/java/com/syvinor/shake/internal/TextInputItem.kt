/*
 * Describes one text input row: its key, hint, text, length and line limits, and the callbacks for
 * text, validation and focus changes.
 */
package com.syvinor.shake.internal

/**
 * tagPosition and tag are passed to TagAnchor together with a fixed 1.
 */
internal class TextInputItem(
    val key: String = "",
    val hintResId: Int? = null,
    val hint: String? = null,
    val text: String = "",
    val isVisible: Boolean = true,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val minLines: Int = 1,
    val charLimit: Int? = 10000,
    val isRequired: Boolean = false,
    var onTextChanged: ((String) -> Unit)? = null,
    val onValidate: ((String) -> Boolean)? = null,
    var onFocusChanged: ((Boolean) -> Unit)? = null,
    tagPosition: Int = -1,
    tag: String = "",
    val enabled: Boolean = true,
    val inputType: Int? = null,
) : TagAnchor(tagPosition, 1, tag)
