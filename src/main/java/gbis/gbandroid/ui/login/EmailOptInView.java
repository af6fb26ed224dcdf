/*
 * A checkbox-and-label opt-in row that stays hidden until it is given a valid postal code. A tap
 * anywhere on the row toggles the checkbox. The change listener callers install is wrapped so that
 * it hears only changes made while the checkbox or the row is pressed. The checked value is saved
 * and restored in a Bundle that also carries the parent layout's own state. Hiding the row through
 * the EditText path also unchecks it.
 */
package gbis.gbandroid.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.FieldValidator;

public class EmailOptInView extends RelativeLayout {
    private CheckBox checkBox;
    private TextView textView;

    public EmailOptInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        // The row starts hidden and appears only through show() or a postal code that passes
        // FieldValidator.
        setVisibility(GONE);
        
        LayoutInflater.from(getContext()).inflate(R.layout.component_email_optin, this);
        
        checkBox = (CheckBox) findViewById(R.id.email_optin_checkbox);
        textView = (TextView) findViewById(R.id.email_optin_textview);
        
        // A tap on the row itself toggles the checkbox, so the label area also acts as a tap
        // target.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }
    
    public void setTextColorResource(int textColorId) {
        textView.setTextColor(getResources().getColor(textColorId));
    }
    
    /**
     * Each call replaces the checkbox's previous listener. The listener passed in must not be
     * null, because the wrapper calls it without a check.
     */
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while neither view is pressed are dropped, such as those from
                // setChecked, hide() or state restore.
                if (buttonView.isPressed() || EmailOptInView.this.isPressed()) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }
    
    // Saving State
    // ------------
    private static final String ARG_SUPER_STATE = "ARG_SUPER_STATE";
    private static final String ARG_CHECKBOX_VALUE = "ARG_CHECKBOX_VALUE";
    @Override
    public Parcelable onSaveInstanceState() {
        // The checkbox value is stored next to the superclass's parcel under fixed keys, and
        // onRestoreInstanceState reads those same keys back.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_CHECKBOX_VALUE, isChecked());
        bundle.putParcelable(ARG_SUPER_STATE, super.onSaveInstanceState());
        
        return bundle;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A Bundle is unwrapped back to the parcel the superclass saved. Any other state goes to
        // super unchanged, so super always receives the form it produced.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            checkBox.setChecked(bundle.getBoolean(ARG_CHECKBOX_VALUE));
            state = bundle.getParcelable(ARG_SUPER_STATE);
        }
        
        super.onRestoreInstanceState(state);
    }
    
    public final void show() {
        this.setVisibility(VISIBLE);
    }
    
    private void hide() {
        this.setVisibility(GONE);
        checkBox.setChecked(false);
    }
    
    public final boolean isChecked() {
        return checkBox.isChecked();
    }
    
    /**
     * Empty or invalid text hides the row and clears the check. Valid text goes to the String
     * overload, which makes the row visible.
     */
    public void setPostalCode(EditText editText) {
        String postalCode = editText.getText().toString();
        if (!TextUtils.isEmpty(postalCode) && FieldValidator.isValidPostalCode(postalCode)) {
            setPostalCode(postalCode);
        }
        else {
            hide();
        }
    }
    
    public void setPostalCode(String postalCode) {
        // Unlike hide(), a failing code here only hides the row and leaves the checkbox value as
        // it was.
        setVisibility(FieldValidator.isValidPostalCode(postalCode) ? VISIBLE : GONE);
    }

    public void setChecked(boolean value) {
        checkBox.setChecked(value);
    }
}
