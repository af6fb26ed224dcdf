/*
 * Shows an error panel made of an image, a message, a summary and an action button, and reports
 * button taps to a listener together with the stored error type. The constructor inflates the
 * child views into this vertical layout and subscribes to throttled button clicks. Each accepted
 * click goes through onButtonClicked to notifyListener, which stays silent until both a listener
 * and an error type have been set. The texts, error type, image resource id and visibility go into
 * a SavedState on save and are put back on restore. dispose ends the click subscription, after
 * which taps no longer reach the listener.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.LayoutIds;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.VisibilitySavedState;
import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import com.solbetor.mobile.common.utils.ViewUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ListErrorContainer extends LinearLayout {
    private ImageView errorImage;
    private TextView messageText;
    private TextView summaryText;
    private TextView buttonText;
    /**
     * Error type handed to the listener on each tap; while it is null, notifyListener sends
     * nothing.
     */
    private ErrorType errorId;
    /**
     * Resource id of the current error image, kept because the ImageView's drawable itself is not
     * saved; zero means no image was set through setErrorImageDrawable.
     */
    private int errorImageRes;

    private ErrorActionListener listener;
    /**
     * Holds the one click subscription made in the constructor, so dispose can end it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public ListErrorContainer(Context context) {
        this(context, null);
    }

    public ListErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(LayoutIds.listErrorContainer, this, true);
        errorImage = findViewById(ViewIds.errorImage);
        messageText = findViewById(ViewIds.messageText);
        summaryText = findViewById(ViewIds.summaryText);
        buttonText = findViewById(ViewIds.buttonText);
        // Button clicks are throttled to one per 300 ms
        disposables.add(ViewUtils.clicks(buttonText)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(click -> onButtonClicked(click)));
    }

    private void onButtonClicked(Unit click) throws Throwable {
        notifyListener();
    }

    public void hideButton() {
        buttonText.setVisibility(View.GONE);
    }

    /**
     * Both checks are needed: a tap before setListErrorContainerListener or setErrorId is dropped
     * rather than reported with a null listener or a null type.
     */
    protected void notifyListener() {
        if (listener != null && errorId != null) {
            listener.onErrorAction(this, errorId);
        }
    }

    public void dispose() {
        disposables.dispose();
    }

    public void showButton() {
        buttonText.setVisibility(View.VISIBLE);
    }

    public ErrorType getErrorId() {
        return errorId;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state not made by onSaveInstanceState here, such as the base view state, goes
        // straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Texts and image are only restored when every child view was found; the error type, image
        // id and visibility below are restored either way.
        if (messageText != null && buttonText != null && summaryText != null && errorImage != null) {
            messageText.setText(savedState.message);
            buttonText.setText(savedState.buttonText);
            summaryText.setText(savedState.summaryText);
            // A zero id is the default when no image was ever set, so the drawable from the layout
            // is kept instead of looking up resource zero.
            if (savedState.errorImageRes > 0) {
                errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), savedState.errorImageRes));
            }
        }
        this.errorId = savedState.errorId;
        this.errorImageRes = savedState.errorImageRes;
        // Comparing first means setVisibility runs only when the saved value differs, for example
        // GONE saved while the view is now VISIBLE.
        if (getVisibility() != savedState.visibility) {
            setVisibility(savedState.visibility);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // When a child view is missing, the text fields and image id stay at their defaults (null
        // and zero) in the saved state.
        if (messageText != null && buttonText != null && summaryText != null && errorImage != null) {
            savedState.message = messageText.getText().toString();
            savedState.buttonText = buttonText.getText().toString();
            savedState.summaryText = summaryText.getText().toString();
            savedState.errorImageRes = errorImageRes;
        }
        savedState.errorId = errorId;
        savedState.visibility = getVisibility();
        return savedState;
    }

    /**
     * toString drops any text styling before the text is set; the bold style is then applied on
     * top of the button's current typeface.
     */
    public void setButtonText(CharSequence text) {
        buttonText.setText(text.toString());
        buttonText.setTypeface(buttonText.getTypeface(), Typeface.BOLD);
    }

    public void setErrorId(ErrorType errorId) {
        this.errorId = errorId;
    }

    /**
     * The id is stored as well as the drawable so that onSaveInstanceState can record it and
     * restore can load the same image again.
     */
    public void setErrorImageDrawable(int resId) {
        this.errorImageRes = resId;
        errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setListErrorContainerListener(ErrorActionListener listener) {
        this.listener = listener;
    }

    public void setMessage(CharSequence text) {
        messageText.setText(text);
    }

    /**
     * Unlike setMessage, this converts to a String, so spans in the given text are not kept.
     */
    public void setSummaryTextView(CharSequence text) {
        summaryText.setText(text.toString());
    }

    /**
     * writeToParcel and the Parcel constructor must handle the fields in the same order, after the
     * superclass part, or the values are read back into the wrong fields.
     */
    static class SavedState extends VisibilitySavedState {

        public String message;
        public String buttonText;
        public String summaryText;
        public ErrorType errorId;
        public int errorImageRes;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(message);
            dest.writeString(buttonText);
            dest.writeString(summaryText);
            // Written as a Serializable, so errorId may be null and is read back with a cast.
            dest.writeSerializable(errorId);
            dest.writeInt(errorImageRes);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            message = in.readString();
            buttonText = in.readString();
            summaryText = in.readString();
            errorId = (ErrorType)in.readSerializable();
            errorImageRes = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR field so the framework can rebuild the state
         * from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };


    }

    /**
     * Callback for button taps; it receives the container and the error type that was set when the
     * tap happened.
     */
    public interface ErrorActionListener {
        void onErrorAction(ListErrorContainer container, ErrorType errorId);
    }

}
