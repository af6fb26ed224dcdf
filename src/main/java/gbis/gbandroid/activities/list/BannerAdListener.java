package gbis.gbandroid.activities.list;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/** A list row's banner (written from its caller): its row shows when an ad comes and goes when none does. */
final class BannerAdListener implements AdListener {
	private final ViewGroup group;

	BannerAdListener(ListStations activity, AdRequest request, ViewGroup group) {
		this.group = group;
	}

	public void onReceiveAd(Ad ad) {
		group.setVisibility(View.VISIBLE);
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		group.setVisibility(View.GONE);
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onLeaveApplication(Ad ad) {
	}
}
