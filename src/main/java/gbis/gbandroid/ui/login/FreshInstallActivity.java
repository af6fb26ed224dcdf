package gbis.gbandroid.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsInitialStrings;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.home.HomeActivity;
import gbis.gbandroid.ui.registration.RegistrationActivity;

/**
 * First-run screen that offers sign up or log in. Both lead on to the home screen.
 */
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
    
    // Layout
    // ------
    
    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_freshinstall;
    }
    
    // Views
    // -----
    
    @Override
    protected final void findViews() {
        super.findViews();
        signUpButton = (Button) this.findViewById(R.id.freshinstall_signup_button);
        loginButton = (Button) this.findViewById(R.id.freshinstall_login_button);
        wingasTextView = (TextView) this.findViewById(R.id.freshinsall_wingas_textview);
    }
    
    // Initialize
    // ----------
    
    @Override
    protected final void initialize() {
        super.initialize();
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

        WsInitialStrings initialStrings = appState.getInitialStrings();
        // The layout's own text is kept when no initial strings are loaded or the text is empty.
        if (initialStrings != null && !TextUtils.isEmpty(initialStrings.getWinGasText())) {
            wingasTextView.setText(initialStrings.getWinGasText());
        }
    }
    
    // Actions
    // -------
    
    private void openRegistration() {
        // Passes true for skip and the home screen as the intent to open afterwards. The login
        // button below does the same through LoginActivity.
        startActivity(RegistrationActivity.createIntentWithSkip(this, true, HomeActivity.createIntent(FreshInstallActivity.this)));
    }
    
    private void openLogin() {
        startActivity(LoginActivity.createIntentSkipSignUp(this, true, HomeActivity.createIntent(FreshInstallActivity.this)));
    }
}
