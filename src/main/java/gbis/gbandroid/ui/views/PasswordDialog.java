/*
 * A password input dialog built on EditTextRowDialog with its own layout. It supplies its password
 * field as the input and adds a description line that starts hidden. The description appears only
 * after setInputText, and the initial text is reset to empty at construction and before each show.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.dialogs.EditTextRowDialog;

public class PasswordDialog extends EditTextRowDialog {

    private EditText passwordInput;
    private TextView descriptionView;

    @Override
    public PasswordDialog setSubmitListener(String dialogName, OnSubmitListener listener) {
        return setDialogText(dialogName, listener);
    }

    public PasswordDialog(Context context) {
        super(context);
        resetDescription();
        setTitleText((CharSequence) "Password");
    }

    public PasswordDialog setDialogText(String dialogName, OnSubmitListener listener) {
        // Calls the superclass version directly rather than the override above, which would loop
        // back here, then casts the result.
        return (PasswordDialog) super.setSubmitListener(dialogName, listener);
    }

    @Override
    protected EditText getInputField() {
        return passwordInput;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_password_dialog;
    }

    @Override
    protected View createContentView() {
        // Both views are looked up in the content built by the superclass. getInputField and
        // setInputText depend on this having run, because their fields are null before.
        View contentView = super.createContentView();
        descriptionView = (TextView) contentView.findViewById(R.id.component_editrow_dialog_password_description);
        passwordInput = (EditText) contentView.findViewById(R.id.component_editrow_dialog_password_input);
        descriptionView.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * Sets the description line, not the input field, and makes that line visible.
     */
    public void setInputText(String inputText) {
        descriptionView.setText(inputText);
        descriptionView.setVisibility(View.VISIBLE);
    }

    private void resetDescription() {
        setInitialText("");
    }

    @Override
    public void show() {
        // The initial text is reset to empty before every show, not only at construction.
        resetDescription();
        super.show();
    }
}
