/*
 * Holds a parsed unenroll response with the same shape as the session response: the status, data
 * and message keys are mapped by a generated Moshi adapter.
 */
package com.selrator.appex.core.api.schema.registration;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.NotNull;

@JsonClass(generateAdapter = true)
public final class SessionUnenrollSchema {
	private final int status;

	/**
	 * Mapped from the JSON key data; its type differs from the session response's payload.
	 */
	private final SessionUnenrollData sessionData;

	private final String message;

	public SessionUnenrollSchema(
			@Json(name = "status") int status,
			@Json(name = "data") SessionUnenrollData sessionData,
			@Json(name = "message") String message
	) {
		this.status = status;
		this.sessionData = sessionData;
		this.message = message;
	}

	public final String getMessage() {
		return this.message;
	}

	public final SessionUnenrollData getSessionData() {
		return this.sessionData;
	}

	public final int getStatus() {
		return this.status;
	}

	@Override
	@NotNull
	public String toString() {
		int status = this.status;
		SessionUnenrollData sessionData = this.sessionData;
		String message = this.message;
		// Null fields print as null, for example status 0 with no data or message gives {status:
		// 0, data: null, message: null}.
		return "{status: " + status + ", data: " + sessionData + ", message: " + message + "}";
	}
}
