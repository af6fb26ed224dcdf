/*
 * Founder notice that closes on a tap anywhere on its container or on the close button, and starts
 * sharing from the share-icon row. Views are looked up in initViews and wired in initListeners, so
 * the lookups must run before the listeners are attached. All three views report to one onClick,
 * which tells them apart by identity.
 */
package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.ShareUtils;

public class FounderActivity extends GbActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = FounderActivity.class.getName();

	private ViewGroup container;
	private LinearLayout shareIconLayout;
	private Button closeButton;

	@Override
	public final String getScreenName() {
		return "Founder";
	}

	@Override
	public final String getAnalyticsContext() {
		return "Founder";
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_founder;
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, FounderActivity.class);
	}

	@Override
	protected final void initViews() {
		container = (ViewGroup) findViewById(R.id.activity_founder_container);
		shareIconLayout = (LinearLayout) findViewById(R.id.activity_founder_share_icon_layout);
		closeButton = (Button) findViewById(R.id.activity_founder_close_button);
	}

	@Override
	protected final void initListeners() {
		container.setOnClickListener(this);
		shareIconLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The compare uses view references, not ids, so only the exact views found in initViews
		// match here.
		if (v == container || v == closeButton) {
			finish();
		} else if (v == shareIconLayout) {
			ShareUtils.share(this);
		}
	}
}
