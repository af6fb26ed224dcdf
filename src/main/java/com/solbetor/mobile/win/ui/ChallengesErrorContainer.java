/*
 * Shows an error panel with an image, message, summary and action button, and reports button taps
 * to a registered listener together with the error type stored on the view. Callers fill it
 * through the setters, which write straight to the inflated child views. The image resource id and
 * error type are also kept in fields, so onSaveInstanceState can copy them into SavedState along
 * with the three texts and the visibility. onRestoreInstanceState reverses that copy, and
 * SavedState writes its fields to the parcel in a fixed order that its Parcel constructor reads
 * back in the same order.
 */
package com.solbetor.mobile.win.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.VisibilitySavedState;
import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.utils.ViewUtils;

import kotlin.Unit;

import unnamed.WinLayouts;
import unnamed.WinViewIds;

public class ChallengesErrorContainer extends LinearLayout {

    private AppCompatButton button;
    private ImageView errorImage;
    private TextView messageTextView;
    private TextView summaryTextView;

    /**
     * Error type passed to the listener on each button tap; it is set only through setErrorId or
     * state restore and is null until then.
     */
    private ErrorType errorId;
    /**
     * Drawable resource id last passed to setErrorImageDrawable, kept because the ImageView cannot
     * report it back for saving; 0, the field default, means no image was chosen.
     */
    private int errorImageResId;
    /**
     * Single listener; setErrorContainerListener replaces any previous one, and null turns
     * callbacks off.
     */
    private ErrorContainerListener listener;

    public interface ErrorContainerListener {
        void onErrorAction(ChallengesErrorContainer errorContainer, ErrorType errorId);
    }

    public ChallengesErrorContainer(Context context) {
        this(context, null);
    }

    public ChallengesErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as the attached root, so the children are direct content
     * of this vertical LinearLayout; the findViewById lookups must follow inflation or they return
     * null.
     */
    public ChallengesErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(WinLayouts.challenges_error_container, this, true);

        errorImage = findViewById(WinViewIds.errorImage);
        messageTextView = findViewById(WinViewIds.errorMessage);
        summaryTextView = findViewById(WinViewIds.errorSummary);
        button = findViewById(WinViewIds.errorButton);

        // Taps run notifyButtonClicked, which reads errorId and listener at tap time, so both may
        // be set after construction.
        ViewUtils.setOnClickAction(button, null, () -> notifyButtonClicked());
    }

    public ErrorType getErrorId() {
        return errorId;
    }

    public ImageView getErrorImage() {
        return errorImage;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not produced by onSaveInstanceState below is handed to the superclass untouched.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The superclass gets the wrapped state it produced, not the SavedState wrapper itself.
        super.onRestoreInstanceState(ss.getSuperState());

        if (messageTextView != null && button != null && summaryTextView != null && errorImage != null) {
            messageTextView.setText(ss.messageText);
            button.setText(ss.buttonText);
            summaryTextView.setText(ss.summaryText);
            // An id of 0 marks that no image was chosen, so the current drawable is left in place.
            if (ss.errorImageResId > 0) {
                errorImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), ss.errorImageResId));
            }
        }

        errorId = ss.errorId;
        errorImageResId = ss.errorImageResId;
        // Visibility is changed only when it differs from the saved value, avoiding a needless
        // setVisibility call.
        int currentVisibility = this.getVisibility();
        if (currentVisibility != ss.visibility) {
            this.setVisibility(ss.visibility);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Texts are saved through toString, so any styling spans are dropped and come back as
        // plain text; the image id is saved under the same view check that guards restoring.
        if (messageTextView != null && button != null && summaryTextView != null && errorImage != null) {
            ss.messageText = messageTextView.getText().toString();
            ss.buttonText = button.getText().toString();
            ss.summaryText = summaryTextView.getText().toString();
            ss.errorImageResId = errorImageResId;
        }
        ss.errorId = errorId;
        ss.visibility = this.getVisibility();
        return ss;
    }
    public void setButtonText(CharSequence text) {
        // The text is stored upper-cased in the default locale, e.g. "retry" becomes "RETRY"; a
        // null text throws on toString.
        button.setText(text.toString().toUpperCase());
    }

    public void setErrorContainerListener(ErrorContainerListener listener) {
        this.listener = listener;
    }

    public void setErrorId(ErrorType errorId) {
        this.errorId = errorId;
    }

    public void setErrorImageDrawable(int resId) {
        errorImageResId = resId;
        // Records the id before showing the drawable, so a later save captures the image that is
        // on screen.
        errorImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), resId));
    }

    /**
     * Forwards a button tap with this view and the current error type; with no listener
     * registered, the tap is ignored.
     */
    private Unit notifyButtonClicked() {
        if (listener != null) {
            listener.onErrorAction(this, errorId);
        }
        return null;
    }

    /**
     * Writes to the message view; the summary view is filled by setSummaryTextView.
     */
    public void setMessage(CharSequence summary) {
        messageTextView.setText(summary);
    }

    /**
     * Parcelable snapshot of the panel's content, layered on VisibilitySavedState, whose
     * visibility field onSaveInstanceState fills.
     */
    static class SavedState extends VisibilitySavedState {

        /**
         * Lets the framework rebuild a SavedState from a parcel through the private Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public String messageText;
        public int errorImageResId;
        public String summaryText;
        public ErrorType errorId;
        public String buttonText;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them after the superclass
         * data; changing one side without the other misreads every later field.
         */
        private SavedState(Parcel in) {
            super(in);
            messageText = in.readString();
            buttonText = in.readString();
            summaryText = in.readString();
            // The error type travels as a Serializable and is cast back to ErrorType.
            errorId = (ErrorType) in.readSerializable();
            errorImageResId = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(messageText);
            out.writeString(buttonText);
            out.writeString(summaryText);
            out.writeSerializable(errorId);
            out.writeInt(errorImageResId);
        }
    }

    /**
     * Stores the summary as a plain String, so any spans are dropped.
     */
    public void setSummaryTextView(CharSequence summary) {
        summaryTextView.setText(summary.toString());
    }
}
