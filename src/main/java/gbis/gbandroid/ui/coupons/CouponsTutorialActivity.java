/*
 * Runs a three-page, portrait-only coupon tutorial in a ViewPager. Each page is a
 * CouponTutorialFragment, and pages report progress through PageEvent on the default EventBus.
 * This activity subscribes from onStateReady until onDestroy. An event advances to the next page,
 * or after the last page records the current time in preferences and swaps this screen for the
 * coupons list. Back steps one page back until the first page is reached.
 */
package gbis.gbandroid.ui.coupons;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import java.util.Calendar;

import unnamed.CouponTutorialFragment;

public class CouponsTutorialActivity extends GbActivity {

	private ViewPager pager;
	private FragmentStatePagerAdapter pagerAdapter;
	
	public static Intent newIntent(Context context) {
		return new Intent(context, CouponsTutorialActivity.class);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_coupon_tutorial;
	}
	
	@Override
	public final String getAnalyticsContext() {
		return "Coupons";
	}

	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_screen_name_coupon_details);
	}
	
	@Override
	protected final void initData() {
		super.initData();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}	
	
	protected final void initViews() {
		super.initViews();
		
		this.pager = (ViewPager) this.findViewById(R.id.coupon_tutorial_view_pager);
		this.pagerAdapter = new TutorialPagerAdapter(this.getFragmentManager());
		this.pager.setAdapter(this.pagerAdapter);
	}
	
	protected final boolean isBackEnabled() {
		return true;
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected final void onStateReady(Bundle passedExtras, Bundle savedInstanceState) {
		super.onStateReady(passedExtras, savedInstanceState);
		
		// The check keeps a repeated onStateReady from registering this subscriber twice, which
		// EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}		
	}
	
	@Override
	public void onBackPressed() {
		// With no pager yet, back does nothing.
		if (this.pager != null) {
			final int currentItemIndex = this.pager.getCurrentItem();
			
			if (currentItemIndex > 0) {
				this.pager.setCurrentItem(currentItemIndex-1, true);
			}
			else {
				super.onBackPressed();
			}
		}
	}

	@Subscribe
	public void onEvent(CouponTutorialFragment.PageEvent event) {
		// Null events and negative indices are ignored.
		if ((event != null) && (event.getPageIndex() >= 0)) {
			final int slideNumber = event.getPageIndex();
			
			// The last slide finishes the tutorial.
			if (slideNumber == 2) {
				finishToList();
			}
			else {
				// For example, index 0 scrolls to page 1 and index 1 scrolls to page 2, both with
				// smooth scrolling.
				this.pager.setCurrentItem(slideNumber+1, true);
			}
		}
	}
	
	private void finishToList() {
		// The tutorial completion time is stored in milliseconds.
		GBApplication.getInstance().getPreferences().setCouponTutorialTime(Calendar.getInstance().getTimeInMillis());
		
		// Finishing before starting the list keeps the tutorial out of the back stack, so back
		// from the list does not return here.
		this.finish();
		this.startActivity(CouponsListActivity.newIntent(this));
	}
	
	final class TutorialPagerAdapter extends FragmentStatePagerAdapter {

		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final Fragment getItem(int position) {
			return CouponTutorialFragment.newInstance(position);
		}

		@Override
		public final int getCount() {			
			// The page count must stay one more than the last index tested in onEvent, which is 2.
			return 3;
		}
		
	}
}
