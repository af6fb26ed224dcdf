/*
 * Holds a parsed session response: a generated Moshi adapter fills the constructor from the JSON
 * keys status, data and message, and toString renders them in a brace-wrapped form.
 */
package com.selrator.appex.core.api.schema.registration;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.NotNull;

@JsonClass(generateAdapter = true)
public final class SessionSchema {
	private final int status;
	/**
	 * Read from the JSON key data, not sessionData.
	 */
	private final SessionDataSchema sessionData;

	private final String message;

	public SessionSchema(
			@Json(name = "status") int status,
			@Json(name = "data") SessionDataSchema sessionData,
			@Json(name = "message") String message
	) {
		this.status = status;
		this.sessionData = sessionData;
		this.message = message;
	}

	public final String getMessage() {
		return this.message;
	}

	public final SessionDataSchema getSessionData() {
		return this.sessionData;
	}

	public final int getStatus() {
		return this.status;
	}

	@Override
	@NotNull
	public String toString() {
		int status = this.status;
		SessionDataSchema sessionData = this.sessionData;
		String message = this.message;
		// A null data or message prints as the word null.
		return "{status: " + status + ", data: " + sessionData + ", message: " + message + "}";
	}
}
