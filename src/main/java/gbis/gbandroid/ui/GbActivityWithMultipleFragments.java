/*
 * Activity base whose analytics screen name changes at run time: trackScreen stores the name and
 * then reports the screen, and getScreenName returns null until the first call.
 */
package gbis.gbandroid.ui;

import unnamed.App;

public abstract class GbActivityWithMultipleFragments extends GbActivity {
	private String screenName;

	private void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void trackScreen(String screenName) {
		setScreenName(screenName);
		App.getInstance().getAnalyticsTracker().trackScreen(this, getScreenName());
	}

	@Override public String getScreenName() {
		return screenName;
	}
}
