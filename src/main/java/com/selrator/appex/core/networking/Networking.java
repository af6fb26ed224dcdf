package com.selrator.appex.core.networking;

import com.selrator.appex.core.data.ArityResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface Networking {
	<T> T create(@NotNull Class<T> serviceClass);
	/**
	 * execute returns the ArityResponse directly, while call returns Object tied to its
	 * continuation parameter.
	 */
	@NotNull
	<T> ArityResponse<T> execute(@NotNull Call<T> call);
	<T> Object call(@NotNull Call<T> call, @NotNull Continuation<? super ArityResponse<T>> continuation);
}
