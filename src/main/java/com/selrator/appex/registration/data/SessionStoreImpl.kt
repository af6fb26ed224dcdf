/*
 * Keeps registration state in SharedPreferences under fixed keys: the ad id, metadata, a device
 * install id, the session and a session identifier. A Session is turned into JSON by a Moshi
 * adapter and encrypted before it is written. Reading accepts plain or encrypted JSON, and any
 * failure is reported to the exception manager and returns null. Each write of the session JSON
 * first stores a fresh random session identifier. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.Moshi
import java.util.UUID

/**
 * The implementation of [SessionStore], backed by [SharedPreferences].
 */
internal class SessionStoreImpl(
    preferences: SharedPreferences,
    private val encryption: Encryption,
    moshi: Moshi,
    private val exceptionManager: ExceptionManager
) : SessionStore {

    private val preferences by Atomic(preferences)
    private val sessionAdapter by Atomic(moshi.adapter(Session::class.java))

    /**
     * Setting null has the same effect as removing the key, since
     * SharedPreferences.Editor.putString treats a null value as a removal.
     */
    private var currentAdId: String?
        get() = preferences.getString(KEY_AD_ID, null)
        set(adId) = preferences.edit().putString(KEY_AD_ID, adId).apply()

    private fun forgetSessionIdentifier() {
        currentSessionIdentifier = null
        preferences.edit().remove(KEY_SESSION_ID).apply()
    }

    private var currentDeviceInstallId: String?
        get() = preferences.getString(KEY_DEVICE, null)
        set(deviceInstallId) = preferences.edit().putString(KEY_DEVICE, deviceInstallId).apply()

    private var currentMetaData: String?
        get() = preferences.getString(KEY_META_DATA, null)
        set(metaData) = preferences.edit().putString(KEY_META_DATA, metaData).apply()

    private val currentSession: Session?
        get() = try {
            val currentSessionJson = currentSessionJson
            if (currentSessionJson != null) {
                // Stored values are accepted in two forms. Plain JSON is parsed first, and only if
                // that throws is the value decrypted and parsed again. storeSession writes encrypted
                // JSON; plain JSON is a session stored by an earlier version.
                try {
                    sessionAdapter.fromJson(currentSessionJson)
                } catch (e: Exception) {
                    sessionAdapter.fromJson(encryption.decrypt(currentSessionJson))
                }
            } else null
        } catch (e: Exception) {
            // Any exception ends up here, including one from decrypt after the plain parse failed,
            // so fetchSession returns null instead of throwing.
            exceptionManager.notifyExceptionOccurred(e)
            null
        }

    private var currentSessionIdentifier: String?
        get() = preferences.getString(KEY_SESSION_ID, null)
        set(sessionIdentifier) =
            preferences.edit().putString(KEY_SESSION_ID, sessionIdentifier).apply()

    /**
     * The setter rotates the identifier before it saves the JSON. forgetSession removes
     * KEY_SESSION directly, so it leaves the identifier in place.
     */
    private var currentSessionJson: String?
        get() = preferences.getString(KEY_SESSION, null)
        set(sessionJson) {
            writeSessionIdentifierToStorage()
            preferences.edit().putString(KEY_SESSION, sessionJson).apply()
        }

    private fun writeSessionIdentifierToStorage() {
        currentSessionIdentifier = UUID.randomUUID().toString()
    }

    /**
     * The device install id is not cleared, so fetchUniqueDeviceIdentifier returns the same value
     * afterwards.
     */
    override fun clearAllData() {
        forgetSession()
        forgetAdId()
        forgetMetaData()
        forgetSessionIdentifier()
    }

    override fun fetchAdId(): String? = currentAdId

    override fun fetchMetaData(): String? = currentMetaData

    override fun fetchSession(): Session? = currentSession

    override fun fetchSessionIdentifier(): String? = currentSessionIdentifier

    /**
     * When nothing is stored, the first call creates a UUID, stores it and returns it through
     * apply. Later calls read the stored value until forgetUniqueDeviceIdentifier runs.
     */
    override fun fetchUniqueDeviceIdentifier(): String =
        currentDeviceInstallId ?: UUID.randomUUID().toString().apply {
            storeUniqueDeviceIdentifier(this)
        }

    override fun forgetAdId() {
        preferences.edit().remove(KEY_AD_ID).apply()
    }

    override fun forgetMetaData() {
        preferences.edit().remove(KEY_META_DATA).apply()
    }

    override fun forgetSession() {
        preferences.edit().remove(KEY_SESSION).apply()
    }

    override fun forgetUniqueDeviceIdentifier() {
        currentDeviceInstallId = null
        preferences.edit().remove(KEY_DEVICE).apply()
    }

    /**
     * Only the two tokens change; userId, deviceId and orgId are carried over. The result is
     * stored, which also gives the session a new identifier.
     */
    override fun refreshSession(oldSession: Session, mobileToken: String, refreshToken: String) =
        Session(
            oldSession.userId,
            oldSession.deviceId,
            oldSession.orgId,
            mobileToken,
            refreshToken
        ).also { newSession ->
            storeSession(newSession)
        }

    override fun storeAdId(adId: String) {
        currentAdId = adId
    }

    override fun storeMetaData(metaData: String?) {
        if (metaData != null) currentMetaData = metaData else forgetMetaData()
    }

    /**
     * The session is serialised first and then encrypted. currentSession reverses this, decrypting
     * only when a plain parse fails.
     */
    override fun storeSession(session: Session) {
        currentSessionJson = encryption.encrypt(sessionAdapter.toJson(session))
    }

    override fun storeUniqueDeviceIdentifier(identifier: String) {
        currentDeviceInstallId = identifier
    }

    private companion object {
        /**
         * Changing any of these keys leaves values saved under the old key unread.
         */
        private const val KEY_AD_ID = "297455476594257178"
        private const val KEY_DEVICE = "762596091420805002"
        private const val KEY_META_DATA = "903262823934330376"
        private const val KEY_SESSION = "316497845621356874"
        private const val KEY_SESSION_ID = "841621170860389608"
    }
}
