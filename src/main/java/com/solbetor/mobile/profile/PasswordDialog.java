/*
 * A password variant of the text row dialog. It supplies its own layout, points the base class's
 * getEditText at a password field, and adds an error label that stays hidden until showError is
 * called. show() runs clearInput before each display.
 */
package com.solbetor.mobile.profile;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class PasswordDialog extends EditTextRowDialog {

    /**
     * Has no initializer, so the value assigned during the super constructor's createContentView
     * call survives.
     */
    private EditText passwordField;

    private TextView errorView;

    public PasswordDialog(Context context) {
        super(context);
        // Gives initialText a non-null value. Without it, validateAndSubmit would ignore every
        // tap.
        clearInput();
        setDialogTitle("Password");
    }

    private void clearInput() {
        setInitialText("");
    }

    @Override
    protected EditText getEditText() {
        // Used by setInitialText and by validation, so both work on the password field.
        return passwordField;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_password;
    }


    @Override
    protected View createContentView() {
        // The base inflation runs first, so both lookups search the password layout's root.
        View root = super.createContentView();
        errorView = (TextView) root.findViewById(IdRes.password_error);
        passwordField = (EditText) root.findViewById(IdRes.password_edit_text);
        errorView.setVisibility(View.GONE);
        return root;
    }

    public void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    public PasswordDialog setPasswordSubmitListener(String text, ResultListener listener) {
        super.setSubmitListener(text, listener);
        return this;
    }

    @Override
    public void show() {
        clearInput();
        super.show();
    }
}
