package com.fyber.mediation.tremor.helper;

import com.fyber.mediation.tremor.TremorMediationAdapter;

/**
 * The model class is a singleton that stores relevant components that are
 * required in order to maintain reference during the various Tremor callbacks.
 * 
 */
public class TremorAdapterModel
{
	private static TremorAdapterModel instance;
	private TremorMediationAdapter tremorMediationAdapter;
	
	private TremorAdapterModel()
	{
	}

	/**
	 * Gets the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static synchronized TremorAdapterModel getInstance()
	{
		// Synchronized so that concurrent first calls still create only one instance.
		if (instance == null)
		{
			instance = new TremorAdapterModel();
		}

		return instance;
	}
	
	/**
	 * Get the stored instance of the Tremor adapter.
	 * 
	 * @return
	 * 		The stored instance of the Tremor adapter.
	 */
	public final TremorMediationAdapter getTremorAdapter()
	{
		return tremorMediationAdapter;
	}
	
	/**
	 * Stays null until set. TremorVideoActivity uses it without a null check, so set it before
	 * that activity reports a result or an error.
	 */
	public final void setTremorAdapter(final TremorMediationAdapter tremorMediationAdapter)
	{
		this.tremorMediationAdapter = tremorMediationAdapter;
	}
	
}
