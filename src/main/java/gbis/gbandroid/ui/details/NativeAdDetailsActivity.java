/*
 * A details screen for a native ad that reuses the establishment details flow, with the ad as its
 * establishment. The ad id comes from the restored bundle or the ad in it, loadData sends query
 * type 1500 through QueryDispatcher, and onQueryResult stores the returned ad, its promotions and
 * its primary promotion. expandMap then shows the promotions list and a one-item primary promotion
 * panel, and onContentReady does the same when that data is already present. registerBus and
 * unregisterBus add and remove this activity as a result listener.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.BitmapDescriptor;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.queries.v3.NativeAdsQuery;
import gbis.gbandroid.ui.stationsearch.list.NativeAdQuickRow;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarkerIconBuilder;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;

public class NativeAdDetailsActivity extends EstablishmentDetailsActivity implements QueryDispatcher.QueryResultListener {

	public static Intent createIntent(Context context, WsNativeAd nativeAd) {
		final Intent intent = new Intent(context, NativeAdDetailsActivity.class);
		// CLEAR_TOP clears any activities above an existing instance of this screen in the task,
		// so a second copy is not stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nativeAd", nativeAd);
		return intent;
	}

	@SavedState.Saved
	private int nativeAdId;
	@SavedState.Saved
	private WsNativeAd nativeAd;
	@SavedState.Saved
	private List<WsPromotion> promotions;
	@SavedState.Saved
	private WsPromotion primaryPromotion;
	private NativeAdQuickRow quickRow;
	private PromotionsView primaryPromotionsView;
	private ProgressBar progressBar;
	private Menu menu2;

	@Override
	protected final int getDetailsLayoutId() {
		return R.layout.component_establishment_native_ad_details;
	}

	@Override
	public final String getAnalyticsScreenName() {
		return getString(R.string.analytics_screen_name_native_ad_details);
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		if (shouldReadExtras) {
			nativeAdId = savedInstanceState.getInt("nativeAdId");
			nativeAd = (WsNativeAd) savedInstanceState.getParcelable("nativeAd");

			// An ad, when present, overrides the stored id; with neither, the id stays 0 and the
			// screen closes.
			if (nativeAd != null) {
				nativeAdId = nativeAd.getId();
			}

			if (nativeAdId == 0) {
				finish();
			}
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();

		quickRow = (NativeAdQuickRow) findViewById(R.id.native_ad_details_quick_row);
		primaryPromotionsView = (PromotionsView) findViewById(R.id.native_ad_details_primary_promotion_container);
		progressBar = (ProgressBar) findViewById(R.id.native_ad_details_preload_progress);
	}

	@Override
	protected final void onContentReady() {
		super.onContentReady();

		quickRow.setNativAd(nativeAd);

		if (promotions != null || primaryPromotion != null) {
			moveCameraToStation();
			expandMap();
		}
	}

	@Override
	protected final void loadData() {
		queryNativeAd(nativeAdId);
	}

	@Override
	protected final void registerBus() {
		QueryDispatcher.register(this);
	}

	@Override
	protected final void unregisterBus() {
		QueryDispatcher.unregister(this);
	}

	@Override
	public final void onQueryResult(QueryDispatcher.QueryResult queryResult) {
		super.onQueryResult(queryResult);

		final int queryType = queryResult.queryType;

		// Success and failure both hide the progress bar; only a valid response replaces the ad
		// and promotion data.
		if (queryType == 1500) {
			moveCameraToStation();

			if (ResponseValidator.isSuccessful(NativeAdDetailsActivity.this, queryResult)) {
				final NativeAdsQuery.NativeAdsResponse response = (NativeAdsQuery.NativeAdsResponse) queryResult.response.getData();
				nativeAd = response.getNativeAd();
				promotions = response.getNativeAd().getPromotions();
				primaryPromotion = response.getNativeAd().getPrimaryPromotion();
				expandMap();
			}
		}
	}

	private void expandMap() {
		// Either part may be null on its own: a null list skips the list, and a null primary skips
		// the panel.
		if (promotions != null) {
			showPromotions();
		}

		if (primaryPromotion != null) {
			collapseMap();
		}
	}

	@Override
	public final String getWebServiceTag() {
		// The tag is unique per ad, e.g. id 57 gives DetailsWebService57, and it keys the query
		// sent in queryNativeAd.
		return "DetailsWebService" + nativeAdId;
	}

	private void queryNativeAd(final int nativeAdId) {
		final NativeAdsQuery query = new NativeAdsQuery(this, locationManager.getCurrentLocation(),
				nativeAdId);

		QueryDispatcher.execute(getWebServiceTag(), 1500,
				query);
	}

	private void collapseMap() {
		// The primary promotion is shown as a one-item list under promotion type 2, which
		// PromotionsView maps to impression code 21 and click code 22; nativeAd must be non-null
		// here.
		final List<WsPromotion> extraPromotions = new ArrayList<>(1);
		extraPromotions.add(primaryPromotion);
		primaryPromotionsView.showPromotions(extraPromotions, nativeAd.getId(),
				2);
		primaryPromotionsView.setTitle(primaryPromotion.getTitle());
	}

	private void moveCameraToStation() {
		// Only hides the preload progress bar; it runs once content or a query result is
		// available.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void configureMenu(Menu menu) {
		menu2 = menu;

		final MenuItem favouriteItem = menu.findItem(R.id.action_favourite);
		favouriteItem.setVisible(false);

		final MenuItem edit = menu.findItem(R.id.action_stationedit);
		edit.setVisible(false);

		// Without ad data, the remaining menu items are hidden as well.
		if (nativeAd == null) {
			setMenuItemsVisibility(View.GONE);
		}
	}

	@Override
	protected final int getEntityId() {
		return 2;
	}

	@Override
	protected final BitmapDescriptor createBrandIcon(Bitmap brandLogo) {
		// Returns null until the ad is known, and getBrandLogoUrl does the same, so no marker icon
		// or logo is offered before the ad loads.
		return nativeAd == null ? null :
				new MarkerIconBuilder(nativeAd)
						.setLogo(brandLogo)
						.build();
	}

	@Override
	protected final String getBrandLogoUrl() {
		return nativeAd == null ? null : nativeAd.getImageUrl();
	}

	@Override
	protected final WsEstablishment getEstablishment() {
		return nativeAd;
	}

	@Override
	protected final List<WsPromotion> getPromotions() {
		return promotions;
	}

	@Override
	protected final PromotionsView createPromotionsView() {
		return (PromotionsView) findViewById(R.id.native_ad_details_promotions_list_container);
	}
}
