/*
 * A clickable row that opens a time-picker dialog fragment and shows the chosen time text. The
 * constructor looks up a dialog already registered under a shared tag, so a dialog that already
 * exists reports back to this row. A click creates the dialog if needed and shows it under the
 * same tag. When the dialog sets a time, the row's text is updated and the time in milliseconds
 * goes to one listener.
 */
package gbis.gbandroid.ui.reporting;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.TimeSpottedDialogFragment;

public class TimeSpottedRow extends LinearLayout implements TimeSpottedDialogFragment.OnTimeSetListener, View.OnClickListener {
    
    private TypeFaceTextView timeText;
    
    private OnTimeSpottedListener listener;
    
    FragmentManager fragmentManager;
    
    TimeSpottedDialogFragment dialog;
    
    public TimeSpottedRow(Context context) {
        this(context, null);
    }
    
    public TimeSpottedRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TimeSpottedRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        LayoutInflater.from(context).inflate(R.layout.component_reporting_timerow, this, true);
        timeText = (TypeFaceTextView) findViewById(R.id.timespottedrow_text_time);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.frame_white_trbl_interactive);
        setFocusable(true);
        setOnClickListener(this);
        
        // Only an Activity context supplies a FragmentManager. With any other context,
        // fragmentManager stays null and clicks do nothing.
        if (getContext() instanceof Activity) {
            fragmentManager = ((Activity) getContext()).getFragmentManager();
            dialog = (TimeSpottedDialogFragment) fragmentManager.findFragmentByTag("timespotteddialogffragment");
        }
        
        // Makes this row the listener of a dialog found by tag, so that dialog's result reaches
        // this row.
        if (dialog != null) {
            dialog.setOnTimeSetListener(this);
        }
    }

	@Override
	public void onClick(View v) {
		if (fragmentManager != null) {
			//Show the dialog
			if (dialog == null) {
				dialog = new TimeSpottedDialogFragment();
				dialog.setOnTimeSetListener(this);
			}

			// This tag matches the one the constructor uses to find an existing dialog.
			dialog.show(fragmentManager, "timespotteddialogffragment");
		}
	}
	
	public void setTimeText(String timeText) {
        this.timeText.setText(timeText);
    }
	
	public void setTimeSpottedRowListener(OnTimeSpottedListener listener) {
        this.listener = listener;
    }
	
	@Override 
	public final void onTimeSet(String timeSeenString, long dateSeenAt) {
	
		// The row shows the dialog's string, while the listener receives only the millisecond
		// value.
		timeText.setText(timeSeenString);
		if (listener != null) {
            listener.onTimeSpotted(dateSeenAt);
        }

	}
	
	public interface OnTimeSpottedListener {
        
        public void onTimeSpotted(long millis);
    }
	

}
