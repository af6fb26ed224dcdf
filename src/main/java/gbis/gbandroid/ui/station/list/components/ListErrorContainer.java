/*
 * Shows an error state for a list: an image, a message, a summary and an action button that
 * reports the current ErrorType to a registered ErrorActionListener. Callers fill it in through
 * the setters after construction, since the constructor only inflates the layout and binds the
 * child views. On a configuration change it saves its texts, image resource, error id and
 * visibility into a SavedState parcel and puts them back on restore. The error id must be set
 * before a button tap can reach the listener.
 */
package gbis.gbandroid.ui.station.list.components;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.VisibilitySavedState;

import com.solbetor.mobile.common.entities.ErrorType;

public class ListErrorContainer extends LinearLayout {
    @BindView(R.id.listerrorcontainer_error_image)
    public ImageView errorImage;

    @BindView(R.id.listerrorcontainer_message_text)
    public TextView messageTextView;

    @BindView(R.id.listerrorcontainer_action_button)
    public AppCompatButton actionButton;

    @BindView(R.id.listerrorcontainer_summary_text)
    public TextView summaryTextView;

    /**
     * Says which error is shown. It stays null until setErrorId is called, and while it is null a
     * tap on the action button is ignored.
     */
    private ErrorType errorId;
    /**
     * Kept only so the image can be reloaded after state restore. It stays 0 if
     * setErrorImageDrawable is never called, and restore skips reloading for 0 or less.
     */
    @DrawableRes
    private int errorImageRes;

    private ErrorActionListener listener;

    public ListErrorContainer(Context context) {
        this(context, null);
    }

    public ListErrorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListErrorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Attaches the layout's children directly to this view (attachToRoot is true), so
        // ButterKnife.bind on the next line can find them by id. Binding before inflating would
        // leave the fields unbound.
        LayoutInflater.from(context).inflate(R.layout.component_list_error_container, this, true);
        ButterKnife.bind(this);
    }

    public void setErrorId(ErrorType errorId) {
        this.errorId = errorId;
    }

    public ErrorType getErrorId() {
        return this.errorId;
    }

    public void setListErrorContainerListener(ErrorActionListener listener) {
        this.listener = listener;
    }

    public void setErrorImageDrawable(@DrawableRes int res) {
        this.errorImageRes = res;
        errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    public void setButtonText(CharSequence text) {
        // The text is upper-cased with the default locale, so the saved and restored button text
        // is the upper-cased form. The text must not be null, because toString is called on it.
        actionButton.setText(text.toString().toUpperCase());
    }

    public void setSummaryTextView(CharSequence text) {
        summaryTextView.setText(text.toString());
    }

    public void hideActionButton() {
        actionButton.setVisibility(View.GONE);
    }

    public void showActionButton() {
        actionButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.listerrorcontainer_action_button)
    public void onActionButtonClick() {
        // The tap reaches something only when both are set. With no listener or no error id it
        // does nothing.
        if (listener != null && errorId != null) {
            listener.onActionClicked(ListErrorContainer.this, errorId);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // The bound views are checked before they are read. If any is null, only the error id and
        // visibility are saved and the three text fields stay null.
        if (messageTextView != null
                && actionButton != null
                && summaryTextView != null
                && errorImage != null) {
            state.messageText = messageTextView.getText().toString();
            state.buttonText = actionButton.getText().toString();
            state.summaryText = summaryTextView.getText().toString();
            state.errorImageRes = errorImageRes;
        }

        state.errorId = errorId;
        state.visibility = getVisibility();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of any other type goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The superclass must get the inner state that onSaveInstanceState wrapped, not the
        // wrapper itself.
        super.onRestoreInstanceState(ss.getSuperState());
        if (messageTextView != null
                && actionButton != null
                && summaryTextView != null
                && errorImage != null) {
            messageTextView.setText(ss.messageText);
            actionButton.setText(ss.buttonText);
            summaryTextView.setText(ss.summaryText);
            // A saved resource of 0 means no image was ever set, so the current drawable is kept.
            if (ss.errorImageRes > 0) {
                errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), ss.errorImageRes));
            }
        }

        this.errorId = ss.errorId;
        this.errorImageRes = ss.errorImageRes;

        // Visibility is changed only when it differs from the saved value.
        if (this.getVisibility() != ss.visibility) {
            setVisibility(ss.visibility);
        }
    }

    public interface ErrorActionListener {
        void onActionClicked(ListErrorContainer container, ErrorType errorType);
    }

    /**
     * Extends the visibility-saving base state. The field order in writeToParcel must match the
     * read order in the Parcel constructor: three strings, then the serialized ErrorType, then the
     * image resource int.
     */
    static class SavedState extends VisibilitySavedState {
        public String messageText;
        public String buttonText;
        public String summaryText;

        public ErrorType errorId;
        @DrawableRes
        public int errorImageRes;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.messageText = in.readString();
            this.buttonText = in.readString();
            this.summaryText = in.readString();

            // A null written by writeSerializable reads back as null, so an unset error id comes
            // back as null.
            this.errorId = (ErrorType) in.readSerializable();
            this.errorImageRes = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.messageText);
            out.writeString(this.buttonText);
            out.writeString(this.summaryText);

            out.writeSerializable(this.errorId);
            out.writeInt(this.errorImageRes);
        }

        /**
         * The framework uses this to rebuild a SavedState from a parcel through the private
         * constructor.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
