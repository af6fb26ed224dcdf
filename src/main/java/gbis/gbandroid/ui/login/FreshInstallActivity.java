/*
 * Welcome screen for a fresh install that offers sign-up and login buttons and can show an
 * optional promotional line. Each button starts two activities in one call: the main screen from
 * the service locator's intent delegate, then the registration or login screen on top of it.
 * Closing that top screen therefore reveals the main screen. The promotional text comes from the
 * initial strings held by eventBus and replaces the layout text only when those strings exist and
 * the value is not empty.
 */
package gbis.gbandroid.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.responses.v2.WsInitialStrings;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;

public class FreshInstallActivity extends GbActivity {
    
    private Button signUpButton;
    private Button loginButton;
    private TextView wingasTextView;
    
    public static Intent createIntent(Context context) {
        return new Intent(context, FreshInstallActivity.class);
    }
    
    // Screen Name
    // -----------
    
    @Override
    public final String getScreenName() {
        return this.getString(R.string.analytics_screen_name_freshinstall);
    }

    @Override
    public final String getAnalyticsContext() {
        return "Login";
    }
    
    // Layout
    // ------
    
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_freshinstall;
    }
    
    // Views
    // -----
    
    @Override
    protected final void initViews() {
        super.initViews();
        signUpButton = (Button) this.findViewById(R.id.freshinstall_signup_button);
        loginButton = (Button) this.findViewById(R.id.freshinstall_login_button);
        wingasTextView = (TextView) this.findViewById(R.id.freshinsall_wingas_textview);
    }
    
    // Initialize
    // ----------
    
    @Override
    protected final void initListeners() {
        super.initListeners();
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegistration();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });

        // The initial strings may be null if they have not arrived. A null object or an empty
        // value keeps the layout's default text.
        WsInitialStrings initialStrings = eventBus.getInitialStrings();
        if (initialStrings != null && !TextUtils.isEmpty(initialStrings.getSignupWinGasString())) {
            wingasTextView.setText(initialStrings.getSignupWinGasString());
        }
    }
    
    // Actions
    // -------
    
    private void openRegistration() {
        // Opens over the home screen, which shows once the screen closes. The login button below
        // does the same through LoginActivity.
        startActivities(new Intent[] {ServiceLocator.get().getIntentDelegate().getMainIntent(this), RegistrationActivity.createIntent(this)});
    }
    
    /**
     * This builds the same two-intent stack as openRegistration, with the login screen placed over
     * the main screen.
     */
    private void openLogin() {
        startActivities(new Intent[] {ServiceLocator.get().getIntentDelegate().getMainIntent(this), LoginActivity.createIntent(this)});
    }
}
