/*
 * A registration slide with an email opt-in checkbox, where subclasses decide what to do with the
 * choice through onOptInChanged. The box's state is reported on every toggle and again when Next
 * is pressed, before the base slide advances. This way the subclass receives the final value even
 * if the box was never touched. The box is filled from the Registration's opt-in flag, and
 * registration errors are ignored here.
 */
package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.widget.CompoundButton;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.ui.login.EmailOptInView;

public abstract class RegistrationCaslSlide extends RegistrationSlide {

    private EmailOptInView caslOptIn;

    public RegistrationCaslSlide(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_registrationslide_casl;
    }

    @Override
    public final void initViews() {
        super.initViews();

        caslOptIn = (EmailOptInView) findViewById(R.id.component_registrationslide_casl);
    }

    @Override
    public final void bindListeners() {
        super.bindListeners();
        // The listener is attached after super.bindListeners, so every later toggle of the box
        // reaches onOptInChanged.
        caslOptIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onOptInChanged(isChecked);
            }
        });
        caslOptIn.setTextColorResource(R.color.blue_gb);
        caslOptIn.show();
    }

    @Override
    protected final void onNextClicked() {
        onOptInChanged(caslOptIn.isChecked());
        super.onNextClicked();
    }

    @Override
    public final void onRegistrationError(WsRegistrationError error) {
    }

    @Override
    public final void updateFromRegistration(Registration registration) {
        caslOptIn.setChecked(registration.isEmailOptIn());
    }

    public abstract void onOptInChanged(boolean optIn);
}
