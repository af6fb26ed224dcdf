/*
 * Shows a dialog holding one text field and a submit button, inflated from getLayoutId() while the
 * dialog is being constructed. A caller chains setInitialText, setSubmitListener and setTitleText
 * to set it up. A button click reads the field and passes it to submit, which checks it against
 * the validation mode and hands the trimmed text to the listener.
 */
package gbis.gbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import gbis.gbandroid.R;

import unnamed.InputValidator;

/**
 * base dialog class for dialogs with a single EditText field
 *
 */
public class EditTextRowDialog extends Dialog {

    private EditText inputField;
    private Button submitButton;
    private OnSubmitListener listener;
    private String initialText;
    /**
     * validationMode chooses the check in submit: 0 accepts any text, 1 and 2 ask InputValidator,
     * and validationArg is the extra value passed for mode 2.
     */
    private int validationMode, validationArg = 0;

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String inputText = getInputField().getText().toString();
            submit(inputText);
        }
    };

    /**
     * The content view is built here in the super constructor chain, so a subclass override of
     * getLayoutId or the bind methods runs before that subclass's own fields are initialised.
     */
    public EditTextRowDialog(Context context) {
        super(context);
        setContentView(createContentView());
    }

    public View createContentView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        bindInputField(dialogView);
        bindSubmitButton(dialogView);
        configureWindow();

        return dialogView;
    }

    protected void bindSubmitButton(View dialogView) {
        submitButton = (Button) dialogView.findViewById(R.id.component_editrow_dialog_submit);
    }

    protected void configureWindow() {
        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected void bindInputField(View dialogView) {
        inputField = (EditText) dialogView.findViewById(R.id.component_editrow_dialog_input);
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_VARIATION_FILTER);
    }

    public int getLayoutId() {
        return R.layout.component_editrow_dialog;
    }

    protected void submit(String inputText) {
        // Nothing is submitted unless a listener is set, the field text is non-null and
        // setInitialText was called with a non-null value. A validationMode other than 0, 1 or 2
        // leaves isValid false, so the listener is not called either. The validators read the
        // EditText itself, while the listener receives the trimmed copy, so "  abc " reaches
        // onSubmit as "abc".
        if (listener != null && inputText instanceof String && initialText instanceof String) {
            inputText = inputText.trim();
            boolean isValid = false;

            switch (validationMode) {
                case 0:
                    isValid = true;
                    break;
                case 1:
                    isValid = InputValidator.isValid(getInputField());
                    break;
                case 2:
                    isValid = InputValidator.isValidWithArgument(getInputField(), validationArg);
                    break;
            }
            if (isValid) {
                listener.onSubmit(inputText);
            }
        }
    }

    private void setInputText(String text) {
        getInputField().setText(text);
        // Moves the cursor to the end of any non-empty text so typing continues after it.
        if (!TextUtils.isEmpty(text)) {
            getInputField().setSelection(text.length());
        }

    }

    public EditTextRowDialog setInitialText(String text) {
        initialText = text;
        // The field is filled only while it is empty, so text the user has already typed is kept,
        // but initialText is always updated.
        if (TextUtils.isEmpty(getInputField().getText())) {
            setInputText(text);
        }
        return this;
    }

    /**
     * A null submitText keeps the button's label from the layout. The button is bound in the
     * constructor, so this can be called right after construction.
     */
    public EditTextRowDialog setSubmitListener(String submitText, OnSubmitListener listener) {
        this.listener = listener;
        if (submitText != null) {
            submitButton.setText(submitText);
        }
        submitButton.setOnClickListener(submitClickListener);
        return this;
    }

    public EditTextRowDialog setTitleText(CharSequence text) {
        super.setTitle(text);
        return this;
    }

    public EditText getInputField() {
        return inputField;
    }

    public static interface OnSubmitListener {
        public void onSubmit(String inputValue);
    }
}
