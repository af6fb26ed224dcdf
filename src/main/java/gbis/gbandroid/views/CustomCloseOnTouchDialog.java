/*
 * A dialog that dismisses itself when the user touches outside its window, while touches inside
 * are handled normally.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

public class CustomCloseOnTouchDialog extends CustomDialog {

	public CustomCloseOnTouchDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CustomCloseOnTouchDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not-touch-modal lets outside touches reach the windows behind. Watch-outside-touch still
		// reports them here as ACTION_OUTSIDE.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled;
		// An outside touch is consumed after the dismiss.
		if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.dismiss();
			handled = true;
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

}
