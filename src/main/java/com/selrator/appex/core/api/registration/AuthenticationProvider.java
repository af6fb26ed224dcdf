package com.selrator.appex.core.api.registration;

import com.selrator.appex.core.api.common.Session;
import com.selrator.appex.core.data.SessionStore;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface AuthenticationProvider {
	/**
	 * The registration repository and session store are supplied through these methods rather than
	 * a constructor.
	 */
	void provideRegistrationRepository(@NotNull RegistrationRepository registrationRepository);
	void provideSessionStore(@NotNull SessionStore sessionStore);
	/**
	 * Returns Object, and the Session result type is carried by the continuation parameter.
	 */
	Object authenticate(@NotNull Continuation<? super Session> continuation);
	Object authenticate(
			@NotNull String driverKey,
			@NotNull String intermediateKey,
			@NotNull String metadata,
			@NotNull Continuation<? super Session> continuation
	);
	Object dataSaleOptOut(
			@NotNull Session session,
			@NotNull DataSaleOptOutRequest dataSaleOptOutRequest,
			@NotNull Continuation<? super Boolean> continuation
	) throws RegistrationRepository.AcquireException;
	Object fetchEnrollmentToken(@NotNull Continuation<? super String> continuation);

	void onAuthenticationSucceeded(@NotNull String driverKey, @NotNull String intermediateKey, @NotNull String metadata);
	void onAuthenticationFailed(@NotNull Exception exception);

	/**
	 * Returns the token directly rather than through a continuation, and declares
	 * AcquireException.
	 */
	String fetchEnrollmentTokenBlocking() throws RegistrationRepository.AcquireException;
	Object unenroll(
			@NotNull Session session,
			@NotNull Continuation<? super Boolean> continuation
	) throws RegistrationRepository.AcquireException;
}
