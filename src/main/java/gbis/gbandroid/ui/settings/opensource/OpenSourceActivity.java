/*
 * Settings screen that lists the app's open-source licenses in a ListView. onStateReady fills the
 * licenses list, and onReady wraps that same list in a LicenseAdapter, so the entries added first
 * show up without any extra step. Each row shows a license name above its full text and is
 * disabled.
 */
package gbis.gbandroid.ui.settings.opensource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.OpenSourceLicense;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewHelper;

public class OpenSourceActivity extends GbActivity
{
	@BindView
	public ListView list;

	/**
	 * Filled by addLicenses and handed to the adapter, which reads the same list instance.
	 */
	private final ArrayList<OpenSourceLicense> licenses = new ArrayList<>();

	class LicenseAdapter extends ArrayAdapter<OpenSourceLicense>
	{

		public LicenseAdapter(final Context context, final List<OpenSourceLicense> licenses)
		{
			super(context, R.layout.component_open_source_row, licenses);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			// A recycled row is reused only when it carries a tag; otherwise a fresh row is
			// inflated with no parent.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_open_source_row, null);
			}

			// Rows are disabled, so they are display-only.
			convertView.setEnabled(false);

			final TextView title = (TextView) ViewHelper.findView(convertView, R.id.component_open_source_row_title_text);
			final TextView text = (TextView) ViewHelper.findView(convertView, R.id.component_open_source_row_license_text);

			// getItem reads from the list given to the constructor, which here is the licenses
			// field.
			final OpenSourceLicense item = getItem(position);

			title.setText(item.getLicenseName());
			text.setText(item.getLicense());

			return convertView;
		}
	}

	public static Intent createIntent(final Context context)
	{
		final Intent intent = new Intent(context, OpenSourceActivity.class);

		return intent;
	}

	@Override
	protected void onStateReady(final Bundle savedInstanceState, final Bundle persistentState)
	{
		// addLicenses appends without clearing, so each call adds another eight entries.
		addLicenses();
	}

	@Override
	protected void initViews()
	{
		super.initViews();

		ButterKnife.bind(this);
	}

	@Override
	protected void onReady()
	{
		super.onReady();

		final LicenseAdapter adapter = new LicenseAdapter(this, this.licenses);
		this.list.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId2()
	{
		// Supplies the layout resource to GbActivity through getLayoutId2.
		return R.layout.activity_open_source;
	}

	@Override
	public String getScreenName()
	{
		return "Settings_Legal_Information_list";
	}

	@Override
	public String getAnalyticsContext()
	{
		return "Settings";
	}

	private void addLicenses()
	{
		// Each entry is built from this activity as context, plus a name string resource and a
		// license-text string resource.
		licenses.add(new OpenSourceLicense(this, R.string.license_android_support_name, R.string.license_android_support));
		licenses.add(new OpenSourceLicense(this, R.string.license_facebook_name, R.string.license_facebook));
		licenses.add(new OpenSourceLicense(this, R.string.license_gcm_name, R.string.license_gcm));
		licenses.add(new OpenSourceLicense(this, R.string.license_gson_name, R.string.license_gson));
		licenses.add(new OpenSourceLicense(this, R.string.license_okhttp_name, R.string.license_okhttp));
		licenses.add(new OpenSourceLicense(this, R.string.license_otto_name, R.string.license_otto));
		licenses.add(new OpenSourceLicense(this, R.string.license_picasso_name, R.string.license_picasso));
		licenses.add(new OpenSourceLicense(this, R.string.license_pulltorefresh_name, R.string.license_pulltorefresh));
	}
}
