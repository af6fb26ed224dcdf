/*
 * Tooltip-style dialog that closes on the first touch. The Builder inflates dialog_tooltip, sets
 * the message and configures the window with the toast animation and a light dim behind. It also
 * sets flags so touches outside reach the dialog instead of being blocked. dispatchTouchEvent then
 * dismisses the dialog on any outside touch or on a press inside it.
 */
package gbis.gbandroid.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import gbis.gbandroid.R;

public class CustomTooltipDialog extends Dialog {

	public CustomTooltipDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomTooltipDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setMessage(String message){
			this.message = message;
			return this;
		}

		public Builder setMessage(int message){
			this.message = context.getString(message);
			return this;
		}

		public CustomTooltipDialog create(){
			CustomTooltipDialog customTooltipDialog = new CustomTooltipDialog(context, R.style.GBTheme_Dialog_Tooltip);
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_tooltip, null);
			if(this.message != null){
				((TextView) layout.findViewById(R.id.dialog_tooltip_message)).setText(this.message);
			}

			customTooltipDialog.setContentView(layout);
			
			// getAttributes returns the window's own params object, and the changes take effect
			// through setAttributes below. dimAmount 0.25 applies only because FLAG_DIM_BEHIND is
			// added.
			WindowManager.LayoutParams layoutParams = customTooltipDialog.getWindow().getAttributes();
			layoutParams.windowAnimations = android.R.style.Animation_Toast;
			layoutParams.dimAmount = 0.25f;

			// FLAG_NOT_TOUCH_MODAL lets touches outside go to the windows behind.
			// FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event to this dialog, so
			// it can close.
			customTooltipDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			customTooltipDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			customTooltipDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			customTooltipDialog.getWindow().setAttributes(layoutParams);
			return customTooltipDialog;
		}
	}

	/**
	 * Outside touches and presses inside both dismiss the dialog and are consumed by returning
	 * true. Moves and lifts go through the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_OUTSIDE){
			this.dismiss();
		}
		else if(ev.getAction() == MotionEvent.ACTION_DOWN ){
			this.dismiss();
		}
		else{
			return super.dispatchTouchEvent(ev);
		}
		return true;
	}
}
