/*
 * Screen shown under the win-gas title; for an intent extra "type" of 0 it uses the coming-soon
 * layout and reports "Coming Soon" as its analytics context.
 */
package gbis.gbandroid.ui.prizes;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

public class ComingSoonActivity extends GbActivity {
	private String analyticsName;
	private int layoutId;

	@Override
	protected final void onIntentExtras(Bundle extras) {
		// Any other type leaves the analytics name null and the layout id 0, because only case 0
		// assigns them.
		switch (extras.getInt("type")) {
		case 0:
			analyticsName = "Coming Soon";
			layoutId = R.layout.activity_comingsoon;
		break;
		default:
		break;
		}
	}

	@Override
	protected final void configureActionBar(ActionBar ab) {
		super.configureActionBar(ab);
		ab.setTitle(R.string.screenTitle_winGas);
	}

	@Override
	public final String getAnalyticsContext() {
		return analyticsName;
	}

	@Override
	protected final int getLayoutId() {
		return layoutId;
	}

	@Override
	public final String getScreenName() {
		return "Win Gas";
	}
}
