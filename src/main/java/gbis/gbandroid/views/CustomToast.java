/*
 * Wraps a Toast that uses a custom layout. The constructor inflates dialog_toast, sets the message
 * text and its width, and places the toast near the top center. The other methods forward to that
 * toast, and the message is kept for getMessage.
 */
package gbis.gbandroid.views;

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
	private String message;

	public CustomToast(Activity activity, String message, int duration){
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_toast,
				(ViewGroup) activity.findViewById(R.id.dialog_toast_layout));

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		TextView text = (TextView) layout.findViewById(R.id.dialog_toast_message);
		this.message = message;
		text.setText(message);
		// Caps the text width at the screen width minus 35 px, so a 480 px wide screen gives 445
		// px and the toast keeps a margin.
		text.setMaxWidth(metrics.widthPixels - 35);

		toast = new Toast(activity.getApplicationContext());
		// Places the toast at the top center, 20 px down from the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 20);
		toast.setView(layout);
		toast.setDuration(duration);
	}
	
	public void show(){
		toast.show();
	}
	
	public void setGravity(int gravity, int x, int y){
		toast.setGravity(gravity, x, y);
	}
	
	public void setDuration(int duration){
		toast.setDuration(duration);
	}
	
	public void cancel(){
		toast.cancel();
	}
	
	public String getMessage(){
		return message;
	}
}
