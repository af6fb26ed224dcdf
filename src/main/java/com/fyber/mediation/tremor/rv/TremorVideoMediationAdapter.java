package com.fyber.mediation.tremor.rv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.mediation.tremor.TremorMediationAdapter;
import com.fyber.mediation.tremor.helper.ITremorCallbacks;

import java.util.Map;

import unnamed.dh;
import unnamed.dj;
import unnamed.fp;
import unnamed.ww;

/**
 * Video mediation adapter for Tremor. This adapter is responsible of showing videos, and reporting their status to
 * assigned listeners it contains.
 *
 *
 */
public class TremorVideoMediationAdapter extends dh<TremorMediationAdapter> implements ITremorCallbacks
{
	/**
	 * Log TAG.
	 */
	private static final String TAG = TremorVideoMediationAdapter.class.getSimpleName();

	/**
	 * Activity result code - for reporting successful video playback.
	 */
	public static final int RESULT_CODE_SUCCESS = 100;

	/**
	 * Activity result code - for report user skipping video.
	 */
	public static final int RESULT_CODE_SKIPPED = 101;

	private String mRvAppId;

	/**
	 * Constructor
	 *
	 * @param baseAdapter
	 * 		The base Tremor adapter
	 * @param rvAppId
	 * 		The Tremor's RV application ID
	 * @param imageResources
	 * 		Additional configuration; not used.
	 */
	public TremorVideoMediationAdapter(final TremorMediationAdapter baseAdapter,
									   final String rvAppId,
									   final Map<String, Object> imageResources)
	{
		super(baseAdapter);

		// The imageResources argument is ignored.
		this.mRvAppId = rvAppId;
	}

	@Override
	public void videosAvailable(Context context)
	{
		try {
			// A failure here is only printed, so a validation event is always sent.
			ww.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendValidationEvent(ww.a(mRvAppId) ? dj.Success : dj.NoVideoAvailable);
	}

	@Override
	public void startVideo(final Activity activity)
	{
		// When ww.a(mRvAppId) is false, no activity starts and a video error is sent.
		if (ww.a(mRvAppId))
		{
			//start rv full screen activity
			final Intent intent = new Intent(activity, TremorVideoActivity.class);
			intent.putExtra("appId.rewarded-video", mRvAppId);
			activity.startActivity(intent);
			// Sent as soon as the activity is launched, before any playback outcome is known.
			notifyVideoStarted();
		}
		else
		{
			notifyVideoError();
		}
	}

	@Override
	public void startPrecaching()
	{
	}

	//------------------------------------------------------------------------------------
	// Handles interaction with TremorRV activity.
	//

	@Override
	public void processActivityResult(int resultCode)
	{
		// 100 marks the video played and then closes. 101 closes without setVideoPlayed. Any other
		// code, such as Activity.RESULT_CANCELED (0), counts as a video error.
		if (resultCode == RESULT_CODE_SUCCESS)
		{
			setVideoPlayed();
			notifyCloseEngagement();
		}
		else if(resultCode == RESULT_CODE_SKIPPED)
		{
			notifyCloseEngagement();
		}
		else
		{
			notifyVideoError();
		}

		try
		{
			// Runs after every result. A failure is only printed, so the events sent above still
			// stand.
			ww.b();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------------------
	// Event handlers.
	//

	public void closeEngagement()
	{
		fp.c(TAG, "closeEngagement()");
		notifyCloseEngagement();
	}

	@Override
	public void requestAdValidationError(Throwable e)
	{
		fp.a(getName(), e.getMessage());
		sendValidationEvent(dj.Error);
	}

	public void setVideoAvailable()
	{
		sendValidationEvent(dj.Success);
	}
}
