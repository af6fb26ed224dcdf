package com.fyber.mediation.tremor.rv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fyber.mediation.tremor.helper.TremorAdapterModel;

import unnamed.fp;
import unnamed.ww;

/**
 * The {@link Activity} that play RV Tremor ad.
 *
 */
public class TremorVideoActivity extends Activity
{
	
	/**
	 * The class log tag.
	 */
	private static final String TAG = TremorVideoActivity.class.getSimpleName();

	/* Members */
	private String mRvAppId;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This key must match the extra that TremorVideoMediationAdapter.startVideo puts on the
		// intent.
		mRvAppId = getIntent().getStringExtra("appId.rewarded-video");
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume();
		// Runs on every resume until the activity finishes.
		if (!isFinishing()) showRV();
	}
	
	private void showRV()
	{
		boolean isRVShown = false;
		if (ww.a(mRvAppId))
		{
			try
			{
		 		isRVShown = ww.a(this, mRvAppId, 2);
		 		if(!isRVShown){
		 			fp.d(TAG, "No Ad ready.");
				}
			}
			catch (Exception e)
			{
				fp.a(TAG, "An exception has been thrown while displaying the ad.", e);
				// A thrown exception is reported as a validation error, then as a video error below.
				TremorAdapterModel.getInstance().getTremorAdapter().getVideoMediationAdapter().requestAdValidationError(e);
			}
		}
		if (!isRVShown)
		{
			// Nothing plays, so the adapter is told as for a cancelled video and the activity closes.
			TremorAdapterModel.getInstance().getTremorAdapter().getVideoMediationAdapter().processActivityResult(RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the raw result code on, and the adapter decides its meaning. The activity
		// finishes only after the adapter has been told.
		TremorAdapterModel.getInstance().getTremorAdapter().getVideoMediationAdapter().processActivityResult(resultCode);
		this.finish();
	}

}
