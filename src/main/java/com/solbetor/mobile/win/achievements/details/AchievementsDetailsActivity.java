/*
 * Shows achievements in a swipeable pager with a page indicator, and animates a shared image
 * between this screen and the one that opened it. Every lifecycle hook below uses the presenter,
 * which is created in onPreCreate. onLoadArguments passes the extras to the presenter, postpones
 * the enter transition and installs the shared-element callback. onConnectViews looks up the
 * views, and onInitializeViews sizes the shared image and initializes the presenter. The presenter
 * drives the screen through the AchievementsDetailsView methods: showAchievements fills the pager,
 * page changes go back through onPageSelected, and returnResult sets the result handed to the
 * caller.
 */
package com.solbetor.mobile.win.achievements.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.solbetor.mobile.common.entities.Achievement;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.InkPageIndicator;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import unnamed.DisposableBag;
import unnamed.R;

public class AchievementsDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AchievementsDetailsView {

	private ViewPager viewPager;
	private InkPageIndicator pageIndicator;
	private AchievementsDetailsPresenter presenter;
	private int imageSize;
	private ImageView sharedImage;
	private DisposableBag disposables;

	/**
	 * Remaps shared elements for the transition. If the current page has no shared image, both
	 * lists are cleared so nothing animates as a shared element. When the presenter reports it is
	 * not entering, the mapping is replaced with the current page's image under its transition
	 * name, so the return animation targets the page now shown. When entering with an image, the
	 * default mapping is kept.
	 */
	private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
		@Override
		public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
			// Casting the adapter assumes showAchievements has already set an
			// AchievementsPagerAdapter on the pager.
			AchievementsPagerAdapter adapter = (AchievementsPagerAdapter) viewPager.getAdapter();
			ImageView sharedView = adapter.getCurrentFragment().getSharedImage();

			if (sharedView == null) {
				names.clear();
				sharedElements.clear();
			}
			else if (!presenter.isEntering()) {
				names.clear();
				String name = ViewCompat.getTransitionName(sharedView);
				names.add(name);
				sharedElements.clear();
				sharedElements.put(name, sharedView);				
			}
		}
	};

	/**
	 * Packs the details info and the starting position as extras; that extras bundle is what
	 * reaches presenter.loadArguments.
	 */
	public static Intent createIntent(Context context, AchievementsDetailsInfo info, int selectedPosition) {
		Intent intent = new Intent(context, AchievementsDetailsActivity.class);
		intent.putExtra("achievements_details_info", info);
		intent.putExtra("selected_position", selectedPosition);
		return intent;
	}

	/**
	 * The Unit return type fits the Kotlin function type that ViewUtils.setClickListener takes;
	 * the value returned is null.
	 */
	private Unit handleBackPressed() {
		onBackPressed();
		return null;
	}

	@Override
	public void showAchievements(List<Achievement> achievements, List<String> transitionNames, int currentPosition) {
		AchievementsPagerAdapter adapter = new AchievementsPagerAdapter(getSupportFragmentManager(), achievements, transitionNames);
		viewPager.setAdapter(adapter);
		// The current item is set before this activity is added as a page listener, so the
		// starting position is not reported to presenter.onPageSelected.
		viewPager.setCurrentItem(currentPosition);
		viewPager.addOnPageChangeListener(this);
		pageIndicator.setVisibility(View.VISIBLE);
		pageIndicator.setViewPager(viewPager);
	}

	@Override
	public void returnResult(Intent intent) {
		// Only records the result; the activity is not finished here.
		setResult(RESULT_OK, intent);
	}

	@Override
	public void finishAfterTransition() {
		// The presenter is notified before the exit transition starts, so it acts while the
		// activity is still in its current state.
		presenter.onFinishAfterTransition();
		super.finishAfterTransition();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		presenter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected AppBarLayout getAppBarLayout() {
		return findViewById(R.id.appbar);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_profile_achievements_details;
	}

	@Override
	protected Toolbar getToolbar() {
		return findViewById(R.id.detailsToolbar);
	}

	@Override
	protected void onConnectViews() {
		super.onConnectViews();
		disposables = new DisposableBag();
		imageSize = getResources().getDimensionPixelSize(R.dimen.achievement_card_image_height);
		pageIndicator = findViewById(R.id.indicator);
		viewPager = findViewById(R.id.viewPager);
		sharedImage = findViewById(R.id.sharedImage);
		// A click on the shared image behaves like back. The click subscription is kept in
		// disposables and released in onDestroy.
		ViewUtils.setClickListener(sharedImage, disposables, this::handleBackPressed);
	}

	@Override
	protected void onDestroy() {
		// Disposing first drops the click subscription before the base class tears the activity
		// down.
		disposables.dispose();
		super.onDestroy();
	}

	@Override
	protected void onInitializeViews() {
		super.onInitializeViews();
		// Forces the shared image to the card image height, so its size matches the image it
		// animates from.
		sharedImage.getLayoutParams().height = imageSize;
		presenter.initialize();
	}

	@Override
	protected void onLoadArguments(Bundle extras) {
		super.onLoadArguments(extras);
		presenter.loadArguments(extras);
		// The enter transition waits until it is explicitly started again. The enter callback is
		// also consulted when this activity returns, which is why sharedElementCallback handles
		// the non-entering case.
		postponeEnterTransition();
		setEnterSharedElementCallback(sharedElementCallback);
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState, Bundle persistentState) {
		super.onPreCreate(savedInstanceState, persistentState);
		presenter = new AchievementsDetailsPresenter(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		presenter.restoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The presenter writes its state before the base class saves the bundle;
		// onRestoreInstanceState reads it back after the base class restores.
		presenter.saveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public String getAnalyticsContext() {
		// The analytics context and the screen name use the same string.
		return "Achievement_Details";
	}

	@Override
	public String getScreenName() {
		return "Achievement_Details";
	}
}
