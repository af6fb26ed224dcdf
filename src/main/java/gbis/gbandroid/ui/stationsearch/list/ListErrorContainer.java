/*
 * Shows a message and one action button in a vertical layout, and reports clicks on that button to
 * a registered listener along with an integer error id that the caller set beforehand. The
 * constructor inflates the layout and wires the button to this view's onClick, which forwards
 * errorId only when a listener is present. Message text, button text, error id and visibility
 * survive configuration changes through SavedState, which writes and reads its fields in a fixed
 * order.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.VisibilitySavedState;

/**
 * Component to notify user about list empty state.
 * 
 */
public class ListErrorContainer extends LinearLayout implements View.OnClickListener {

    /**
     * Stays -1 until setErrorId is called, so a click before that hands -1 to the listener.
     */
    private int errorId = -1;

    private TextView messageText;
    private Button actionButton;

    private ErrorActionListener listener;

    /**
     * The other constructors end here. Inflating with attachToRoot true makes the layout's views
     * children of this container, so findViewById can reach the message and button directly.
     */
    public ListErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.component_list_error_container, this, true);

        messageText = (TextView) findViewById(R.id.listerrorcontainer_message_text);
        actionButton = (Button) findViewById(R.id.listerrorcontainer_action_button);

        actionButton.setOnClickListener(this);
    }

    public ListErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListErrorContainer(Context context) {
        this(context, null);
    }

    /**
     * Set id to inform client the nature of error
     */
    public void setErrorId(final int errorId) {
        this.errorId = errorId;
    }

    /**
     * Return the nature of error
     */
    public int getErrorId() {
        return this.errorId;
    }

    /**
     * Set a listener to be notified when the action button is clicked
     */
    public void setListErrorContainerListener(final ErrorActionListener listener) {
        this.listener = listener;
    }

    public void setMessage(final CharSequence message) {
        messageText.setText(message);
    }

    public void setButtonText(final CharSequence text) {
        actionButton.setText(text);
    }

    /**
     * Perform a single click
     */
    @Override
    public void onClick(View v) {
        // Clicks with no listener are dropped. The id passed is whatever setErrorId stored last.
        if (listener != null) {
            listener.onAction(errorId);
        }
    }

    /**
     * Listens to click events inside {@link ListErrorContainer}
     */
    public static interface ErrorActionListener {
        public void onAction(int errorId);
    }

    /**
     * Save state
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Text is captured as plain strings, so styling spans set through setMessage or
        // setButtonText are not kept.
        final Parcelable superSavedState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superSavedState);
        if (messageText != null && actionButton != null) {
            ss.message = messageText.getText().toString();
            ss.buttonText = actionButton.getText().toString();
        }
        ss.errorId = errorId;
        ss.visibility = getVisibility();
        return ss;
    }

    /**
     * Restore state
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of another class goes straight to the superclass, so the base view state is still
        // restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (messageText != null && actionButton != null) {
            messageText.setText(ss.message);
            actionButton.setText(ss.buttonText);
        }
        errorId = ss.errorId;
        // Visibility is only set when it differs, which avoids a needless change when it already
        // matches.
        if (getVisibility() != ss.visibility) {
            setVisibility(ss.visibility);
        }
    }

    /**
     * Persists data through lifecycle instance
     */
    static class SavedState extends VisibilitySavedState {
        /**
         * Fields follow the superclass data in the order message, buttonText, errorId. The Parcel
         * constructor must read them in that same order, or values land in the wrong fields.
         */
        public String message;
        public String buttonText;
        public int errorId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            message = in.readString();
            buttonText = in.readString();
            errorId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(message);
            out.writeString(buttonText);
            out.writeInt(errorId);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
    }

}
