/*
 * Hosts the multi-page sign-up flow: a view pager shows the slides from a RegistrationAdapter,
 * driven by a RegistrationPagePresenter. The presenter calls back here to validate single fields
 * (requestValidation) and to submit the final sign-up when a page is blocked (onPageBlocked). Two
 * RegistrationPresenter instances, kept apart by tag, handle validation and registration. Social
 * logins run through SocialLoginHelper and a retained RegistrationDataFragment, whose results are
 * merged into the adapter's Registration. Each successful path ends in finishWithNextIntent.
 */
package gbis.gbandroid.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.login.LoginActivity;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.Analytics;
import unnamed.ProgressDialogFragment;
import unnamed.RegistrationAdapter;
import unnamed.RegistrationDataFragment;
import unnamed.RegistrationPagePresenter;
import unnamed.RegistrationPresenter;
import unnamed.SavedState;
import unnamed.SocialLoginHelper;
import unnamed.UsernameSuggestionsDialog;

public class RegistrationActivity extends GbActivity implements
        RegistrationPagePresenter.ValidationRequestListener,
        UsernameSuggestionsDialog.Listener, RegistrationViewPager.PageListener {

    /**
     * Simplest entry point: no next intent and skipping not allowed.
     */
    public static Intent createIntent(Context context) {
        return createIntentWithNext(context, null);
    }

    public static Intent createIntentWithNext(Context context, Intent nextIntent) {
        return createIntentWithSkip(context, false, nextIntent);
    }

    /**
     * Every public factory passes through here with a new, empty Registration. Earlier input is
     * therefore only kept through saved state.
     */
    public static Intent createIntentWithSkip(Context context, boolean allowSkip, Intent nextIntent) {
        Registration registration = new Registration();
        return createIntentWithRegistration(context, allowSkip, nextIntent, registration);
    }

    private static Intent createIntentWithRegistration(Context context, boolean allowSkip,
            Intent nextAction, Registration registration) {

        return buildIntent(context, allowSkip, nextAction, registration);
    }

    /**
     * These factories always set the intro screen flag to true. REORDER_TO_FRONT brings a running
     * instance of this activity forward instead of starting a second one.
     */
    private static Intent buildIntent(Context context, boolean allowSkip, Intent nextIntent,
            Registration registration) {

        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(RegistrationActivity.ARG_REGISTRATION, registration);
        intent.putExtra(ARG_NEXT_INTENT, nextIntent);
        intent.putExtra(ARG_SHOW_INTRO_SCREEN, true);
        intent.putExtra(ARG_ALLOW_SKIP, allowSkip);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private static final String ARG_SHOW_INTRO_SCREEN = "ARG_SHOW_INTRO_SCREEN";
    private static final String ARG_NEXT_INTENT = "ARG_NEXT_INTENT";
    private static final String ARG_REGISTRATION = "ARG_REGISTRATION";
    private static final String ARG_ALLOW_SKIP = "ARG_ALLOW_SKIP";

    /**
     * Tags that keep the validation presenter and the registration presenter apart, so their
     * requests and callbacks don't mix.
     */
    private static final String TAG_VALIDATION_ACTIVITY = "TAG_VALIDATION_ACTIVITY";
    private static final String TAG_REGISTRATION_ACTIVITY = "TAG_REGISTRATION_ACTIVITY";

    private RegistrationPagePresenter presenter;
    private RegistrationViewPager viewPager;
    private RegistrationAdapter registrationAdapter;
    private SocialLoginHelper socialLoginHelper;

    private boolean showIntroScreen;
    private Intent nextIntent;
    private boolean allowSkip;

    private MenuItem loginMenuItem;
    private MenuItem skipMenuItem;
    /**
     * Saved across recreation, so the login and skip items come back with the visibility they had
     * for the page being shown.
     */
    @SavedState.Saved
    private boolean loginMenuVisible = true;

    /**
     * Saved across recreation. readExtras only takes the Registration from the intent while this
     * is still null, so restored input takes precedence.
     */
    @SavedState.Saved
    private Registration registration;
    private RegistrationPresenter registrationPresenter;
    private RegistrationPresenter validationPresenter;
    /**
     * Callback of the slide that asked for the current validation. It is cleared after every
     * outcome, so at most one request is tracked at a time.
     */
    private RegistrationPresenter.Callback validationListener;

    private ProgressDialogFragment validationDialog;
    private ProgressDialogFragment progressDialog;
    private RegistrationDataFragment dataFragment;

    /**
     * The social helper is created in the constructor, before any lifecycle hook, so
     * onActivityResult and cleanUp can always reach it.
     */
    public RegistrationActivity() {
        socialLoginHelper = new SocialLoginHelper(this, new SocialLoginHelper.Listener() {

            @Override
            public void onRegistrationUpdated(Registration registrationFromNetwork) {
                dismissProgressDialog();
                // When the adapter already holds a Registration, only the social token, email,
                // social id and name from the network are copied into it, keeping what the user
                // entered on other slides. The merged object is then set back on the adapter.
                if (registrationAdapter != null && registrationAdapter.getRegistration() != null) {
                    Registration registrationFromAdapter = registrationAdapter.getRegistration();
                    registrationFromAdapter.setSocialToken(registrationFromNetwork.getSocialToken());
                    registrationFromAdapter.setEmail(registrationFromNetwork.getEmail());
                    registrationFromAdapter.setSocialId(registrationFromNetwork.getSocialId());
                    registrationFromAdapter.setName(registrationFromNetwork.getFirstName(), registrationFromNetwork.getLastName());
                    registrationFromNetwork = registrationFromAdapter;
                }
                registrationAdapter.setRegistration(registrationFromNetwork);
            }

            @Override
            public void onMemberLoggedIn(WsMemberGeneralInfo memberGeneralInfo) {
                memberManager.setMemberInfo(memberGeneralInfo);
                memberManager.notifyLoggedIn();
                dismissProgressDialog();
                finishWithNextIntent();
            }

            @Override
            public void onFailed() {
                dismissProgressDialog();
            }

            @Override
            public void onLoginRequired(Registration registration) {
                // An existing account has to log in instead. LoginActivity is started with the
                // same skip flag, next intent and the network Registration, and this activity
                // closes.
                Intent intent = LoginActivity.createIntentWithRegistration(RegistrationActivity.this, allowSkip, nextIntent, registration);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_registration_screen);
    }

    @Override
    protected final int getLayoutResource() {
        return R.layout.activity_registration;
    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState, Bundle outState) {
        super.onInitialize(savedInstanceState, outState);
        registrationPresenter = new RegistrationPresenter(this, new RegistrationPresenter.Callback() {
            @Override
            public void onRegistrationSuccess(Registration registration) {
                // Sends the actual registration with the activity's stored Registration, which
                // onPageBlocked set from the adapter, rather than with the callback's argument.
                registrationPresenter.register(RegistrationActivity.this.registration);
            }

            @Override
            public void onRegistrationError(WsRegistrationError error, List<String> suggestions) {
                dismissProgressDialog();

                // This branch runs when the message or the code is empty. When both are present,
                // the error goes straight to the pager.
                if (TextUtils.isEmpty(error.getMessage()) || TextUtils.isEmpty(error.getCode())) {

                    // A non-empty code here implies an empty message. When at least one suggestion
                    // is present, the soft keyboard is hidden and the suggestion dialog is shown,
                    // reusing an instance already attached under its tag.
                    if (suggestions != null && suggestions.size() > 0 && !TextUtils.isEmpty(error.getCode())) {
                        UsernameSuggestionsDialog usernameSuggestionsDialog = (UsernameSuggestionsDialog) getFragmentManager().findFragmentByTag(UsernameSuggestionsDialog.TAG);
                        if (usernameSuggestionsDialog == null) {
                            usernameSuggestionsDialog = UsernameSuggestionsDialog.newInstance(suggestions, true);
                        }
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                        usernameSuggestionsDialog.show(getFragmentManager(), UsernameSuggestionsDialog.TAG);
                    }

                    // A message that arrives with an empty code is still passed to the pager, so
                    // the current slide can show it.
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        viewPager.onRegistrationError(error);
                    }

                } else {
                    viewPager.onRegistrationError(error);
                }
            }

            @Override
            public void onRegisterSuccess(RegisterMessage registerMessage) {
                dismissProgressDialog();
                // Stores the newly registered member before leaving the flow.
                memberManager.setRegisteredMember(registerMessage.getMember());
                finishWithNextIntent();
            }

            @Override
            public void onCancelled() {
                dismissProgressDialog();
            }

            @Override
            public void onLoginSuccess(LoginMessage loginResponse, int servedBy) {
            }

        }, TAG_REGISTRATION_ACTIVITY);

        // Relays each validation outcome to the slide callback stored by requestValidation, then
        // clears that callback and hides the validation dialog. Register and login results are not
        // used on this presenter.
        validationPresenter = new RegistrationPresenter(this, new RegistrationPresenter.Callback() {
            @Override
            public void onRegistrationSuccess(Registration registration) {
                if (validationListener != null)
                    validationListener.onRegistrationSuccess(registration);

                validationListener = null;
                dismissValidationDialog();
            }

            @Override
            public void onRegistrationError(WsRegistrationError error, List<String> suggestions) {
                if (validationListener != null)
                    validationListener.onRegistrationError(error, suggestions);

                validationListener = null;
                dismissValidationDialog();
            }

            @Override
            public void onRegisterSuccess(RegisterMessage registerMessage) {

            }

            @Override
            public void onCancelled() {
                if (validationListener != null)
                    validationListener.onCancelled();

                validationListener = null;
                dismissValidationDialog();
            }

            @Override
            public void onLoginSuccess(LoginMessage loginResponse, int servedBy) {

            }
        }, TAG_VALIDATION_ACTIVITY);

        // Same handling as the SocialLoginHelper listener, for logins started through the data
        // fragment. It also adds onError, which shows the message in a long toast after closing
        // the progress dialog.
        RegistrationDataFragment.Listener listener = new RegistrationDataFragment.Listener() {

            @Override
            public void onRegistrationUpdated(Registration registrationFromNetwork) {
                dismissProgressDialog();
                if (registrationAdapter != null && registrationAdapter.getRegistration() != null) {
                    Registration registrationFromAdapter = registrationAdapter.getRegistration();
                    registrationFromAdapter.setSocialToken(registrationFromNetwork.getSocialToken());
                    registrationFromAdapter.setEmail(registrationFromNetwork.getEmail());
                    registrationFromAdapter.setSocialId(registrationFromNetwork.getSocialId());
                    registrationFromAdapter.setName(registrationFromNetwork.getFirstName(), registrationFromNetwork.getLastName());
                    registrationFromNetwork = registrationFromAdapter;
                }
                registrationAdapter.setRegistration(registrationFromNetwork);
            }

            @Override
            public void onMemberLoggedIn(WsMemberGeneralInfo memberGeneralInfo) {
                memberManager.setMemberInfo(memberGeneralInfo);
                memberManager.notifyLoggedIn();
                dismissProgressDialog();
                finishWithNextIntent();
            }

            @Override
            public void onLoginRequired(Registration registration) {
                dismissProgressDialog();
                Intent intent = LoginActivity.createIntentWithRegistration(RegistrationActivity.this, allowSkip, nextIntent, registration);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed() {
                dismissProgressDialog();
            }

            @Override
            public void onError(String errorMessage) {
                dismissProgressDialog();
                Toast.makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }

        };
        // The fragment is looked up by tag first, so an instance that survived recreation is
        // reused. The listener is set on every initialize because each listener is a new object
        // bound to this activity instance.
        dataFragment = (RegistrationDataFragment) getFragmentManager().findFragmentByTag(RegistrationDataFragment.TAG);
        if (dataFragment == null) {
            dataFragment = RegistrationDataFragment.newInstance();
            getFragmentManager()
                    .beginTransaction()
                    .add(dataFragment, RegistrationDataFragment.TAG)
                    .commit();
        }
        dataFragment.setListener(listener);
    }

    @Override
    public final boolean onCreateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);

        // Opens LoginActivity with the same skip flag and next intent, then closes this activity.
        loginMenuItem = menu.findItem(R.id.menu_register_login);
        loginMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Analytics.trackEvent("UI", getString(R.string.analytics_event_login), "Button");
                Intent intent = LoginActivity.createIntentSkipSignUp(RegistrationActivity.this,
                        allowSkip, nextIntent);
                startActivityForResult(intent, 122);
                finish();
                return true;
            }
        });
        skipMenuItem = menu.findItem(R.id.menu_register_skip);
        skipMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                skipRegistration();
                return true;
            }
        });

        // Applies the stored visibility, because onPageChanged can run before the menu exists
        // while both item fields are still null.
        loginMenuItem.setVisible(loginMenuVisible);
        // Skip appears only on the first page, and only when the caller allowed skipping.
        skipMenuItem.setVisible(loginMenuVisible && allowSkip);
        return true;
    }

    @Override
    protected final void initFragments() {
        super.initFragments();
        // Dialogs are found by the same tags they are shown with, so instances still attached
        // after recreation are reused.
        progressDialog = (ProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
        }
        // The user cannot cancel the sign-up progress dialog, but can cancel a newly created
        // validation dialog.
        progressDialog.setCancelable(false);
        validationDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("VALIDATION_FRAGMENT_PROGRESS_DIALOG");
        if (validationDialog == null) {
            validationDialog = ProgressDialogFragment.newInstance();
            validationDialog.setCancelable(true);
        } else {
            // A validation dialog left from before recreation is dismissed, since
            // validationListener starts out null in the new instance and no result could reach a
            // slide.
            validationDialog.dismiss();
        }
    }

    @Override
    protected final void readExtras(Bundle extras) {
        super.readExtras(extras);

        if (registration == null) {
            registration = extras.getParcelable(ARG_REGISTRATION);
        }

        // Missing extras default to showing the intro, no skipping and no next intent.
        showIntroScreen = extras.getBoolean(ARG_SHOW_INTRO_SCREEN, true);
        allowSkip = extras.getBoolean(ARG_ALLOW_SKIP, false);
        nextIntent = extras.getParcelable(ARG_NEXT_INTENT);
    }

    @Override
    protected final void saveState(Bundle outState) {
        super.saveState(outState);

        // Refreshes the saved field from the adapter, which holds the data as the user has edited
        // it.
        registration = registrationAdapter.getRegistration();
    }

    @Override
    protected final void cleanUp() {
        validationPresenter.destroy();
        registrationPresenter.destroy();
        socialLoginHelper.release();
    }

    @Override
    protected final void findViews() {
        super.findViews();
        viewPager = (RegistrationViewPager) findViewById(R.id.activity_registration_viewpager);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        viewPager.setRegistrationViewPagerListener(this);

        // The adapter and page presenter are built from the restored or incoming Registration. The
        // presenter and the pager are attached to the adapter before setRegistration hands it the
        // data.
        registrationAdapter = new RegistrationAdapter(this, registration);
        presenter = new RegistrationPagePresenter(this, registration, showIntroScreen, registrationAdapter, this);
        registrationAdapter.setPresenter(presenter);
        viewPager.setAdapter(registrationAdapter);
        registrationAdapter.attachViewPager(viewPager);
        registrationAdapter.setRegistration(registration);
    }

    /**
     * Facebook goes through SocialLoginHelper and Google through the data fragment. Both report
     * back through the listeners set above, which dismiss this progress dialog.
     */
    public final void loginWithFacebook() {
        socialLoginHelper.loginFacebook();
        showProgressDialog("Logging into Facebook");
    }

    public final void loginWithGoogle() {
        dataFragment.loginWithGoogle();
        showProgressDialog("Logging into Google");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both social handlers, whatever the request code.
        if (socialLoginHelper != null) {
            socialLoginHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (dataFragment != null) {
            dataFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps to the previous slide. The default handling, which leaves the activity,
        // runs only when the pager reports it did not move.
        if (!viewPager.goToPreviousPage()) {
            super.onBackPressed();
        }
    }

    /**
     * Starts the next intent, if there is one, and finishes with RESULT_CANCELED.
     */
    private void skipRegistration() {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_skip), "Menu");
        if (nextIntent != null)
            startActivity(nextIntent);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Refreshes the session, starts the optional next intent and finishes. The result here is also
     * RESULT_CANCELED.
     */
    private void finishWithNextIntent() {
        ActivityUtils.refreshSession(this);
        if (nextIntent != null)
            startActivity(nextIntent);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Called by the page presenter for a slide's field check: shows the cancelable dialog with the
     * given text, stores the slide's callback, then starts validation. A second call replaces the
     * stored callback, so only the latest slide hears the result.
     */
    @Override
    public final void requestValidation(String progressDialogMessage,
            Registration registration, RegistrationPresenter.Callback callback) {
        validationDialog.setMessage(progressDialogMessage);
        validationDialog.show(getFragmentManager(), "VALIDATION_FRAGMENT_PROGRESS_DIALOG");
        validationListener = callback;
        validationPresenter.validate(registration);
    }

    private void dismissValidationDialog() {
        validationDialog.dismiss();
    }

    private void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        // Shows the dialog only when it is not already visible, so repeated calls just update the
        // message.
        if (progressDialog != null && progressDialog.isVisible() == false)
            progressDialog.show(getFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Submits the final sign-up with the adapter's latest data. The outcome arrives through
     * registrationPresenter's callback, which closes the progress dialog.
     */
    @Override
    public final void onPageBlocked() {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_sign_up), "Button");
        registration = registrationAdapter.getRegistration();
        registrationPresenter.register(registration);
        showProgressDialog(getString(R.string.login_full_progress));
    }

    @Override
    public final void onPageChanged(int position) {
        // The login and skip items belong only to page 0. The null checks cover page changes that
        // happen before the menu is created.
        loginMenuVisible = position == 0;
        if (loginMenuItem != null) {
            loginMenuItem.setVisible(loginMenuVisible);
        }
        if (skipMenuItem != null) {
            skipMenuItem.setVisible(loginMenuVisible && allowSkip);
        }
    }

    @Override
    public final void onUsernameSelected(String username, boolean doRegister) {

        // A chosen name replaces the nickname and the slides are refreshed. With doRegister true,
        // the sign-up is submitted again at once.
        if (!TextUtils.isEmpty(username)) {
            registrationAdapter.getRegistration().setNickname(username);
            registrationAdapter.refreshSlides();
            registrationAdapter.notifyDataSetChanged();

            if (doRegister) {
                onPageBlocked();
            }
        } else {
            // An empty choice is reported to the pager as a taken nickname, and the pager is then
            // asked to show a page based on the adapter.
            WsRegistrationError error = new WsRegistrationError();
            error.setMessage("Nickname taken.");
            viewPager.onRegistrationError(error);
            viewPager.showPageFromAdapter(registrationAdapter);
        }
    }
}
