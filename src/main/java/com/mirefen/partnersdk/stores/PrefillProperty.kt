/*
 * Sealed base carrying the key each prefill field reads storage by.
 */
package com.mirefen.partnersdk.stores

sealed class PrefillProperty(val key: String) {

}
