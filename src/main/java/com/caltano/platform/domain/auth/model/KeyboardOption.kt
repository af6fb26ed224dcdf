/*
 * Lists the keyboard kinds an input field can ask for: text, number, phone, email or password.
 */
package com.caltano.platform.domain.auth.model

public enum class KeyboardOption {
    TEXT,
    NUMBER,
    PHONE,
    EMAIL,
    PASSWORD
}
