/*
 * Pull-to-refresh ListView. A header row is inflated once, added as a non-selectable first item,
 * and scrolled off with setSelection(1). onScrollStateChanged records the scroll state. While the
 * finger drags, onScroll moves pullState between pull and release by checking where the header's
 * bottom lies. On finger lift, onTouchEvent either starts a refresh or resets the header. While in
 * release state, processMove stretches the header's top padding. A refresh runs prepareForRefresh
 * and then the refresh listener, and it stays in REFRESHING until the caller invokes
 * onRefreshComplete.
 */
package gbis.gbandroid.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.animations.MyScaleAnimation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * pullState values. TAP_TO_REFRESH is the idle state that resetHeader restores. REFRESHING
     * blocks the touch and scroll handling until onRefreshComplete.
     */
    private static final int TAP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Divides finger travel when padding the header. For example, pulling 170 px with a header
     * height of 60 gives (170 - 60) / 1.7 = 64 px of top padding.
     */
    private static final double PULL_RESISTANCE = 1.7;
    private OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;
    private LayoutInflater inflater;
    private LinearLayout headerView;
    TextView headerText;
    ImageView headerImage;
    ProgressBar headerProgress;
    /**
     * Top padding from the inflated layout. resetHeaderPadding puts it back after processMove has
     * changed it.
     */
    private int headerPaddingTop;
    private int headerHeight;
    private int pullState;
    private int scrollState;
    private int touchStartY;
    private RotateAnimation flipDownAnimation;
    private RotateAnimation flipUpAnimation;
    /**
     * Pixels per dp, used to scale the 50 and 25 dp thresholds in onScroll.
     */
    private float density;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public CustomListView(Context context){
        super(context);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // set up the flip animations
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        // pull header
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it has no layout params until addHeaderView. measureView
        // substitutes defaults if none are set.
        headerView = (LinearLayout) inflater.inflate(R.layout.list_pull_header, null);
        headerText = (TextView) headerView.findViewById(R.id.list_pull_header_text);
        headerImage = (ImageView) headerView.findViewById(R.id.list_pull_header_image);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.list_pull_header_progress);
        headerImage.setMinimumHeight(50);
        headerPaddingTop = headerView.getPaddingTop();
        pullState = TAP_TO_REFRESH;
        // As a header, this view is list position 0 and the adapter's first row is position 1.
        addHeaderView(headerView, null, false);
        // Tapping the header starts a refresh without any pull.
        headerView.setOnClickListener(new PullClickListener());

        //set "base class" listeners
        super.setOnScrollListener(this);

        // size
        measureView(headerView);
        // The header's measured natural height. onTouchEvent and onScroll compare the header's
        // bottom against it.
        headerHeight = headerView.getMeasuredHeight();

        //density
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
    }
    
    @Override
    public void setAdapter(ListAdapter adapter){
        super.setAdapter(adapter);
        // Selects the first adapter row, so the list opens with the header scrolled out of view.
        setSelection(1);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener){
        // Only stores the client's listener. initView registers this view through super, and
        // onScroll and onScrollStateChanged forward each callback here after their own handling.
        scrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        refreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Touch position in this view's pixels, truncated to int.
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Baseline that processMove subtracts from each historical y.
                touchStartY = y;
                break;
            case MotionEvent.ACTION_UP:
                // processMove may hide the scroll bar while stretching the header; every lift
                // turns it back on.
                if(!isVerticalScrollBarEnabled())
                    setVerticalScrollBarEnabled(true);
                if(getFirstVisiblePosition() == 0 && pullState != REFRESHING) {
                    // Refreshes only if onScroll already reached RELEASE_TO_REFRESH and the header
                    // is still fully pulled out. If the header is only partly shown instead, the
                    // view resets and hides it. Any other case leaves the state alone.
                    if((headerView.getBottom() > headerHeight || headerView.getTop() >= 0) && pullState == RELEASE_TO_REFRESH){
                        pullState = REFRESHING;
                        prepareForRefresh();
                        onRefresh();
                    } else if(headerView.getBottom() < headerHeight || headerView.getTop() < 0) {
                        resetHeader();
                        setSelection(1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                processMove(event);
                break;
        }

        // Always passed on, so the list still scrolls normally under the custom handling.
        return super.onTouchEvent(event);
    }

    private void processMove(MotionEvent event){
    	// getPointerCount is looked up by reflection. If it is missing, one pointer is assumed.
    	// Access or invocation errors are printed and leave the count at 1.
    	int pointerCount = 1;
    	int historySize = event.getHistorySize();
    	try { 
    	    Method m = MotionEvent.class.getMethod("getPointerCount");
    	    pointerCount = (Integer) m.invoke(event); 
    	} catch(NoSuchMethodException e) { 
    	    pointerCount = 1;
    	} catch (IllegalArgumentException e) {
    		throw e;
		} catch (IllegalAccessException e) {
			System.err.println("unexpected " + e);
		} catch (InvocationTargetException e) {
			System.err.println("unexpected " + e);
		}

    	// Only the batched historical samples of this move are used, and padding changes only
    	// while in RELEASE_TO_REFRESH. With several pointers, the last pointer's sample of each
    	// step sets the padding.
    	for (int h = 0; h < historySize; h++) {
    	    for (int p = 0; p < pointerCount; p++) {
    	        if(pullState == RELEASE_TO_REFRESH){
    	        	// While stretching, the scroll bar is hidden when the vertical fading edge is
    	        	// enabled. ACTION_UP re-enables it.
    	        	if(isVerticalFadingEdgeEnabled())
    	        		setVerticalScrollBarEnabled(false);
    	            int historicalY = 0;
    	            try { 
    	            	// Calls the per-pointer getHistoricalY by reflection and falls back to the
    	            	// single-pointer form. On access or invocation errors, historicalY stays
    	            	// 0.
    	            	Method m = MotionEvent.class.getMethod("getHistoricalY", int.class, int.class);
    	    	    	historicalY = ((Float) m.invoke(event, p, h)).intValue();
    	    	    } catch(NoSuchMethodException e) { 	 
    	    	    	historicalY = (int) event.getHistoricalY(h);
    	    	    } catch (IllegalArgumentException e) {
    	    	    	throw e;
    	    		} catch (IllegalAccessException e) {
    	    			System.err.println("unexpected " + e);
    	    		} catch (InvocationTargetException e) {
    	    			System.err.println("unexpected " + e);
    	    		}
                    // For example, historicalY 300, touchStartY 100 and headerHeight 60 give (200
                    // - 60) / 1.7 = 82.35, truncated to 82. A short pull gives negative padding,
                    // which pulls the header upward.
                    int topPadding = (int) (((historicalY - touchStartY) - headerHeight) / PULL_RESISTANCE);
                    headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
                }
            }

        }
    }

    private void resetHeaderPadding() {
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    /**
     * Does nothing when already idle. Otherwise it restores the idle text and arrow, hides the
     * arrow and progress, and sets the height back to wrap content.
     */
    private void resetHeader(){
        if(pullState != TAP_TO_REFRESH){
            pullState = TAP_TO_REFRESH;
            resetHeaderPadding();
            headerText.setText(R.string.list_pull_header_tap);
            headerImage.setImageResource(R.drawable.image_arrow);
            headerImage.clearAnimation();
            headerImage.setVisibility(View.GONE);
            headerProgress.setVisibility(View.GONE);
            headerView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Measures a view that is not yet attached. A positive fixed height is measured EXACTLY; wrap
     * or match heights are measured UNSPECIFIED, so the view reports its natural height.
     */
    private static void measureView(View view){
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount){
        // The header state only changes during a finger drag. A fling that reaches the top
        // re-selects row 1 so the header does not show.
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL && pullState != REFRESHING){
            if(firstVisiblePosition == 0){
                headerImage.setVisibility(View.VISIBLE);
                // Example with density 2 and headerHeight 60: the state becomes release once the
                // bottom passes 160 px, and pull once it drops below 110 px. Between these the
                // state stays put, so the arrow does not flicker.
                if((headerView.getBottom() > headerHeight + 50 * density || headerView.getTop() >= 0) && pullState != RELEASE_TO_REFRESH){
                    headerText.setText(R.string.list_pull_header_release);
                    headerImage.clearAnimation();
                    headerImage.startAnimation(flipUpAnimation);
                    pullState = RELEASE_TO_REFRESH;
                } else if(headerView.getBottom() < headerHeight + 25 * density && pullState != PULL_TO_REFRESH){
                    headerText.setText(R.string.list_pull_header_pull);
                    // The flip-down animation plays only when coming back from release; from idle
                    // the arrow simply appears.
                    if(pullState != TAP_TO_REFRESH) {
                        headerImage.clearAnimation();
                        headerImage.startAnimation(flipDownAnimation);
                    }
                    pullState = PULL_TO_REFRESH;
                }
            } else {
                // Scrolling the header out of view returns the view to idle.
                headerImage.setVisibility(View.GONE);
                resetHeader();
            }
        } else if(scrollState == SCROLL_STATE_FLING && firstVisiblePosition == 0 && pullState != REFRESHING) {
            setSelection(1);
        }
        if(scrollListener != null)
            scrollListener.onScroll(view, firstVisiblePosition, visibleItemCount, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState){
        // Stored for onScroll, which checks it on later scroll callbacks.
        this.scrollState = scrollState;
        if(scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Both refresh paths, release and tap, call this before onRefresh.
     */
    public void prepareForRefresh() {
        // collapse the header vertically
        Animation a = new MyScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 400, headerView, false);
        headerView.startAnimation(a);
        a.setAnimationListener(new RefreshAnimationListener(this));
    }

    public void onRefresh(){
        if(refreshListener != null)
            refreshListener.onRefresh();
    }

    public void onRefreshComplete(CharSequence lastUpdated){
        onRefreshComplete();
    }

    /**
     * Callers must invoke this when their refresh ends. It is the only path out of REFRESHING,
     * since the touch and scroll handlers skip that state.
     */
    public void onRefreshComplete(){
        resetHeader();
        // The view scrolls back to row 1 only while the header is still laid out on screen.
        if(headerView.getBottom() > 0) {
            invalidateViews();
            setSelection(1);
        }
    }

    /**
     * A tap starts the same refresh sequence as a pull-and-release, from any state except
     * REFRESHING.
     */
    private final class PullClickListener implements OnClickListener {
        public final void onClick(View v) {
            if(pullState != REFRESHING){
                pullState = REFRESHING;
                prepareForRefresh();
                onRefresh();
            }
        }
    }

}
