/*
 * An EditText for price entry that uses PriceEditable for its content, consumes long clicks, and
 * reports touches and edits to a single EditTextListener. Each edit is reported after it happens,
 * along with whether characters were added and what the text was before the change.
 * suspendWatching and resumeWatching let callers change the text without triggering a report.
 */
package gbis.gbandroid.ui.station.reporting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import unnamed.PriceEditable;

public class ReportingEditText extends EditText {

    private EditTextListener listener;

    private boolean textWatcherSuspended = false;

    private TextWatcher changeWatcher = new TextWatcher() {

        // Filled in beforeTextChanged and read in afterTextChanged for the same edit.
        boolean isAdding = false;
        String previousText = null;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // not used
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after counts the inserted characters: deleting one digit gives after = 0 and false,
            // while typing a digit, even over a selection, gives after = 1 and true.
            isAdding = after > 0;
            previousText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Suspension is checked only here, so previousText keeps updating while reports are
            // suppressed.
            if (!textWatcherSuspended && listener != null) {
                listener.onFieldTextChanged(ReportingEditText.this, isAdding, previousText);
            }
        }
    };

    /**
     * Constructor for editor created programmatically...
     */
    public ReportingEditText(Context context) {
        // Delegates to the two-argument constructor so both creation paths get the same setup.
        this(context, null);
    }
    
    /**
     * Constructor for editor inflated from layout.xml...
     */
    public ReportingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setEditableFactory(new PriceEditable.Factory());
        // The listener returns true and consumes the long press, so the field's default long-press
        // handling does not run.
        setOnLongClickListener(blockLongClickListener);
        addTextChangedListener(changeWatcher);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reported only when the finger lifts; returning false lets the field still handle
                // the touch for focus and the cursor.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onFieldTouched(ReportingEditText.this);
                }
                return false;
            }
        });
    }

    public void suspendWatching() {
        textWatcherSuspended = true;
    }

    public void resumeWatching() {
        textWatcherSuspended = false;
    }

    public void setReportingEditTextListener(EditTextListener listener) {
        this.listener = listener;
    }

    private static final OnLongClickListener blockLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    public interface EditTextListener {
        void onFieldTouched(ReportingEditText field);

        void onFieldTextChanged(ReportingEditText field, boolean isAdding, String previous);
    }
}
