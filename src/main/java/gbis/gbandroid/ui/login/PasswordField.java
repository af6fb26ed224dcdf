/*
 * Password input built from an EditText and an ImageButton that toggles masking. The button's
 * activated state follows textVisible, and each click flips it through setTextVisible.
 * setTextVisible swaps the input type and moves the cursor back to the end. The field starts
 * masked.
 */
package gbis.gbandroid.ui.login;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;

public class PasswordField extends RelativeLayout {
    private EditText editText;
    private ImageButton toggleButton;
    private boolean textVisible = false;

    public PasswordField(Context context) {
    	super(context);
    	initView(context);
    }
    
    public PasswordField(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initView(context);
    }
    
    public PasswordField(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView(context);
    }
    
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_passwordfield, this, true);

        editText = (EditText) findViewById(R.id.password_edit_text);
        toggleButton = (ImageButton) findViewById(R.id.password_edit_text_show_button);
        toggleButton.setActivated(false);

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the button's activated state, which setTextVisible keeps equal
                // to the masking state.
                setTextVisible(!v.isActivated());
            }
        });
        setTextVisible(textVisible);
    }
    
    public void setTextVisible(boolean visible) {
        textVisible = visible;
        
        if (visible) {
            // Changing the input type can move the selection, which is why the cursor is placed
            // again below.
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else {
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        
        toggleButton.setActivated(visible);
        // The cursor goes to the end of the text, for example position 6 for six characters, so
        // the user can keep typing after a toggle.
        editText.setSelection(editText.getText().toString().length());
    }
    
    public EditText getEditText() {
        return editText;
    }
}
