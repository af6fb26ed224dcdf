/*
 * Declares storage for a device identifier, a session, an ad id and metadata, each with fetch,
 * store and forget operations, plus clearAllData.
 */
package com.selrator.appex.core.data;

import com.selrator.appex.core.api.common.Session;

import org.jetbrains.annotations.NotNull;

public interface SessionStore {
	/**
	 * Only this fetch is declared non-null; the other fetch methods carry no such annotation.
	 */
	@NotNull
	String fetchUniqueDeviceIdentifier();
	void storeUniqueDeviceIdentifier(@NotNull String deviceId);
	void forgetUniqueDeviceIdentifier();

	String fetchSessionIdentifier();
	void storeSession(@NotNull Session session);
	Session fetchSession();
	@NotNull
	Session refreshSession(@NotNull Session session, @NotNull String sessionIdentifier, @NotNull String deviceId);
	void forgetSession();

	String fetchAdId();
	void storeAdId(@NotNull String adId);
	void forgetAdId();

	void clearAllData();

	String fetchMetaData();
	void storeMetaData(String metadata);
	void forgetMetaData();

}
