/*
 * A single-line text entry dialog. The constructor inflates a layout, wires up the text field and
 * the submit button, and asks the window to show the soft keyboard. Callers then chain
 * setInitialText, setDialogTitle and setSubmitListener. A button tap reads the field, and
 * validateAndSubmit trims the text and passes it to the listener only when the current validation
 * mode accepts it. Subclasses can swap the layout and the field through the protected hooks that
 * createContentView calls.
 */
package com.solbetor.mobile.profile;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solbetor.mobile.common.utils.EmailValidator;

public class EditTextRowDialog extends Dialog {

    /**
     * Must be non-null for a submit to reach the listener; validateAndSubmit ignores taps while it
     * is null.
     */
    private String initialText;

    /**
     * Passed to the validator only when validationMode is 2.
     */
    private int validationArg = 0;
    /**
     * 0 accepts any text, 1 and 2 check the field with EmailValidator, and any other value rejects
     * every submit.
     */
    private int validationMode;

    private EditText editText;
    private Button button;

    private ResultListener resultListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String enteredText = getEditText().getText().toString();
            validateAndSubmit(enteredText);
        }
    };

    public EditTextRowDialog(Context context) {
        super(context);
        // createContentView runs inside the constructor, so a subclass override executes before
        // the subclass constructor body.
        setContentView(createContentView());
    }

    public interface ResultListener {
        void onResult(String result);
    }

    private void setEditTextValue(String text) {
        getEditText().setText(text);
        if (!TextUtils.isEmpty(text)) {
            // Moves the cursor to the end of the text.
            getEditText().setSelection(text.length());
        }
    }

    protected int getLayoutId() {
        return LayoutRes.dialog_edit_text_row;
    }

    protected void initEditText(View root) {
        editText = (EditText) root.findViewById(IdRes.edit_text);
        // Plain text input with the auto-complete flag and the filter variation.
        int rawInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_VARIATION_FILTER;
        editText.setInputType(rawInputType);
    }

    protected void initButton(View root) {
        button = (Button) root.findViewById(IdRes.submit_button);
    }

    protected void configureWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected EditText getEditText() {
        return editText;
    }

    protected View createContentView() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        initEditText(root);
        initButton(root);
        configureWindow();
        return root;
    }

    public EditTextRowDialog setInitialText(String initialText) {
        this.initialText = initialText;
        // Writes the value only into an empty field, so text already in the field is left as is.
        if(TextUtils.isEmpty(getEditText().getText())) {
            setEditTextValue(initialText);
        }

        return this;
    }

    public EditTextRowDialog setDialogTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public EditTextRowDialog setSubmitListener(String text, ResultListener listener) {
        this.resultListener = listener;
        if (text != null) {
            this.button.setText(text);
        }
        // Until this is called the button has no click handler, and taps do nothing.
        this.button.setOnClickListener(clickListener);
        return this;
    }

    protected void validateAndSubmit(String enteredText) {
        if (resultListener == null) return;
        // The instanceof checks fail only on null, so a null entered text or a null initialText
        // ends the submit here.
        if (!(enteredText instanceof String) || !(initialText instanceof String)) {
            return;
        }
        enteredText = enteredText.trim();

        boolean valid = false;

        switch (validationMode) {
            case 1:
                // Both email modes validate the EditText itself rather than the trimmed string
                // held in enteredText.
                valid = EmailValidator.validate(getEditText());
                break;
            case 2:
                valid = EmailValidator.validate(getEditText(), validationArg);
                break;
            case 0:
                valid = true;
                break;
            default:
                break;
        }

        // On failed validation nothing is delivered, and this method does not dismiss the dialog.
        if (valid)
            resultListener.onResult(enteredText);
    }
}
