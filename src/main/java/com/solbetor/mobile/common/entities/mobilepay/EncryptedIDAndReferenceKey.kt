/*
 * Pairs an encrypted driver id string with its reference key.
 */
package com.solbetor.mobile.common.entities.mobilepay

data class EncryptedIDAndReferenceKey(val encryptedDriverID: String, val referenceKey: String)
