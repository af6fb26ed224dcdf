/*
 * Inflates a vertical error panel with a message, a summary, an image and an action button, and
 * passes taps on the button to a registered listener along with the error type last set. Callers
 * fill the panel through the setters. The drawable id and the error type are also kept in fields,
 * because the views cannot report them back. On a configuration change, onSaveInstanceState copies
 * the texts, image id, error type and visibility into SavedState, and onRestoreInstanceState
 * writes them back into the views and fields.
 */
package gbis.gbandroid.ui.win;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.VisibilitySavedState;

import unnamed.ErrorType;

public class ChallengesErrorContainer extends LinearLayout {

    @BindView
    public TextView messageTextView;

    @BindView
    public ImageView errorImage;

    @BindView
    public AppCompatButton actionButton;

    @BindView
    public TextView summaryTextView;

    /**
     * Receives button taps; stays null until a caller registers one, and while null, taps are
     * ignored.
     */
    private ChallengesErrorContainer.ErrorActionListener listener;

    /**
     * Handed back with each tap so the listener knows which error the button answers; no view
     * holds this value.
     */
    private ErrorType errorId;

    /**
     * Kept because an ImageView cannot report which resource it shows; it is 0 until
     * setErrorImageDrawable runs, and it is saved with the state.
     */
    @DrawableRes
    private int errorImageRes;

    public ChallengesErrorContainer(Context context) {
        this(context, null);
    }

    public ChallengesErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengesErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // The layout's children are attached directly to this LinearLayout (attachToRoot is true),
        // so the binding below finds them on this view.
        LayoutInflater.from(context).inflate(R.layout.component_challenges_error_container, this, true);

        // Must run after inflation, because it looks up the annotated views among the children
        // just added.
        ButterKnife.bind(this);
    }

    public void setErrorId(ErrorType errorId) {
        this.errorId = errorId;
    }

    public ErrorType getErrorId() {
        return errorId;
    }

    public void setChallengesErrorContainerListener(ChallengesErrorContainer.ErrorActionListener listener) {
        this.listener = listener;
    }

    public void setErrorImageDrawable(@DrawableRes int errorImageRes) {
        this.errorImageRes = errorImageRes;

        errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), errorImageRes));
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    public void setButtonText(CharSequence buttonText) {
        // The label is upper-cased here, so the button text that is saved and restored is already
        // upper case.
        actionButton.setText(buttonText.toString().toUpperCase());
    }

    public void setSummaryTextView(CharSequence summaryTextView) {
        this.summaryTextView.setText(summaryTextView.toString());
    }

    public ImageView getErrorImage() {
        return errorImage;
    }

    /**
     * Forwards the tap with this panel and the current errorId; with no listener registered, the
     * tap does nothing.
     */
    @OnClick
    public void onActionButtonClick() {
        if (listener != null) {
            listener.onErrorAction(this, errorId);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ChallengesErrorContainer.SavedState savedState = new ChallengesErrorContainer.SavedState(superState);

        // Texts and the image id are saved only when all four views are bound; the error type and
        // visibility below are saved in every case.
        if (messageTextView != null && actionButton != null && summaryTextView != null && errorImage != null) {
            savedState.messageText = messageTextView.getText().toString();
            savedState.buttonText = actionButton.getText().toString();
            savedState.summaryText = summaryTextView.getText().toString();
            savedState.errorImageRes = errorImageRes;
        }

        savedState.errorId = errorId;
        savedState.visibility = getVisibility();

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state from another class goes straight to the superclass, and none of this panel's
        // fields are restored.
        if (!(state instanceof ChallengesErrorContainer.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ChallengesErrorContainer.SavedState savedState = (ChallengesErrorContainer.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // re-initialize transient fields from persisted fields

        if (messageTextView != null && actionButton != null && summaryTextView != null && errorImage != null) {
            messageTextView.setText(savedState.messageText);
            actionButton.setText(savedState.buttonText);
            summaryTextView.setText(savedState.summaryText);

            // A panel whose image was never set saved 0, so no drawable lookup happens in that
            // case.
            if (savedState.errorImageRes > 0) {
                errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), savedState.errorImageRes));
            }
        }

        errorId = savedState.errorId;
        // Restored even when the views are not bound, so a later save still carries the same image
        // id.
        errorImageRes = savedState.errorImageRes;

        // Visibility is set only when it differs from the current value.
        if (getVisibility() != savedState.visibility) {
            setVisibility(savedState.visibility);
        }
    }

    /**
     * Parcelable snapshot of the panel; its visibility field comes from VisibilitySavedState.
     */
    static class SavedState extends VisibilitySavedState {

        public String messageText;
        public String buttonText;
        public String summaryText;
        public ErrorType errorId;
        @DrawableRes
        public int errorImageRes;

        public static final Creator<ChallengesErrorContainer.SavedState> CREATOR = new Creator<ChallengesErrorContainer.SavedState>() {
            @Override
            public ChallengesErrorContainer.SavedState createFromParcel(Parcel in) {
                return new ChallengesErrorContainer.SavedState(in);
            }

            @Override
            public ChallengesErrorContainer.SavedState[] newArray(int size) {
                return new ChallengesErrorContainer.SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other mixes the values up.
         */
        private SavedState(Parcel in) {
            super(in);
            messageText = in.readString();
            buttonText = in.readString();
            summaryText = in.readString();
            errorId = (ErrorType) in.readSerializable();
            errorImageRes = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(messageText);
            dest.writeString(buttonText);
            dest.writeString(summaryText);
            // The error type travels through Java serialization, so ErrorType must be
            // Serializable.
            dest.writeSerializable(errorId);
            dest.writeInt(errorImageRes);
        }
    }


    /**
     * Implemented by whatever handles the button; it receives the panel and the error type the
     * panel was showing.
     */
    public interface ErrorActionListener {
        void onErrorAction(ChallengesErrorContainer actionLayout, ErrorType errorId);
    }
}
