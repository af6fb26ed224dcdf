package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

/**
 * Contract for showing ad responses; initialize supplies the context from which all resources are
 * created.
 */
public interface AdUIManager {

		/**
		 * Initialize AdUIManager.
		 * @param context context used to initialize all resources.
		 */
		public void initialize(Context context); 
		
		/** set the button position*/
		public void setBounds(Rect bounds);
		
		/** set the ad responses*/
		public void setResponses(List<AdResponse> adResponses);
		
		/** is Interstitial Showing**/
		public boolean isVisible();
		
		/** hide Interstitial if open*/
		public void hide();
		
		public RFMAdView getAdView();	
}
