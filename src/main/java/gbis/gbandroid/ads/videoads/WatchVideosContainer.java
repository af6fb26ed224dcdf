/*
 * Compound view that inflates a watch-video button over a progress-bar layout and switches between
 * them from global video-ad state and a remaining-view count supplied by its owner. Callers set
 * the count with setViewsRemaining and then call updateButtonState; nothing in this class calls
 * it, so the view does not refresh by itself. A global layout listener copies the button's
 * measured height to the progress layout once, so the two take the same height when they swap.
 * Button clicks are forwarded to an optional action listener's onExtraAction.
 */
package gbis.gbandroid.ads.videoads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.prizes.WinGasUserActionView;

import unnamed.VideoAdsManager;

public class WatchVideosContainer extends RelativeLayout {

	private static final String TAG = WatchVideosContainer.class.getName();
	
	private Button watchVideosButton;
	private RelativeLayout progressBarLayout;
	private WinGasUserActionView.ActionListener actionButtonClickListener;
	/**
	 * -1 means unknown; being neither 0 nor positive, it leads updateButtonState to the progress
	 * state unless ads are disabled or the limit is reached.
	 */
	private int viewsRemaining = -1;

	@SuppressLint("NewApi") 
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
	    @Override
	    public void onGlobalLayout() {

	        int buttonHeight = watchVideosButton.getMeasuredHeight();

	        // Early layout passes can measure the button as 0 high; the listener stays registered
	        // until a positive height is seen, then removes itself so the height is copied only
	        // once.
	        if (buttonHeight > 0) {

	            // match the progress bar layout height to the button height
	            ViewGroup.LayoutParams progressBarLayoutParams = progressBarLayout.getLayoutParams();
	            progressBarLayoutParams.height = buttonHeight;
	            progressBarLayout.setLayoutParams(progressBarLayoutParams);

	            // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older devices use
	            // the deprecated method, which is why the listener field suppresses the NewApi
	            // lint check.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                getViewTreeObserver().removeOnGlobalLayoutListener(this);
	            } else {
	                getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            }
	        }
	    }
	};

	public WatchVideosContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflates with this view as parent, so the layout's children are attached to this
		// container before the findViewById calls below.
		LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_watch_video_container, this);

		watchVideosButton = (Button) findViewById(R.id.component_win_gas_user_action_watch_video);
		progressBarLayout = (RelativeLayout) findViewById(R.id.component_win_gas_user_action_watch_video_progress_bar_layout);

		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		watchVideosButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are dropped while no listener has been set.
				if(actionButtonClickListener != null)
					actionButtonClickListener.onExtraAction();
			}
		});
	}

	/**
	 * Update the state of the button and progress bar.
	 */
	public final void updateButtonState() {
		// Branch order matters: disabled ads hide everything, then a count of 0 or a reached limit
		// shows a disabled grey button with the unavailable message, and only after that is an ad
		// checked. Example: count 2 with an ad ready and 5 points per view gives an enabled green
		// button showing the points; the same with 0 points shows the progress layout instead.
		if (!VideoAdsManager.isEnabled() || !GBApplication.getInstance().getSettings().isVideoAdsEnabled()) 
		{
			watchVideosButton.setEnabled(false);
			watchVideosButton.setVisibility(View.GONE);
			progressBarLayout.setVisibility(View.GONE);
		}
		else if(viewsRemaining==0)
		{
			watchVideosButton.setText( VideoAdsManager.getUnavailableMessage() );
			watchVideosButton.setBackgroundResource(R.drawable.button_grey_dark);
			watchVideosButton.setEnabled(false);
			watchVideosButton.setVisibility(View.VISIBLE);
			progressBarLayout.setVisibility(View.GONE);
		}
		else if( VideoAdsManager.isLimitReached() )
		{
			watchVideosButton.setText( VideoAdsManager.getUnavailableMessage() );
			watchVideosButton.setBackgroundResource(R.drawable.button_grey_dark);
			watchVideosButton.setEnabled(false);
			watchVideosButton.setVisibility(View.VISIBLE);
			progressBarLayout.setVisibility(View.GONE);
		}
		else if( ( VideoAdsManager.isAdReady() || VideoAdsManager.isFallbackAdReady() ) && viewsRemaining>0)
		{
			// An ad counts as ready when either the main or the fallback ad is; without a positive
			// points value the button is hidden and the progress layout shown as if still loading.
			if( VideoAdsManager.getPointsPerView() > 0)
			{
				watchVideosButton.setText(  getResources().getString(R.string.component_win_gas_watch_this_video_for_X_more_points, VideoAdsManager.getPointsPerView()) );
				watchVideosButton.setEnabled(true);
				watchVideosButton.setBackgroundResource(R.drawable.button_green);
				watchVideosButton.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
			}
			else
			{
				watchVideosButton.setText( getResources().getString(R.string.component_win_gas_watch_this_video_for_more_points) );
				watchVideosButton.setBackgroundResource(R.drawable.button_grey_dark);
				watchVideosButton.setEnabled(false);
				
				progressBarLayout.setEnabled(false);
				// INVISIBLE, unlike GONE, keeps the button measured and laid out while the
				// progress layout is shown.
				watchVideosButton.setVisibility(View.INVISIBLE);
				progressBarLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Reached when ads are enabled and the limit is not reached but no ad is ready or the
			// count is not positive, such as the initial -1: the loading state.
			watchVideosButton.setText( getResources().getString(R.string.component_win_gas_watch_this_video_for_more_points) );
			watchVideosButton.setBackgroundResource(R.drawable.button_grey_dark);
			watchVideosButton.setEnabled(false);
			
			progressBarLayout.setEnabled(false);
			watchVideosButton.setVisibility(View.INVISIBLE);
			progressBarLayout.setVisibility(View.VISIBLE);
		}
		
	}

	public void setActionButtonClick(WinGasUserActionView.ActionListener actionButtonClickListener) {
		this.actionButtonClickListener = actionButtonClickListener;
	}

	public Button getWatchVideosButton() {
		return watchVideosButton;
	}

	/**
	 * Has no visible effect until updateButtonState is called.
	 */
	public void setViewsRemaining(int viewsRemaining) {
		this.viewsRemaining = viewsRemaining;
	}
}
