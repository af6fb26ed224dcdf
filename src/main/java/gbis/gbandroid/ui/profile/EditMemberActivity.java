/*
 * Lets a signed-in member edit profile fields, replace the profile photo, and link or unlink
 * Facebook and Google sign-in. Member data comes in through intent extras in onIntentExtras and is
 * written into the form in onReady. Saving builds an EditedMemberInfo from the form and sends an
 * EditMemberQuery. Every query sent through QueryManager stores its returned id in a field, and
 * onQueryResponse routes each answer by matching that id. Unlinking a network also requests a
 * password reset for the member's email; when that succeeds, a logout follows and the screen
 * finishes with result 5000, while other changes set result 6000.
 */
package gbis.gbandroid.ui.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.EditedMemberInfo;
import gbis.gbandroid.entities.PhotoMetaData;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.ResponsePayload;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.queries.v2.ResetPasswordQuery;
import gbis.gbandroid.queries.v3.authentication.MemberLogoutQuery;
import gbis.gbandroid.queries.v3.authentication.UnlinkSocialFromMemberQuery;
import gbis.gbandroid.queries.v3.member.EditMemberQuery;
import gbis.gbandroid.queries.v3.member.MemberQuery;
import gbis.gbandroid.ui.CircularImageView;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.HorizontalTextInputLayout;
import gbis.gbandroid.ui.dialogs.EditTextRowDialog;
import gbis.gbandroid.ui.views.PasswordDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressFormatter;
import unnamed.App;
import unnamed.ButtonTapEvent;
import unnamed.DeviceIdProvider;
import unnamed.DialogUtils;
import unnamed.DiskCacheStrategy;
import unnamed.ErrorReporter;
import unnamed.FacebookLoginHelper;
import unnamed.FieldValidator;
import unnamed.GoogleLoginFragment;
import unnamed.ImageLoader;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LocationProvider;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.PhotoCallbacks;
import unnamed.PhotoSelectEvent;
import unnamed.PhotoUploader;
import unnamed.ProgressDialogFragment;
import unnamed.QueryManager;
import unnamed.SavedState;
import unnamed.SocialAuthEvent;
import unnamed.SocialLinkEvent;
import unnamed.SocialLinker;
import unnamed.SocialUnlinkEvent;
import unnamed.Toaster;

public class EditMemberActivity extends GbActivity implements QueryManager.Listener {

    private static final String TAG = EditMemberActivity.class.getCanonicalName();
    /**
     * Supplies the session token for member and photo queries. It is read once, when the activity
     * object is constructed.
     */
    private LocationProvider session = App.instance().getLocationProvider();
    /**
     * Id of the outstanding unlink query. linkingFacebook records which network that query
     * concerns.
     */
    @SavedState.Saved
    private String unlinkRequestId;
    /**
     * Registration from a social sign-in that is waiting to be linked. prepareSocialUserLink
     * stamps the member id on it before linking starts.
     */
    @SavedState.Saved
    private Registration pendingRegistration;
    private PhotoUploader photoUploader;
    // social network ids: 1 = Facebook, 2 = Google
    @SavedState.Saved
    private ArrayList<Integer> socialNetworkIds;
    @SavedState.Saved
    private boolean linkingFacebook;
    /**
     * ID token of the current Google sign-in. It is not saved: it is set by onTokenReceived or the
     * sign-in result requested in onStart, and cleared on unlink. While it is empty, the Google
     * disconnect button offers a logout instead of an unlink.
     */
    private String googleToken;
    /**
     * One dialog is shared by the save, link, unlink and reset requests, always shown under the
     * FRAGMENT_SUBMISSION tag. initViews reuses an existing fragment with that tag.
     */
    private ProgressDialogFragment progressDialog;
    private SocialLinker socialLinker;
    private GoogleLoginFragment socialFragment;
    @BindView
    public CircularImageView displayPicture;
    @BindView
    public EditText firstName;
    @BindView
    public EditText lastName;
    @BindView
    public EditText address;
    @BindView
    public EditText address2;
    @BindView
    public EditText country;
    @BindView
    public EditText city;
    @BindView
    public EditText state;
    @BindView
    public EditText postalCode;
    @BindView
    public EditText email;
    @BindView
    public Button facebookLoginButton;
    @BindView
    public Button googleLoginButton;
    @BindView
    public CoordinatorLayout baseCoordinatorLayout;
    @BindView
    public HorizontalTextInputLayout postalCodeInput;
    @BindView
    public HorizontalTextInputLayout stateInputLayout;
    @BindView
    public Toolbar toolbar;
    @SavedState.Saved
    private EditedMemberInfo editedMemberInfo;
    @SavedState.Saved
    private String saveRequestId;
    @SavedState.Saved
    private String logoutRequestId;
    @SavedState.Saved
    private String memberQueryRequestId;
    /**
     * Code of the chosen state, which is what buildEditedInfo writes into the saved address. The
     * state field shows the state name instead.
     */
    private String stateCode;
    @SavedState.Saved
    private WsMemberAddressInfo memberAddressInfo;
    /**
     * Not saved. onIntentExtras reads it from the extras every time, and onMemberLoaded replaces
     * it after a member query returns.
     */
    private WsMemberGeneralInfo memberGeneralInfo;
    /**
     * stateCodes and stateNames are parallel lists: the same index holds a territory's code and
     * its name.
     */
    private List<String> stateCodes;
    private List<String> stateNames;
    private FacebookLoginHelper facebookLoginHelper;
    /**
     * Holds the member's photo key, which is used to build the picture URL. It is not a login
     * name.
     */
    @SavedState.Saved
    private String memberUsername;
    @SavedState.Saved
    private String resetPasswordRequestId;
    /**
     * Set once the profile is saved, so shouldConfirmAbandon stops asking before the screen
     * closes.
     */
    @SavedState.Saved
    private boolean loggedOut;
    /**
     * A value of -1 means no state matched. It is passed as the checked item, so the picker then
     * opens with no row selected.
     */
    private int selectedStateIndex;
    private PasswordDialog passwordDialog;

    /**
     * Receives Google sign-in outcomes from GoogleLoginFragment. onStateReady sets it on the
     * fragment again each time it runs.
     */
    private GoogleLoginFragment.GoogleLoginListener socialCallbacks = new GoogleLoginFragment.GoogleLoginListener() {
        @Override
        public void onRegistrationRequired(Registration registration) {
            Logger.debug(TAG, "GoogleCallbacks: onSocialMediaRegistrationRequired");
            prepareSocialUserLink(registration);
        }

        @Override
        public void onMemberExists(WsMemberGeneralInfo memberExists, String authToken) {
            Logger.debug(TAG, "GoogleCallbacks: onSocialMediaLoginResponse");
            int message = R.string.messageError_googleRegisteredAnotherAccount;
            // A matching member id means this Google account already belongs to this member, so
            // the button switches to disconnect mode. Otherwise the account belongs to another
            // member, and only the error message is shown.
            if (memberGeneralInfo.getMemberId().equals(memberExists.getMemberId())) {
                message = R.string.messageError_googleRegistered;
                onGoogleLinked();
            }
            Toaster.INSTANCE.show(EditMemberActivity.this, message, Toast.LENGTH_LONG);
        }

        @Override
        public void onEmailMatched(Registration registration) {
            Logger.debug(TAG, "GoogleCallbacks: onSolbeTorAccountMatchesEmail");
            prepareSocialUserLink(registration);
        }

        @Override
        public void onCancel() {
            Logger.debug(TAG, "GoogleCallbacks: onCancel");
        }

        @Override
        public void onTokenReceived(String token) {
            Logger.debug(TAG, "GoogleCallbacks: onTokenReceived");
            // Kept so that a later unlink can send it. No query is sent here.
            googleToken = token;
        }
    };
    /**
     * Positive button of the Google unlink confirmation.
     */
    private DialogInterface.OnClickListener unlinkGoogleListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.debug(TAG, "alertDialogPositiveGoogleClickListener");
            // Unlinking needs the Google ID token. Without one, the fragment is asked to
            // reauthenticate and no query is sent.
            if (!TextUtils.isEmpty(googleToken)) {
                // Marks this unlink as Google for onUnlinkResponse.
                linkingFacebook = false;
                UnlinkSocialFromMemberQuery query = new UnlinkSocialFromMemberQuery(
                        App.instance().getLocationProvider().getToken(),
                        2,
                        googleToken
                );
                unlinkRequestId = QueryManager.sendQuery(query, EditMemberActivity.this);
                // The local sign-out and the switch back to connect mode happen at once, before
                // the server answers the unlink.
                GoogleLoginFragment.clearStoredAccount();
                socialFragment.signOut();
                googleToken = null;
                updateGoogleLinkButton(true);

                // After the unlink, a password reset is sent for the member's address-info email.
                // onResetPasswordResponse sends a logout when the reset reports success, and that
                // logout ends the screen.
                progressDialog.setMessage(getString(R.string.label_passwordResetSubmitting));
                progressDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
                LocationProvider session = App.instance().getLocationProvider();
                String token = session.getToken();
                String email = memberAddressInfo.getEmail();

                ResetPasswordQuery resetPasswordQuery = new ResetPasswordQuery(token);
                ResetPasswordQuery.EmailPayload payload = new ResetPasswordQuery.EmailPayload(email);
                resetPasswordQuery.setRequest(payload);

                resetPasswordRequestId = QueryManager.sendQueryWithData(resetPasswordQuery, true, EditMemberActivity.this);
            } else {
                socialFragment.reauthenticate();
            }

        }
    };
    private DialogInterface.OnClickListener unlinkFacebookListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.debug(TAG, "alertDialogPositiveFacebookClickListener");
            // The unlink sends the current Facebook access token. With no token, the Facebook
            // login flow starts and nothing is unlinked.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                // Marks this unlink as Facebook for onUnlinkResponse.
                linkingFacebook = true;
                String token = accessToken.getToken();
                UnlinkSocialFromMemberQuery query = new UnlinkSocialFromMemberQuery(
                        App.instance().getLocationProvider().getToken(),
                        1,
                        token
                );
                unlinkRequestId = QueryManager.sendQuery(query, EditMemberActivity.this);
                // The button returns to connect mode before the server answers.
                updateFacebookLinkButton(true);

                // Same password reset follow-up as the Google path, under the same shared progress
                // dialog.
                progressDialog.setMessage(getString(R.string.label_passwordResetSubmitting));
                progressDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
                LocationProvider session = App.instance().getLocationProvider();
                String sessionToken = session.getToken();
                String email = memberAddressInfo.getEmail();
                ResetPasswordQuery resetPasswordQuery = new ResetPasswordQuery(sessionToken);
                ResetPasswordQuery.EmailPayload payload = new ResetPasswordQuery.EmailPayload(email);
                resetPasswordQuery.setRequest(payload);
                resetPasswordRequestId = QueryManager.sendQueryWithData(resetPasswordQuery, true, EditMemberActivity.this);
            } else {
                facebookLoginHelper.login(EditMemberActivity.this);
            }
        }
    };
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Registers this instance again for every stored request id, so answers to queries sent before
     * the activity was recreated can reach it. The photo uploader is built here, before initViews
     * sets its message a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QueryManager.register(saveRequestId, this);
        QueryManager.register(memberQueryRequestId, this);
        QueryManager.register(unlinkRequestId, this);
        QueryManager.register(resetPasswordRequestId, this);
        QueryManager.register(logoutRequestId, this);
        setupPhotoUpload();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    /**
     * Wires the Facebook helper, the SocialLinker and the Google fragment, each with callbacks
     * that reach this instance.
     */
    @Override
    protected void onStateReady(Bundle savedInstanceState, Bundle state) {
        facebookLoginHelper = new FacebookLoginHelper(this, new FacebookLoginHelper.FacebookLoginListener() {
            @Override
            public void onMemberExists(WsMemberGeneralInfo member, String authToken) {
                // Guarded because memberGeneralInfo is null until onIntentExtras has read it. With
                // it missing, the result is dropped silently.
                if (memberGeneralInfo != null) {
                    int message = R.string.messageError_facebookRegisteredAnotherAccount;
                    if (memberGeneralInfo.getMemberId().equals(member.getMemberId())) {
                        message = R.string.messageError_facebookRegistered;
                        onFacebookLinked();
                    }
                    Toaster.INSTANCE.show(EditMemberActivity.this, message, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onRegistrationRequired(Registration registration) {
                prepareSocialUserLink(registration);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onEmailMatched(Registration registration) {
                prepareSocialUserLink(registration);
            }
        });
        SocialLinker.SocialLinkListener socialLinkListener = new SocialLinker.SocialLinkListener() {

            @Override
            public void onRegistrationReceived(Registration registration) {

            }

            @Override
            public void onRegistered(RegisterMessage registerMessage) {

            }

            @Override
            public void onLinkCancelled() {

            }

            // Called once SocialLinker has linked. The network id picks the tracking event and
            // which button switches to disconnect mode. An id other than 1 or 2 still dismisses
            // the progress dialog and shows the success toast.
            @Override
            public void onSocialLinked(int socialNetworkId) {
                progressDialog.dismiss();
                if (socialNetworkId == 1) {
                    App.instance().getTracker().track(new SocialLinkEvent(EditMemberActivity.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK));
                    onFacebookLinked();
                }
                if (socialNetworkId == 2) {
                    App.instance().getTracker().track(new SocialLinkEvent(EditMemberActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE));
                    onGoogleLinked();
                }
                Toaster.INSTANCE.show(EditMemberActivity.this, R.string.messageSuccess_socialNetworkLinked, Toast.LENGTH_SHORT);
            }

            @Override
            public void onRegistrationError(WsRegistrationError wsRegistrationError) {

            }
        };
        socialLinker = new SocialLinker(this, socialLinkListener);
        // Reuses a fragment the FragmentManager still holds under the tag. Otherwise a new one is
        // added with no container, so it has no view of its own.
        socialFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.FRAGMENT_TAG);
        if (socialFragment == null) {
            socialFragment = GoogleLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(socialFragment, GoogleLoginFragment.FRAGMENT_TAG).commit();
        }
        // Set on every run so the callbacks point at the current activity instance, not a
        // destroyed one.
        socialFragment.setListener(socialCallbacks);
    }

    /**
     * The order matters. populateFields writes the stored state code into the state field, then
     * loadStates replaces it with the matching name or clears it. setupSocialButtons needs
     * socialNetworkIds, which onIntentExtras fills.
     */
    @Override
    protected void onReady() {
        super.onReady();
        loadProfilePicture(memberUsername);
        populateFields();
        updateAddressHints();
        loadStates();
        focusDisplayPicture();
        setupSocialButtons();
    }

    /**
     * Puts the Facebook button in disconnect mode, records id 1 and sets result 6000 so the caller
     * sees the member as changed.
     */
    private void onFacebookLinked() {
        updateFacebookLinkButton(false);
        // A missing list is created first. The contains check keeps the id from being added
        // twice.
        if (socialNetworkIds == null) {
            socialNetworkIds = new ArrayList<>();
        }
        if (!socialNetworkIds.contains(1)) {
            socialNetworkIds.add(1);
        }
        setUpdatedResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // camera permission request
            case 6:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoUploader.selectPhoto();
                } else {
                    setupLayoutListener();
                }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When needsCameraPermission is true, initAppBar may show the denied snackbar first. The
     * picker opens here only when checkCameraPermission returns true.
     */
    @OnClick
    public void onImageEditClicked() {
        if (DialogUtils.needsCameraPermission()) {
            initAppBar();
        }
        if (PermissionUtils.checkCameraPermission(this)) {
            photoUploader.selectPhoto();
        }
    }

    /**
     * Every result goes to the Facebook helper and the Google fragment. The photo uploader gets it
     * last, and super runs only when the uploader does not handle it or does not exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLoginHelper != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (socialFragment != null) {
            socialFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (photoUploader == null || !photoUploader.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the camera-denied snackbar only when eventBus exists, the member is logged in and the
     * camera permission is missing. Otherwise it does nothing.
     */
    private void initAppBar() {
        if (eventBus != null) {
            boolean loggedIn = eventBus.isLoggedIn();
            if (loggedIn) {
                if (!PermissionUtils.hasCameraPermission(this)) {
                    setupLayoutListener();
                }
            }
        }
    }

    private void setupLayoutListener() {
        PermissionUtils.showPermissionDeniedSnackbar(baseCoordinatorLayout, getString(R.string.toast_cameraPermissionDenied), this, "CAMERA_PERMISSION");
    }

    /**
     * Upload chain: the picker reports a local file path, which is uploaded straight away. A
     * successful upload sets result 6000 and refetches the member, so the new photo key reaches
     * loadProfilePicture. The loaded bitmap itself is not shown here; a failed upload changes
     * nothing on this screen.
     */
    private void setupPhotoUpload() {
        PhotoCallbacks photoCallbacks = new PhotoCallbacks(this, session) {
            @Override
            public void onBitmapLoaded(Bitmap rotatedBitmap) {
            }

            @Override
            public void onPhotoPathReady(String photoPath) {
                photoUploader.uploadPhoto(photoPath);
            }

            @Override
            public void onPhotoUploaded(boolean success, PhotoMetaData photoMetaData) {
                if (success) {
                    App.instance().getTracker().track(new PhotoSelectEvent(EditMemberActivity.this, "Phone Button"));
                    setUpdatedResult();
                    fetchMemberDetails();
                }
            }
        };
        photoUploader = new PhotoUploader(this, photoCallbacks);
        photoUploader.setUploadingMessage(R.string.label_photoProfileUploading);
    }

    /**
     * Used by both sign-in paths when the social account has no member yet or matches one by
     * email. The member id is set on the same Registration object the caller passed in, then
     * linking starts.
     */
    protected void prepareSocialUserLink(Registration registration) {
        Logger.debug(TAG, "prepareSocialUserLink - registration: " + registration);
        pendingRegistration = registration;
        if (memberGeneralInfo != null) {
            pendingRegistration.setMemberId(memberGeneralInfo.getMemberId());
        }
        linkSocialNetwork();
    }

    /**
     * Needs both a pending registration and the linker built in onStateReady. Without either, it
     * does nothing and shows no progress dialog.
     */
    private void linkSocialNetwork() {
        if (pendingRegistration != null && socialLinker != null) {
            socialLinker.link(pendingRegistration.getSocialNetworkId(), pendingRegistration.getMemberToken());
            progressDialog.setMessage(getString(R.string.label_socialNetworkLinkedLoading));
            progressDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
        }
    }

    /**
     * A null id list counts as nothing linked, so both buttons start in connect mode. The update
     * calls replace the listeners just set, choosing sign-in or unlink according to link state.
     */
    private void setupSocialButtons() {
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginHelper.login(EditMemberActivity.this);
            }
        });
        updateFacebookLinkButton(socialNetworkIds == null || !socialNetworkIds.contains(1));
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialFragment.startSignIn();
            }
        });
        updateGoogleLinkButton(socialNetworkIds == null || !socialNetworkIds.contains(2));
    }

    /**
     * googleToken is not saved. So while Google is linked, the fragment reconnects and asks for
     * the current sign-in result to recover the ID token. A result without an account leaves the
     * token empty, and the disconnect button then offers a logout instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (socialNetworkIds != null) {
            if (socialNetworkIds.contains(2)) {
                socialFragment.connect();
                socialFragment.requestSignInResult(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(@NonNull GoogleSignInResult result) {
                        handleSignInResult((GoogleSignInResult) result);
                    }

                    public void handleSignInResult(@NonNull GoogleSignInResult result) {
                        if (result.getSignInAccount() != null) {
                            googleToken = result.getSignInAccount().getIdToken();
                            Logger.debug(TAG, "onResult: got google token");
                        }
                    }
                });
            }
        }
    }

    /**
     * Mirrors onFacebookLinked for Google: the button switches to disconnect mode, id 2 is
     * recorded, and result 6000 is set.
     */
    private void onGoogleLinked() {
        Logger.debug(TAG, "googleLinked, disabling the button and enabling the menu item");
        updateGoogleLinkButton(false);
        if (socialNetworkIds == null) {
            socialNetworkIds = new ArrayList<>();
        }
        if (!socialNetworkIds.contains(2)) {
            socialNetworkIds.add(2);
        }
        setUpdatedResult();
    }

    private void updateGoogleLinkButton(boolean enabled) {
        Logger.debug(TAG, "enableGoogleLinkButton: " + enabled);
        // true shows the connect label. false shows the disconnect label and switches the click
        // action to unlinking. Passing true also restores the sign-in click action.
        googleLoginButton.setText(enabled ? R.string.button_connectGoogle : R.string.button_disconnectedGoogle);
        if (!enabled) {
            setGoogleUnlinkAction();
        } else {
            googleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialFragment.startSignIn();
                }
            });
        }
    }

    /**
     * The token check runs at click time, so a token that arrives after the button changed mode is
     * still used.
     */
    private void setGoogleUnlinkAction() {
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(googleToken)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditMemberActivity.this);
                    builder.setTitle(R.string.label_reloginWithGoogle);
                    builder.setMessage(R.string.label_unlinkGoogleLogout);
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // With no Google token, logging out is the only action offered. Its response
                    // ends the screen with result 5000.
                    builder.setPositiveButton(R.string.menu_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MemberLogoutQuery query = new MemberLogoutQuery();
                            logoutRequestId = QueryManager.sendQuery(query, EditMemberActivity.this);
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditMemberActivity.this);
                    builder.setTitle(R.string.screenTitle_unlinkAccount);
                    builder.setMessage(getString(R.string.label_unlinkAccount, getString(R.string.label_google)));
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.yes, unlinkGoogleListener);
                    builder.setNegativeButton(android.R.string.cancel, cancelListener);
                    builder.show();
                }
            }
        });
    }

    /**
     * Mirrors updateGoogleLinkButton. true gives the connect label and the Facebook login on
     * click; false gives the disconnect label and the unlink confirmation.
     */
    private void updateFacebookLinkButton(boolean linkingEnabled) {
        Logger.debug(TAG, "setFacebookLinkEnabled: " + linkingEnabled);
        facebookLoginButton.setText(linkingEnabled ? R.string.button_connectFacebook : R.string.button_disconnectedFacebook);
        if (!linkingEnabled) {
            setFacebookUnlinkAction();
        } else {
            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebookLoginHelper.login(EditMemberActivity.this);
                }
            });
        }
    }

    /**
     * Unlike the Google button, no token check happens at click time. unlinkFacebookListener reads
     * the access token only after the member confirms.
     */
    private void setFacebookUnlinkAction() {
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditMemberActivity.this);
                builder.setTitle(R.string.screenTitle_unlinkAccount);
                builder.setMessage(getString(R.string.label_unlinkAccount, getString(R.string.label_facebook)));
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.yes, unlinkFacebookListener);
                builder.setNegativeButton(android.R.string.cancel, cancelListener);
                builder.show();
            }
        });
    }

    /**
     * Skipped when no member id is known. The response reaches onMemberLoaded through
     * memberQueryRequestId.
     */
    private void fetchMemberDetails() {
        if (memberGeneralInfo != null && !TextUtils.isEmpty(memberGeneralInfo.getMemberId())) {
            MemberQuery query = new MemberQuery.Builder(session.getToken(), memberGeneralInfo.getMemberId())
                    .includeGeneral().includeAddress().build();
            memberQueryRequestId = QueryManager.sendQuery(query, this);
        }
    }

    /**
     * Choosing a row updates the index, the shown name and stateCode together from the parallel
     * lists. Example: with codes [AL, AK] and names [Alabama, Alaska], tapping row 1 shows Alaska
     * and sets stateCode to AK.
     */
    private void showStatePicker() {
        if (stateNames == null) {
            // Builds the lists if onReady has not built them yet.
            loadStates();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(stateNames.toArray(new CharSequence[stateNames.size()]),
                selectedStateIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        selectedStateIndex = position;
                        state.setText(stateNames.get(position));
                        stateCode = stateCodes.get(position);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    public String getAnalyticsContext() {
        return "Profile";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Member_Edit";
    }

    @Override
    public QueryManager.Options getOptions() {
        return null;
    }

    /**
     * A failed query only closes the progress dialog. Its request id field keeps its value.
     */
    @Override
    public void onQueryError(QueryManager.Result result) {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Runs for every finished query. After a save, the email snapshot is reset from
     * memberAddressInfo, which still holds the values the screen was opened with.
     */
    @Override
    public void onQueryComplete(QueryManager.Result result) {
        if (result.requestId.equals(saveRequestId)) {
            editedMemberInfo = new EditedMemberInfo(memberAddressInfo);
        }
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Each response is routed by comparing its id with the stored ids, in this order. A field that
     * is still null never matches, and an id that matches none of them is ignored.
     */
    @Override
    public void onQueryResponse(QueryManager.Result result) {
        if (result.requestId.equals(memberQueryRequestId)) {
            onMemberLoaded(result);
        } else if (result.requestId.equals(saveRequestId)) {
            onProfileSaved(result);
        } else if (result.requestId.equals(unlinkRequestId)) {
            onUnlinkResponse(result);
        } else if (result.requestId.equals(resetPasswordRequestId)) {
            onResetPasswordResponse(result);
        } else if (result.requestId.equals(logoutRequestId)) {
            onLogoutResponse(result);
        }
    }

    /**
     * Clears the session, logs out and ends with result 5000, which differs from the 6000 used for
     * profile updates.
     */
    private void onLogoutResponse(QueryManager.Result result) {
        Logger.debug(TAG, "onForgotPasswordResponse: logging out");
        eventBus.clearSession();
        eventBus.logout();
        setResult(5000);
        finish();
    }

    /**
     * A logout follows only when the reply data is Boolean true. Any other reply just closes the
     * progress dialog and leaves the member signed in.
     */
    private void onResetPasswordResponse(QueryManager.Result result) {
        progressDialog.dismiss();
        if (result.data != null && result.data instanceof Boolean && (boolean) result.data) {
            MemberLogoutQuery query = new MemberLogoutQuery();
            logoutRequestId = QueryManager.sendQuery(query, this);
        }
    }

    private void onUnlinkResponse(QueryManager.Result result) {
        // The index is looked up first and removed with remove(int), because remove(2) on this
        // Integer list would drop the element at position 2, not the value 2. Only the id of the
        // network that was unlinked is removed here.
        int index = socialNetworkIds.indexOf(linkingFacebook ? 1 : 2);
        if (index >= 0) {
            socialNetworkIds.remove(index);
        }
        // The button to reset and the tracking event are chosen by linkingFacebook, which was set
        // when the unlink was sent. Only the Google path also drops googleToken.
        if (linkingFacebook) {
            updateFacebookLinkButton(true);
        } else {
            googleToken = null;
            updateGoogleLinkButton(true);
        }
        if (linkingFacebook) {
            App.instance().getTracker().track(new SocialUnlinkEvent(EditMemberActivity.this, "Favorites_Button", SocialAuthEvent.SocialNetwork.FACEBOOK));
        } else {
            App.instance().getTracker().track(new SocialUnlinkEvent(EditMemberActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE));
        }
    }

    /**
     * The body is cast to ResponsePayload. Only the general info is used: the new photo key goes
     * into memberUsername and the picture reloads, while the form fields are left as they are.
     */
    private void onMemberLoaded(QueryManager.Result result) {
        WsMember member = ((ResponsePayload) result.response.getBody()).getMember();
        memberGeneralInfo = member.getGeneralInfo();
        eventBus.setMember(memberGeneralInfo);
        memberUsername = memberGeneralInfo.getPhotoKey();
        loadProfilePicture(memberGeneralInfo.getPhotoKey());
    }

    /**
     * Closes the progress dialog and finishes through onCancelRequested, which also sets loggedOut
     * and result 6000.
     */
    private void onProfileSaved(QueryManager.Result result) {
        progressDialog.dismiss();
        onCancelRequested();
    }

    /**
     * Setting loggedOut stops the abandon prompt, and finishWithResult sets result 6000 before
     * closing.
     */
    private void onCancelRequested() {
        loggedOut = true;
        App.instance().getTracker().track(new ButtonTapEvent(EditMemberActivity.this, "Button"));
        finishWithResult();
    }

    private void finishWithResult() {
        setUpdatedResult();
        finish();
    }

    /**
     * Registers four of the request ids again each time the screen resumes, then updates location
     * tracking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QueryManager.register(saveRequestId, this);
        QueryManager.register(memberQueryRequestId, this);
        QueryManager.register(unlinkRequestId, this);
        QueryManager.register(resetPasswordRequestId, this);

        updateTrackingState();
    }

    /**
     * When fine location permission is granted and eventBus exists, location updates are switched
     * off.
     */
    private void updateTrackingState() {
        boolean fineLocationPermission = PermissionUtils.hasLocationPermission(this);
        if (fineLocationPermission && eventBus != null) {
            eventBus.setLocationUpdates(false);
        }
    }

    /**
     * Result 6000 marks the member as changed. A later setResult call, such as the 5000 set on
     * logout, replaces it.
     */
    private void setUpdatedResult() {
        setResult(6000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.menu_profile_edit_save) {
            // Offline, only a toast is shown and the keyboard stays open.
            boolean online = QueryManager.isOnline();
            if (!online) {
                Toaster.INSTANCE.show(this, R.string.errorMessage_noInternetConnection, Toast.LENGTH_SHORT);
            } else {
                // With no edits, nothing is sent and the screen closes without setting result
                // 6000.
                if (!hasUnsavedChanges()) {
                    finish();
                } else {
                    confirmEmailChange();
                }
                KeyboardUtils.hideKeyboard(this);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Nothing happens when FieldValidator rejects the email field. A changed email needs the
     * password, which PasswordDialog collects and passes to saveProfile. An unchanged email saves
     * with a null password.
     */
    private void confirmEmailChange() {
        if (FieldValidator.isValid(email)) {
            boolean emailChanged = hasEmailChanged();
            if (emailChanged) {
                EditTextRowDialog.OnSubmitListener submitListener = new EditTextRowDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String password) {
                        saveProfile(password);
                        passwordDialog.dismiss();
                    }
                };
                passwordDialog = new PasswordDialog(EditMemberActivity.this);
                passwordDialog.setInputText(getString(R.string.label_emailChangeInstructions));
                passwordDialog.setDialogText(getString(R.string.button_submit), submitListener);
                passwordDialog.show();
            } else {
                saveProfile(null);
            }
        }
    }

    /**
     * Rebuilds editedMemberInfo from the form, then checks the state and the postal code in that
     * order, showing one toast for the first empty one. Example: stateCode is empty after
     * loadStates found no match, so the state toast shows and no query is sent.
     */
    private void saveProfile(String password) {
        editedMemberInfo = buildEditedInfo();
        if (TextUtils.isEmpty(editedMemberInfo.getState())) {
            Toaster.INSTANCE.show(this, R.string.label_pleaseSelectState, Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(editedMemberInfo.getPostalCode())) {
            Toaster.INSTANCE.show(this, R.string.label_pleaseSelectZip, Toast.LENGTH_LONG);
        } else {
            saveRequestId = QueryManager.sendQuery(new EditMemberQuery(editedMemberInfo, password), this);
            progressDialog.setMessage(getString(R.string.label_profileEditSubmitting));
            progressDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
        }
    }

    /**
     * Compares the email field with editedMemberInfo's email. The flag starts true, and the single
     * entry in the array decides the result: equal emails give false and different ones give true.
     * The comparison is exact, so a change only in letter case counts as a change.
     */
    private boolean hasEmailChanged() {
        boolean emailChanged = true;
        EditedMemberInfo newAddress = buildEditedInfo();
        boolean[] results = new boolean[]{
                editedMemberInfo.getEmail().equals(newAddress.getEmail())
        };
        for (boolean result : results) {
            if (!result) {
                emailChanged = true;
                break;
            } else {
                emailChanged = false;
            }
        }
        return emailChanged;
    }

    /**
     * Compares freshly built form values with memberAddressInfo using isSameAddress. Without
     * memberAddressInfo, it reports no changes.
     */
    private boolean hasUnsavedChanges() {
        return memberAddressInfo != null
                && buildEditedInfo() != null
                && !memberAddressInfo.isSameAddress(buildEditedInfo());
    }

    /**
     * Stores the general info, address info and social network ids under the keys onIntentExtras
     * reads. Without a member, the intent carries no extras.
     */
    public static Intent createIntent(Context context, @Nullable WsMember member) {
        Intent intent = new Intent(context, EditMemberActivity.class);
        if (member != null) {
            Bundle extras = new Bundle();
            extras.putParcelable("ARG_MEMBER", member.getGeneralInfo());
            extras.putParcelable("ARG_MEMBER_INFO", member.getAddressInfo());
            extras.putIntegerArrayList("ARG_SOCIAL_NETWORK_IDS", member.getSocialNetworkIds());
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Fields that are already non-null keep their values; only missing ones are taken from the
     * extras. This way values already set on this screen win over the intent.
     */
    @Override
    protected void onIntentExtras(Bundle extras) {
        if (extras != null) {
            memberGeneralInfo = extras.getParcelable("ARG_MEMBER");
            if (memberGeneralInfo == null) {
                // Missing general info is logged to Crashlytics and the screen closes.
                Crashlytics.logException(new NullPointerException("Member General Info is null"));
                finish();
            } else {
                // An existing memberUsername is kept, for example a photo key set by
                // onMemberLoaded.
                if (TextUtils.isEmpty(memberUsername)) {
                    memberUsername = memberGeneralInfo.getPhotoKey();
                }
                if (memberAddressInfo == null) {
                    memberAddressInfo = extras.getParcelable("ARG_MEMBER_INFO");
                    // A missing country is filled with the country code for the current region.
                    if (memberAddressInfo != null && memberAddressInfo.getCountry() == null) {
                        String regionCode = eventBus.getRegionCode();
                        String countryCode = App.instance().getDataStore().getCountryCode(regionCode);
                        memberAddressInfo.setCountry(countryCode);
                    }
                }

                // Without address info there is nothing to edit, so the problem is reported and
                // the screen closes.
                if (memberAddressInfo == null) {
                    ErrorReporter.report(new Exception("Null pointer, attempting to edit a member with no member address info"));
                    finish();
                } else {
                    if (socialNetworkIds == null) {
                        socialNetworkIds = extras.getIntegerArrayList("ARG_SOCIAL_NETWORK_IDS");
                    }
                    // The email snapshot is taken once, from the address info the screen opened
                    // with.
                    if (editedMemberInfo == null) {
                        editedMemberInfo = new EditedMemberInfo(memberAddressInfo);
                    }
                }
            }
        }
    }

    /**
     * The state field first receives the stored code; loadStates later swaps it for the state's
     * name.
     */
    private void populateFields() {
        if (memberAddressInfo != null) {
            firstName.setText(memberAddressInfo.getFirstName());
            lastName.setText(memberAddressInfo.getLastName());
            address.setText(memberAddressInfo.getAddress());
            address2.setText(memberAddressInfo.getAddress2());
            city.setText(memberAddressInfo.getCity());
            country.setText(memberAddressInfo.getCountry());
            state.setText(memberAddressInfo.getState());
            postalCode.setText(memberAddressInfo.getPostalCode());
            email.setText(memberAddressInfo.getEmail());
        }
    }

    /**
     * Binds the views, then reuses a progress dialog already present under FRAGMENT_SUBMISSION or
     * creates a new cancelable one. The uploader message is set again when the uploader already
     * exists.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        if (photoUploader != null) {
            photoUploader.setUploadingMessage(R.string.label_photoProfileUploading);
        }
        progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_SUBMISSION");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setCancelable(true);
        }
    }

    /**
     * This handler and the ones below behave alike: when a field loses focus while empty, it is
     * refilled with the value the screen opened with. Example: clearing the first name and moving
     * to another field puts the stored first name back.
     */
    @OnFocusChange
    public void firstNameChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getFirstName());
        }
    }

    @OnFocusChange
    public void lastNameChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getLastName());
        }
    }

    @OnFocusChange
    public void addressChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getAddress());
        }
    }

    @OnFocusChange
    public void address2Changed(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getAddress2());
        }
    }

    @OnFocusChange
    public void cityChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getCity());
        }
    }

    @OnClick
    public void onStateClick() {
        KeyboardUtils.hideKeyboardFrom(this, getCurrentFocus());
        showStatePicker();
    }

    @OnClick
    public void onCountryClick() {
    }

    @OnFocusChange
    public void postalCodeChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getPostalCode());
        }
    }

    @OnFocusChange
    public void emailChanged(View v, boolean focused) {
        if (!focused && memberAddressInfo != null) {
            fillFieldIfEmpty(v, memberAddressInfo.getEmail());
        }
    }

    /**
     * Accepts either the wrapping layout or the EditText itself; any other view is ignored. Only a
     * truly empty field is filled, so a field holding just spaces keeps them.
     */
    private void fillFieldIfEmpty(View view, String data) {
        EditText editText = null;
        if (view instanceof HorizontalTextInputLayout) {
            editText = ((HorizontalTextInputLayout) view).getEditText();
        } else if (view instanceof EditText) {
            editText = (EditText) view;
        }
        if (editText != null && editText.getText().toString().isEmpty()) {
            editText.setText(data);
        }
    }

    /**
     * A null or empty key shows the default icon. Otherwise the image at the URL built by
     * DeviceIdProvider is loaded at a square size taken from resources, with the default icon as
     * both placeholder and error image.
     */
    private void loadProfilePicture(@Nullable String photoKey) {
        String photoUrl = DeviceIdProvider.buildImageUrl(photoKey, "profile", App.instance().getImageConfig());
        int size = getResources().getDimensionPixelSize(R.dimen.profile_photo_edit_image_size);
        if (!TextUtils.isEmpty(photoKey)) {
            ImageLoader.with(GBApplication.getInstance())
                    .load(photoUrl)
                    .asBitmap()
                    .override(size, size)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .dontAnimate()
                    .transition(R.anim.fade_in)
                    .placeholder(R.drawable.icon_member_default)
                    .error(R.drawable.icon_member_default)
                    .centerCrop()
                    .transition(R.anim.fade_in)
                    .into(displayPicture.getTarget());
        } else {
            ImageLoader.with(GBApplication.getInstance())
                    .load(R.drawable.icon_member_default)
                    .asBitmap()
                    .override(size, size)
                    .dontAnimate()
                    .transition(R.anim.fade_in)
                    .into(displayPicture.getTarget());
        }
    }

    /**
     * The state and postal code labels follow the member's country, as returned by
     * AddressFormatter.
     */
    private void updateAddressHints() {
        if (memberAddressInfo != null) {
            stateInputLayout.setHint(AddressFormatter.stateLabel(memberAddressInfo.getCountry()));
            postalCodeInput.setHint(AddressFormatter.postalLabel(memberAddressInfo.getCountry()));
        }
    }

    /**
     * Keeps only the territories whose country name equals the member's country, ignoring case, in
     * data-store order. The stored state code is then looked up, and the last matching index wins.
     * No match clears the field and stateCode, which saveProfile then rejects.
     */
    private void loadStates() {
        if (memberAddressInfo != null) {
            // Runs first so the filter only ever uses USA, CAN or AUS.
            ensureValidCountry();

            List<Territory> territories = App.instance().getDataStore().getTerritories();
            stateCodes = new ArrayList<>(territories.size());
            stateNames = new ArrayList<>(territories.size());
            for (int i = 0; i < territories.size(); i++) {
                Territory territory = territories.get(i);
                if (territory.getCountryName().equalsIgnoreCase(memberAddressInfo.getCountry())) {
                    stateCodes.add(territory.getAbbreviation());
                    stateNames.add(territory.getStateName());
                }
            }
            selectedStateIndex = -1;
            for (int i = 0; i < stateCodes.size(); i++) {
                if (stateCodes.get(i).equals(memberAddressInfo.getState())) {
                    selectedStateIndex = i;
                }
            }
            if (selectedStateIndex < 0) {
                state.setText("");
                stateCode = "";
            } else {
                state.setText(stateNames.get(selectedStateIndex));
                stateCode = stateCodes.get(selectedStateIndex);
            }
        }
    }

    /**
     * Moves the initial focus onto the picture, so no text field holds focus when the screen
     * opens.
     */
    private void focusDisplayPicture() {
        if (displayPicture != null) {
            displayPicture.setFocusable(true);
            displayPicture.setFocusableInTouchMode(true);
            displayPicture.requestFocus();
        }
    }

    /**
     * Releases the uploader and unregisters every stored request id, so this instance stops
     * receiving query results.
     */
    @Override
    protected void onDestroy() {
        photoUploader.release();
        QueryManager.unregister(saveRequestId, this);
        QueryManager.unregister(memberQueryRequestId, this);
        QueryManager.unregister(resetPasswordRequestId, this);
        QueryManager.unregister(unlinkRequestId, this);
        QueryManager.unregister(logoutRequestId, this);
        super.onDestroy();
    }

    /**
     * Online with unsaved edits, and before any save, the member is asked before the edits are
     * dropped. Offline with edits, the screen closes with result 6000 and nothing is sent. Without
     * edits, it closes with no result set here.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);
        if (shouldConfirmAbandon() && QueryManager.isOnline()) {
            buildAbandonDialog().show();
        } else {
            if (hasUnsavedChanges()) {
                finishWithResult();
            } else {
                finish();
            }
        }
    }

    private boolean shouldConfirmAbandon() {
        return hasUnsavedChanges()
                && !loggedOut;
    }

    /**
     * Only a positive button is set, and confirming finishes without a result. Dismissing the
     * dialog keeps the screen open. The dialog is already showing when it is returned.
     */
    private AlertDialog buildAbandonDialog() {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        finish();
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                    default:
                        break;
                }
            }
        };
        return new AlertDialog.Builder(this)
                .setTitle(R.string.screenTitle_abandonYouAreClose)
                .setMessage(R.string.label_abandonChanges)
                .setPositiveButton(R.string.button_abandonProfileEdit, buttonListener)
                .show();
    }

    /**
     * Builds a snapshot of the form. Text fields are taken as typed, the state comes from
     * stateCode rather than the shown name, and an empty country is replaced with the region's
     * country code.
     */
    private EditedMemberInfo buildEditedInfo() {
        WsMemberAddressInfo addressInfo = new WsMemberAddressInfo();
        addressInfo.setFirstName(firstName.getText().toString());
        addressInfo.setLastName(lastName.getText().toString());
        addressInfo.setAddress(address.getText().toString());
        addressInfo.setAddress2(address2.getText().toString());
        addressInfo.setCity(city.getText().toString());
        addressInfo.setCountry(country.getText().toString());
        addressInfo.setState(stateCode);
        addressInfo.setPostalCode(postalCode.getText().toString());
        addressInfo.setEmail(email.getText().toString());
        if (TextUtils.isEmpty(addressInfo.getCountry())) {
            String regionCode = eventBus.getRegionCode();
            String countryCode = App.instance().getDataStore().getCountryCode(regionCode);
            addressInfo.setCountry(countryCode);
        }
        return new EditedMemberInfo(addressInfo);
    }

    /**
     * Any country other than USA, CAN or AUS is reported and replaced with USA on
     * memberAddressInfo itself, so the state list and later comparisons use USA. Example: MEX is
     * reported and becomes USA.
     */
    private void ensureValidCountry() {
        switch (memberAddressInfo.getCountry()) {
            case "USA":
            case "CAN":
            case "AUS":
                break;
            default:
                ErrorReporter.report(new IllegalStateException("User " + eventBus.getUsername() + " has no state/provinces, their country code is " + memberAddressInfo.getCountry()));
                memberAddressInfo.setCountry("USA");
                break;
        }
    }

}
