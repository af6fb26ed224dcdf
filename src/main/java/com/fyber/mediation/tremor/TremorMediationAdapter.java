package com.fyber.mediation.tremor;

import com.fyber.mediation.tremor.helper.TremorAdapterModel;
import com.fyber.mediation.tremor.rv.TremorVideoMediationAdapter;

import java.util.Collections;

/**
 * The Tremor adapter: owns the rewarded-video adapter and registers itself in the model the video activity reads.
 */
public class TremorMediationAdapter
{
	public static final String ADAPTER_NAME = "Tremor";

	private final TremorVideoMediationAdapter videoMediationAdapter;

	public TremorMediationAdapter(final String rvAppId)
	{
		this.videoMediationAdapter = new TremorVideoMediationAdapter(this, rvAppId, Collections.<String, Object>emptyMap());
		TremorAdapterModel.getInstance().setTremorAdapter(this);
	}

	public String getName()
	{
		return ADAPTER_NAME;
	}

	public TremorVideoMediationAdapter getVideoMediationAdapter()
	{
		return videoMediationAdapter;
	}
}
