/*
 * Builds a toast from the dialog_toast layout that shows one message near the top of the screen:
 * construct it, optionally move it with setGravity, then call show.
 */
package gbis.gbandroid.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;

public class CustomToast {
	private Toast toast;
	
	public CustomToast(final Activity activity, final String message, final int duration) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_toast,
			                           (ViewGroup)activity.findViewById(R.id.dialog_toast_layout));
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		TextView text = (TextView)layout.findViewById(R.id.dialog_toast_message);
		text.setText(message);
		// Keeps the text 35 pixels narrower than the screen, so on a 480 pixel wide display it
		// wraps at 445.
		text.setMaxWidth(metrics.widthPixels - 35);

		toast = new Toast(activity.getApplicationContext());
		// Top-centred, 20 pixels below the top edge, unless setGravity changes it before show.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)20);
		toast.setView(layout);
		toast.setDuration(duration);
	}
	
	public void show() {
		toast.show();
	}
	
	public void setGravity(final int gravity, final int xOffset, final int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}
}
