/*
 * Holds an ad view's state in three volatile fields: one enum value and two flags. The
 * package-private setters are called by the ad view and RFMMediationManager, while other code gets
 * only AdStateRO. AdStateRO is an inner class, so its single instance reads the enclosing object's
 * fields as they are at each call rather than a copy. Every query compares the one viewState value
 * or returns a flag.
 */
package com.syrodex.sdk;

/**
 * Where an ad view is in its life: requested, displayed, showing its landing page, expanded. Views and
 * mediators read it through AdStateRO; the ad view and AdManager change it.
 */
public class AdState {
	/**
	 * Only banners have an expanded state, so isExpanded is never true for an interstitial.
	 */
	public enum AdViewState { INIT, BANNER_REQ, BANNER_DISP, BANNER_LANDING, BANNER_EXPANDED, INTERSTITIAL_REQ, INTERSTITIAL_DISP, INTERSTITIAL_LANDING }

	/**
	 * volatile so that a state written on one thread is seen by reads on another.
	 */
	private volatile AdViewState viewState = AdViewState.INIT;
	private volatile boolean adLoading;
	private volatile boolean adClicked;
	/**
	 * Created once, so every getReadOnly call returns this same object.
	 */
	private final AdStateRO readOnly = new AdStateRO();

	void setAdState(AdViewState state) {
		viewState = state;
	}

	void setAdLoading(boolean loading) {
		adLoading = loading;
	}

	void setAdClicked(boolean clicked) {
		adClicked = clicked;
	}

	public AdStateRO getReadOnly() {
		return readOnly;
	}

	public class AdStateRO {
		public AdViewState getViewState() {
			return viewState;
		}

		public AdViewState getCurrentState() {
			return viewState;
		}

		public boolean isAdClicked() {
			return adClicked;
		}

		/**
		 * An expanded banner does not count as displayed here, although canOpenLandingPage accepts
		 * it.
		 */
		public boolean isAdDisplayed() {
			return isBannerDisplayed() || isInterstitialDisplayed();
		}

		public boolean isLandingViewShown() {
			return isBannerLanding();
		}

		public boolean isInterstitialLandingViewShown() {
			return isInterstitialLanding();
		}

		public boolean isInitState() {
			return viewState == AdViewState.INIT;
		}

		public boolean isAdLoading() {
			return adLoading;
		}

		public boolean isBannerRequested() {
			return viewState == AdViewState.BANNER_REQ;
		}

		public boolean isInterstitialRequested() {
			return viewState == AdViewState.INTERSTITIAL_REQ;
		}

		public boolean isBannerDisplayed() {
			return viewState == AdViewState.BANNER_DISP;
		}

		public boolean isInterstitialDisplayed() {
			return viewState == AdViewState.INTERSTITIAL_DISP;
		}

		public boolean isBannerLanding() {
			return viewState == AdViewState.BANNER_LANDING;
		}

		public boolean isInterstitialLanding() {
			return viewState == AdViewState.INTERSTITIAL_LANDING;
		}

		public boolean isExpanded() {
			return viewState == AdViewState.BANNER_EXPANDED;
		}

		/**
		 * True for all three INTERSTITIAL_ values and false for INIT and every banner state.
		 * RFMMediationManager uses it to choose between INTERSTITIAL_DISP and BANNER_DISP.
		 */
		public boolean isInterstitial() {
			return viewState == AdViewState.INTERSTITIAL_REQ || viewState == AdViewState.INTERSTITIAL_DISP
					|| viewState == AdViewState.INTERSTITIAL_LANDING;
		}

		public boolean isLandingPageShown() {
			return isBannerLanding() || isInterstitialLanding();
		}

		/** A landing page opens from a displayed or expanded ad only. */
		public boolean canOpenLandingPage() {
			return isBannerDisplayed() || isInterstitialDisplayed() || isExpanded();
		}
	}
}
