package com.fyber.mediation.tremor.helper;

/**
 * What the Tremor video activity reports back to the video adapter.
 */
public interface ITremorCallbacks
{
	void processActivityResult(int resultCode);

	void requestAdValidationError(Throwable e);
}
