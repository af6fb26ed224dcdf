/*
 * Passes each scroll-offset change of this ScrollView to one settable listener, together with this
 * view and the new and old offsets, after the base class has handled it.
 */
package gbis.gbandroid.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import gbis.gbandroid.listeners.ScrollViewListener;

public class CustomScrollView extends ScrollView {
	
	/**
	 * Holds a single listener; each set replaces it, and null stops the callbacks.
	 */
	private ScrollViewListener scrollViewListener = null;
	
	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomScrollView(Context context) {
		super(context);
	}
	
	public void setOnScrollViewListener(ScrollViewListener l){
		this.scrollViewListener = l;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldx, int oldy){
		super.onScrollChanged(l, t, oldx, oldy);
		if(scrollViewListener != null){
			scrollViewListener.onScrollChanged(this, l, t, oldx, oldy);
		}
	}
	
}
