/*
 * Collects the mutable state of one payment flow and builds a transaction request from it. The
 * encrypted token prefers savedEncryptionInfo and otherwise encrypts driverId with dataKey.
 * Callers set the vars as the flow progresses, and every getter reads them live.
 */
package com.solbetor.mobile.common.entities.mobilepay

import com.solbetor.mobile.common.webservices.apis.PaymentApi

/**
 * Being a data class, equals, hashCode and copy use only the two constructor values; the vars
 * below are ignored.
 */
data class TransactionFlowData(private val theInstrumentId: String, private val theDeviceId: String) {

    var station: PayStation? = null
    var savedEncryptionInfo: EncryptedIDAndReferenceKey? = null
    var driverId: String? = null
    var dataKey: PaymentApi.DataKey? = null
    var selectedPump: Pump? = null
    var promptToken: String? = null
    var transaction: PaymentApi.Transaction? = null

    /**
     * Returns null unless both driverId and dataKey.key are set; each call uses a new random IV,
     * so results differ.
     */
    fun getEncryptedDriverId(): String? {
        // In order to encrypt, we need a key and the data
        return driverId?.let {
            dataKey?.key?.let { key ->
                DriverIDEncryption.encryptDriverID(key, it)
            }
        }
    }

    /**
     * Saved info wins even when a driverId is also set; otherwise the dataKey's reference pairs
     * with a freshly encrypted ID.
     */
    fun getEncryptedToken(): PaymentApi.TransactionRequest.EncryptedToken? {
        if (savedEncryptionInfo != null) {
            savedEncryptionInfo?.let {
                return PaymentApi.TransactionRequest.EncryptedToken(
                    it.referenceKey,
                    theDeviceId,
                    null,
                    it.encryptedDriverID
                )
            }
        } else {
            val encryptedStr = getEncryptedDriverId()
            encryptedStr?.let { encrypted ->
                dataKey?.let { key ->
                    return PaymentApi.TransactionRequest.EncryptedToken(
                        key.reference,
                        theDeviceId,
                        null,
                        encrypted
                    )
                }
            }
        }

        return null
    }

    /**
     * Recomputed on every read, which re-runs the encryption when nothing is saved.
     */
    val hasEncryptedDriverIDToken: Boolean
        get() = getEncryptedToken() != null

    /**
     * Returns null without a station; the pump may be null, and the token is null if it cannot be
     * built.
     */
    fun toTransactionRequest(): PaymentApi.TransactionRequest? {
        val encryptedToken = getEncryptedToken()

        station?.apply {
            return PaymentApi.TransactionRequest(
                locationID = locationID,
                pump = selectedPump?.identifier,
                instrumentID = theInstrumentId,
                encryptedToken = encryptedToken
            )
        }

        return null
    }
}
