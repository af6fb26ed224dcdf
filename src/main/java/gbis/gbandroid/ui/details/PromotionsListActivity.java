/*
 * A full-screen list of promotions passed in through intent extras, with a title and an image on
 * each row. createIntent packs the promotions, a station id and a promotion type under keys
 * prefixed with this class's canonical name; readExtras reads them back and initViews hands them
 * to the adapter. The adapter reports an impression each time it binds a row and, when a row with
 * a link is tapped, reports a click and opens that link. The promotion type must be 1 or 2,
 * because the code lookup in PromotionsView throws for any other value.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.LocationManager;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.SavedState;

public class PromotionsListActivity extends GbActivity {
	private static final String className = PromotionsListActivity.class.getCanonicalName();
	/**
	 * The class-name prefix keeps these keys apart from other extras in the same intent.
	 */
	private static final String EXTRA_PROMOTIONS =  className + ".promotions";
	private static final String EXTRA_STATION_ID = className + ".stationid";
	private static final String EXTRA_PROMOTION_TYPE = className + ".promotionType";
	private ListView listView;
	@SavedState.Saved
	private ArrayList<WsPromotion> promotions;
	@SavedState.Saved
	private int stationId;
	@SavedState.Saved
	private int promotionType;

	public static Intent createIntent(Context context, List<WsPromotion> promotions, int stationId, int promotionType) {
		final Intent intent = new Intent(context, PromotionsListActivity.class);
		// The list is copied into an ArrayList because this extra requires that type; a null list
		// throws here.
		intent.putParcelableArrayListExtra(EXTRA_PROMOTIONS, new ArrayList<>(promotions));
		intent.putExtra(EXTRA_STATION_ID, stationId);
		intent.putExtra(EXTRA_PROMOTION_TYPE, promotionType);
		return intent;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_enterprise_ads_list;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.activity_enterprise_ads_listview);

		final PromotionsAdapter adapter = new PromotionsAdapter(this,
				promotions, stationId, promotionType);

		listView.setAdapter(adapter);
	}

	@Override
	protected final void readExtras(final Bundle extras, final Bundle savedInstanceState) {
		super.readExtras(extras, savedInstanceState);

		promotions = extras.getParcelableArrayList(EXTRA_PROMOTIONS);

		// finish() only schedules closing, so the rest of this method still runs and the ids are
		// still read.
		if (promotions == null || promotions.isEmpty()) {
			finish();
		}

		this.stationId = extras.getInt(EXTRA_STATION_ID);
		this.promotionType = extras.getInt(EXTRA_PROMOTION_TYPE);
	}

	@Override
	public final String getAnalyticsScreenName() {
		return getString(R.string.analytics_screen_name_enterprise_ads_list);
	}

	static final class PromotionsAdapter extends ArrayAdapter<WsPromotion> {

		private int stationId;
		private int promotionType;
		/**
		 * Fetched once when the adapter is built; it supplies the current location sent with each
		 * tracked event.
		 */
		private LocationManager locationManager = GBApplication.getInstance().getLocationManager();

		public PromotionsAdapter(Context context, List<WsPromotion> promotions, int stationId, int promotionType) {
			super(context, R.layout.component_enterprise_ad_list_item, promotions);
			this.stationId = stationId;
			this.promotionType = promotionType;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so every field below is set again for the
			// current item.
			if (convertView == null) {
				final Context context = getContext();
				final LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.component_enterprise_ad_list_item, parent, false);
			}

			final ImageView imageView = (ImageView) convertView.findViewById(R.id.component_promotion_image);
			final TextView text = (TextView) convertView.findViewById(R.id.component_enterprise_ad_text);

			final WsPromotion promotion = getItem(position);

			if (!TextUtils.isEmpty(promotion.getTitle())) {
				text.setText(promotion.getTitle());
			} else {
				// Cleared explicitly so a recycled row does not keep another promotion's title.
				text.setText(null);
			}

			// Runs on every bind, so a row scrolled off and back reports another impression; type
			// 1 gives 41 and type 2 gives 21.
			final int impressionCode = PromotionsView.getImpressionCode(promotionType);
			AdManager.getInstance().trackEvent(impressionCode, promotion.getId(), stationId, locationManager.getCurrentLocation());

			GBApplication.loadImage(getContext(), promotion.getImageUrl())
					.placeholder(WsPromotion.getPlaceholder(getContext()))
					.error(WsPromotion.getErrorImage())
					.into(imageView);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows without a link do nothing on tap and report no click.
					if (!TextUtils.isEmpty(promotion.getLinkUrl())) {
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(promotion.getLinkUrl()));
						// The click code follows the same type mapping: type 1 gives 42 and type 2
						// gives 22.
						final int clickCode = PromotionsView.getClickCode(promotionType);
						AdManager.getInstance().trackEvent(clickCode, promotion.getId(), stationId, locationManager.getCurrentLocation()
						);
						PromotionsAdapter.this.getContext().startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}
}
