/*
 * A tooltip dialog that goes away on the first touch. The Builder stores a message, and create
 * inflates the tooltip layout, sets the text and configures the window. Touches outside the dialog
 * are then reported to it and still reach the windows behind. dispatchTouchEvent dismisses on
 * those outside touches and on any press inside.
 */
package gbis.gbandroid.utils;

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
   
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch, inside or outside the dialog, dismisses it.
        boolean ret = false;
        
        // ACTION_OUTSIDE only arrives because create sets FLAG_WATCH_OUTSIDE_TOUCH. Moves and
        // releases fall through to normal handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        	ret = true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	dismiss();
        	ret = true;
        } else {
        	ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    public static class Builder {
       private Context context;
       private String message;

       public Builder(Context context) {
           this.context = context;
       }

       public Builder setMessage(String message) {
           this.message = message;
           return this;
       }

       public Builder setMessage(int message) {
           // Resolves the resource id to its text at once, through the Builder's context.
           this.message = (String) context.getText(message);
           return this;
       }

       /**
        * Creates the dialog.  Call this at end of Builder message chain.
        */
       public CustomTooltipDialog create() 
       {
           CustomTooltipDialog dialog = new CustomTooltipDialog(context, R.style.Dialog_Tooltip);

           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           View layout = inflater.inflate(R.layout.dialog_tooltip, null);
           // With no message set, the layout's own text stays.
           if (message != null) 
           {
               TextView tv = (TextView) layout.findViewById(R.id.dialog_tooltip_message);
               tv.setText(message);
           }
           dialog.setContentView(layout);

           // Retrieve current dialog parameters into lpWindow.
           WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
           lpWindow.windowAnimations = android.R.style.Animation_Toast;
           // Together with FLAG_DIM_BEHIND, this dims the content behind the tooltip to a quarter.
           lpWindow.dimAmount = 0.25f;
           dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
           // Without this flag the dialog would be modal and swallow touches outside it instead of
           // letting them reach the screen behind.
           dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
           dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
           // Attach modified dialog parameters back to the dialog's Window.
           dialog.getWindow().setAttributes(lpWindow);
           return dialog;
       }
   }
}
