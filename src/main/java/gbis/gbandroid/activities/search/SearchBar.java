/*
 * Shows the search field as a dimmed floating window that ends with RESULT_CANCELED on an outside
 * touch, the back key, the search key, or when its layout grows by more than 100 pixels. onCreate
 * sets the window flags, installs a SearchBarLayout holding the searchbar layout, binds the search
 * button, then runs the base class's setup and autocomplete.
 */
package gbis.gbandroid.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivitySearch;
import gbis.gbandroid.views.CustomToast;

/**
 * Floating search bar that closes when touched outside.
 */
public class SearchBar extends GBActivitySearch {
	
	private final class SearchBarLayout extends RelativeLayout {

		public SearchBarLayout(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.searchbar, this, true);
		}

		@Override
		protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// close when the layout grows by more than 100 pixels, e.g. when the soft keyboard is hidden
			if (oldh != 0 && oldh < h && (h - oldh) > 100 && !imm.isFullscreenMode() && !activityLoading) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	private void bindViews() {
		// The search button is bound before populateButtons runs.
		buttonSearch = (Button) findViewById(R.id.search_zip_city_button);
		((RelativeLayout) findViewById(R.id.search_bar)).setOnClickListener(new SearchBarClickListener(this));
	}

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.windowAnimations = android.R.style.Animation_Toast;
		params.dimAmount = 0.5f;

		// dismiss window when touched outside
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Lets touches outside the window pass to windows behind it instead of being held here.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); // allows touch outside
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // dims behind windows
		getWindow().setAttributes(params);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setContentView(new SearchBarLayout(this));
		bindViews();
		populateButtons();
		autoComplete();
	}	

	public boolean onSearchRequested() {
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			// Returns false even though the bar has already been finished.
			handled = false;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;	        
		}
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled;
		// A touch outside the window closes the bar and counts as handled.
		if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
			setResult(RESULT_CANCELED);
			finish();
			handled = true;
		}
		else
			handled = super.dispatchTouchEvent(ev);
		return handled;
	}

	@Override
	protected String setAnalyticsPageName() {
		return this.getString(R.string.google_analytics_page_search);	
	}
	
	/**
	 * No ads on this screen.
	 */
	@Override
	protected void setAdsAfterGPSServiceConnected() {
		
	}
	
	/**
	 * Shows the pending message once, only when it is non-empty, placing the toast at the top
	 * offset by the search layout's height, then clears it.
	 */
	public void showMessage() {
		if (userMessage != null && !userMessage.equals("")) {
			CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.search_layout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, lp.height);
			toast.show();
			setMessage("");
		}
	}
}
