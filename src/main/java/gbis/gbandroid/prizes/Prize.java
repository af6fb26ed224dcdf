/*
 * Runs a prize-entry flow as a chain of dialogs: a background thread fetches the member's prize
 * details, a tickets dialog asks how many tickets to use, and a contact-info dialog collects a
 * mailing address before a second thread submits the request. Both web calls follow the same path:
 * a worker thread checks connectivity, builds an encrypted query URL, parses the XML reply into a
 * message field, and posts a result flag to a Handler that updates the UI. The dialogs share the
 * retained message objects and the tickets count, and each dialog's cancel or button actions show
 * the next one or return to the tickets dialog. Across a configuration change, the showing dialog
 * and the fetched data are handed to the new instance, which rebuilds the same dialog without
 * querying again.
 */
package gbis.gbandroid.prizes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomProgressDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.utils.xmlparser.prizewebservice.PrizeAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.prizewebservice.PrizeMemberMessage;
import gbis.gbandroid.utils.xmlparser.prizewebservice.PrizeStringsMessage;
import gbis.gbandroid.utils.xmlparser.ticketwebservice.TicketAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.ticketwebservice.TicketMessage;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

public class Prize extends Activity {

    /**
     * The tickets dialog is dismissed, not discarded, whenever another dialog opens, so learn-more
     * and contact-info can call show() on it again to return to it.
     */
    private Dialog learnMoreDialog, contactInfoDialog, ticketsDialog;
    private PrizeStringsMessage prizeStringMessage;
    private PrizeMemberMessage prizeMemberMessage;
    private TicketMessage ticketMessage;
    /**
     * Assigned only in showContactInfo, so formGetTicketURL and checkContactInfo depend on the
     * contact dialog having been built first.
     */
    private EditText emailField, zipField, cityField, address1Field, address2Field, firstNameField, lastNameField;
    private Spinner stateSpinner;
    /**
     * Starts as a plain Dialog from onCreate so that loadDialog's isShowing() check has an object
     * to call; loadDialog replaces it with the real progress dialog.
     */
    private Dialog progress;
    /**
     * memberId and authId come from shared preferences; userMessage is written by a worker thread
     * before it posts its result and is read by the handlers through showMessage().
     */
    private String memberId, authId, userMessage;
    private SharedPreferences prefs;
    /**
     * Number of tickets the user asked for, set in checkTickets once it passes the limit check,
     * then shown in the contact instructions and sent as the first field of the ticket request.
     */
    private int tickets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dummy dialog so loadDialog can test isShowing() before any progress dialog exists.
        progress = new Dialog(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Non-null only when onRetainNonConfigurationInstance returned an array, meaning some
        // prize dialog was showing; slot 0 says which one, slots 2 to 4 hold the parsed data and
        // the tickets count.
        Object[] data = (Object[]) getLastNonConfigurationInstance();
        if (data != null) {
            prizeStringMessage = (PrizeStringsMessage) data[2];
            prizeMemberMessage = (PrizeMemberMessage) data[3];
            tickets = (Integer) data[4];
            // The restored path skips queryPrizeWebService, so the ids it would normally load must
            // be read here for a later ticket request.
            getPreferences();
            // The tickets dialog is always rebuilt because the other dialogs return to it; for
            // code 1 it simply stays on screen.
            showPrizeDialog();
            if (((Integer) data[0]) == 0) {
                ticketsDialog.dismiss();
                showContactInfo();
            } else if (((Integer) data[0]) == 2) {
                ticketsDialog.dismiss();
                showLearnMoreDialog();
            }

        } else {
            // No retained state, so fetch the prize data from the server; the tickets dialog
            // appears only once prizeHandler gets a success result.
            loadPrize();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Layout: [0] dialog code (0 contact info, 1 tickets, 2 learn more), [1] that dialog, [2]
        // prize strings, [3] member data, [4] tickets; onCreate reads back slots 0, 2, 3 and 4.
        Object[] savedOrientation = new Object[5];
        // Checks run in a fixed order and only the first showing dialog is recorded; each is
        // dismissed so its window is closed before this instance goes away.
        if (contactInfoDialog != null && contactInfoDialog.isShowing()) {
            savedOrientation[0] = 0;
            savedOrientation[1] = contactInfoDialog;
            contactInfoDialog.dismiss();
        } else if (ticketsDialog != null && ticketsDialog.isShowing()) {
            savedOrientation[0] = 1;
            savedOrientation[1] = ticketsDialog;
            ticketsDialog.dismiss();
        } else if (learnMoreDialog != null && learnMoreDialog.isShowing()) {
            savedOrientation[0] = 2;
            savedOrientation[1] = learnMoreDialog;
            learnMoreDialog.dismiss();
        } else {
            // With no prize dialog showing, nothing is retained and the new instance calls
            // loadPrize again.
            savedOrientation = null;
        }
        if (savedOrientation != null) {
            savedOrientation[2] = prizeStringMessage;
            savedOrientation[3] = prizeMemberMessage;
            savedOrientation[4] = tickets;
        }
        return savedOrientation;
    }

    /**
     * Builds and shows the tickets dialog from prizeStringMessage and prizeMemberMessage, so both
     * must be set before this is called, either by prizeHandler or by onCreate.
     */
    private void showPrizeDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_prize, null);
        TextView prizeTitle = (TextView) layout.findViewById(R.id.prize_title);
        TextView prizeDate = (TextView) layout.findViewById(R.id.prize_date);
        TextView prizeLimit = (TextView) layout.findViewById(R.id.prize_limit);
        final EditText prizeTickets = (EditText) layout.findViewById(R.id.prize_tickets);
        dialogBuilder.setTitle(getString(R.string.dialog_title_prize));
        dialogBuilder.setContentView(layout);
        prizeTitle.setText(prizeStringMessage.getTitle());
        prizeDate.setText(prizeStringMessage.getDate());
        prizeLimit.setText(prizeStringMessage.getLimit());
        // "Get tickets" validates the typed count; on success checkTickets dismisses this dialog
        // and opens contact info, otherwise a toast appears and this dialog stays.
        dialogBuilder.setPositiveButton(getString(R.string.button_dialog_get_tickets),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkTickets(prizeTickets.getText().toString());
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.button_dialog_learn_more),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The learn-more dialog is opened before this one is dismissed; its
                        // buttons and cancel listener later show this same dialog again.
                        showLearnMoreDialog();
                        ticketsDialog.dismiss();
                    }
                });
        ticketsDialog = dialogBuilder.create();
        // Cancelling the tickets dialog ends the activity, because it is the root of the flow.
        ticketsDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Lets a hardware Enter on a focused button act like a click; only ACTION_UP is handled so
        // one key press fires once.
        ticketsDialog.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (ticketsDialog.findViewById(R.id.dialog_positiveButton).hasFocus()) {
                            // No true is returned here, so the key event is also left to default
                            // handling.
                            checkTickets(prizeTickets.getText().toString());
                        } else if (ticketsDialog.findViewById(R.id.dialog_negativeButton).hasFocus()) {
                            showLearnMoreDialog();
                            ticketsDialog.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        ticketsDialog.show();

        // With zero tickets available the count field, its label and the get-tickets button are
        // hidden, leaving only learn-more.
        if (prizeMemberMessage.getTicketsAvailable() == 0) {
            prizeTickets.setVisibility(View.GONE);
            TextView prizeTicketsLabel = (TextView) layout.findViewById(R.id.prize_tickets_label);
            prizeTicketsLabel.setVisibility(View.GONE);
            ticketsDialog.findViewById(R.id.dialog_positiveButton).setVisibility(View.GONE);
        }
        // The keyboard's Next action moves focus to the get-tickets button instead of leaving the
        // field.
        prizeTickets.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ticketsDialog.findViewById(R.id.dialog_positiveButton).requestFocusFromTouch();
                    return true;
                }
                return false;
            }
        });
        // Replaces the cancel listener set above; both end the activity.
        ticketsDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Prize.this.finish();
            }
        });
    }

    /**
     * Builds the prize-info request: the plain text "memberId|timestamp" (for member "abc", "abc|"
     * followed by DateUtils' timestamp) is Triple-DES encrypted, Base64 encoded, URL encoded and
     * passed as the q parameter of an https URL made from the host and path string resources.
     */
    private String formPrizeURL() {
        String prizesWebServiceURL;
        try {
            String TRIPdesCiphered;
            String infoRequest = memberId + "|" + DateUtils.getTimeStampQueries();
            TRIPdesCiphered = FieldEncryption.encryptTripleDES(infoRequest);
            TRIPdesCiphered = FieldEncryption.encode64(TRIPdesCiphered);
            prizesWebServiceURL = "https://" + getText(R.string.host).toString() + getText(R.string.prize_info_path).toString() + "?q="
                    + URLEncoder.encode(TRIPdesCiphered);
            return prizesWebServiceURL;
        } catch (UnsupportedEncodingException e) {
            // Any failure becomes a RuntimeException, which the worker thread's generic catch
            // turns into the server error message.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void parsePrizeXML(String url) throws SocketTimeoutException {
        PrizeAndroidSaxFeedParser prizeWebServiceParser = new PrizeAndroidSaxFeedParser(url);
        // Both parse calls use the same parser built from this URL; their results feed every
        // dialog that follows.
        prizeMemberMessage = prizeWebServiceParser.parsePrizeMember();
        prizeStringMessage = prizeWebServiceParser.parsePrizeStrings();
    }

    private void queryPrizeWebService() throws SocketTimeoutException {
        // Ids are refreshed from preferences first, since formPrizeURL embeds memberId.
        getPreferences();
        String prizeUrl = formPrizeURL();
        parsePrizeXML(prizeUrl);
    }

    /**
     * Builds the ticket request from 13 pipe-separated fields in this order: tickets, first name,
     * last name, address 1, address 2, city, state value, zip, email, authId, memberId, the
     * literal "3", timestamp; for 5 tickets the text begins "5|". It is then encrypted and encoded
     * the same way as formPrizeURL.
     */
    private String formGetTicketURL() {
        String getTicketsWebServiceURL;
        try {
            String TRIPdesCiphered;
            // Reads the contact dialog's fields directly, so it needs showContactInfo to have run;
            // the state is the value-array entry at the spinner's position, not the displayed
            // name.
            String infoRequest = tickets + "|" + firstNameField.getText().toString() + "|" + lastNameField.getText().toString() + "|"
                    + address1Field.getText().toString() + "|" + address2Field.getText().toString() + "|" + cityField.getText().toString() + "|"
                    + getState(stateSpinner.getSelectedItemPosition()) + "|" + zipField.getText().toString() + "|" + emailField.getText().toString()
                    + "|" + authId + "|" + memberId + "|" + "3" + "|" + DateUtils.getTimeStampQueries();
            TRIPdesCiphered = FieldEncryption.encryptTripleDES(infoRequest);
            TRIPdesCiphered = FieldEncryption.encode64(TRIPdesCiphered);
            getTicketsWebServiceURL = "https://" + getText(R.string.host).toString() + getText(R.string.prize_get_tickets_path).toString() + "?q="
                    + URLEncoder.encode(TRIPdesCiphered);
            return getTicketsWebServiceURL;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the parsed reply in ticketMessage for getTicketHandler to read once the thread
     * reports success.
     */
    private void parseGetTicketXML(String url) throws SocketTimeoutException {
        TicketAndroidSaxFeedParser getTicketWebServiceParser = new TicketAndroidSaxFeedParser(url);
        ticketMessage = getTicketWebServiceParser.parse();
    }

    private void queryGetTicketWebService() throws SocketTimeoutException {
        String getTicketUrl = formGetTicketURL();
        parseGetTicketXML(getTicketUrl);
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread and may touch dialogs; the worker thread only sends it a "result" flag.
     */
    final Handler getTicketHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean result = bundle.getBoolean("result");
            if (result) {
                try {
                    progress.dismiss();
                    // The server's own message is always shown; the activity closes only when both
                    // ticket counts in the reply are non-zero, otherwise the contact dialog stays
                    // open.
                    showMessage(ticketMessage.getMessage());
                    if (ticketMessage.getTotalTickets() != 0 && ticketMessage.getTickets() != 0) {
                        finish();
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.server_error));
                }
            } else {
                try {
                    // The progress dialog may already be gone if the user cancelled it, so a
                    // failure while dismissing is ignored before the error message is shown.
                    progress.dismiss();
                } catch (Exception e) {

                }
                // Shows the userMessage the worker thread set before posting false.
                showMessage();
            }
        }
    };

    /**
     * Handles the prize-info fetch on the UI thread: success shows the tickets dialog, and any
     * failure shows an error and closes the activity, since the flow cannot continue without the
     * data.
     */
    final Handler prizeHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean result = bundle.getBoolean("result");
            if (result) {
                try {
                    progress.dismiss();
                    // showPrizeDialog dereferences both parsed messages, so a missing or
                    // incomplete reply lands in the catch below.
                    showPrizeDialog();
                } catch (Exception e) {
                    showMessage(getString(R.string.server_error));
                    finish();
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {

                }
                showMessage();
                finish();
            }
        }
    };

    /**
     * Shows a progress dialog, then fetches prize data off the UI thread; prizeHandler receives
     * the outcome.
     */
    private void loadPrize() {
        loadDialog(getString(R.string.dialog_message_loading_prize_info));
        PrizeProgressThread prizeThread = new PrizeProgressThread(prizeHandler);
        prizeThread.start();
    }

    /**
     * Started from checkContactInfo once every field passes; getTicketHandler receives the
     * outcome.
     */
    private void getPrize() {
        loadDialog(getString(R.string.dialog_message_loading_getting_ticket));
        GetTicketProgressThread getTicketThread = new GetTicketProgressThread(getTicketHandler);
        getTicketThread.start();
    }

    /**
     * Shows the points total and explanation text; "Get tickets" and cancel both return to the
     * tickets dialog, while "Winners" opens WinnersList on top and leaves this dialog in place.
     */
    private void showLearnMoreDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_prizeinfo, null);
        dialogBuilder.setTitle(getString(R.string.dialog_title_prize_info));
        dialogBuilder.setContentView(layout);
        TextView prizeTotalPoints = (TextView) layout.findViewById(R.id.prize_total_points);
        TextView prizeExplanation = (TextView) layout.findViewById(R.id.prize_explanation);
        prizeTotalPoints.setText(prizeStringMessage.getTotalPoints());
        prizeExplanation.setText(prizeStringMessage.getExplanation());
        dialogBuilder.setPositiveButton(getString(R.string.button_dialog_get_tickets),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The learn-more dialog is dismissed before the tickets dialog is shown
                        // again, so only one of the two is on screen.
                        dialog.dismiss();
                        ticketsDialog.show();
                    }
                });
        dialogBuilder.setNeutralButton(getString(R.string.button_dialog_winners), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showWinners();
            }
        });
        learnMoreDialog = dialogBuilder.create();
        learnMoreDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ticketsDialog.show();
            }
        });
        learnMoreDialog.show();
    }

    /**
     * Builds the contact-info dialog, stores its fields in the activity's fields and prefills
     * them; the dialog has only a submit button, and cancelling returns to the tickets dialog
     * through setListeners.
     */
    private void showContactInfo() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_prizecontactinfo, null);
        dialogBuilder.setTitle(getString(R.string.dialog_title_prize));
        dialogBuilder.setContentView(layout);
        firstNameField = (EditText) layout.findViewById(R.id.prize_contact_info_first_name);
        lastNameField = (EditText) layout.findViewById(R.id.prize_contact_info_last_name);
        address1Field = (EditText) layout.findViewById(R.id.prize_contact_info_address);
        address2Field = (EditText) layout.findViewById(R.id.prize_contact_info_address2);
        cityField = (EditText) layout.findViewById(R.id.prize_contact_info_city);
        zipField = (EditText) layout.findViewById(R.id.prize_contact_info_zip);
        emailField = (EditText) layout.findViewById(R.id.prize_contact_info_email);
        stateSpinner = (Spinner) layout.findViewById(R.id.prize_contact_info_state_spinner);

        TextView dialogInstructions = (TextView) layout.findViewById(R.id.dialog_prize_contact_info_instructions);
        // The instructions string's format placeholder receives the chosen tickets count.
        dialogInstructions.setText(String.format(getString(R.string.dialog_prize_contact_info_instructions), tickets));

        // The spinner displays statesNames, while getState and getStateSelection use statesValues
        // at the same index, so the two arrays must stay in the same order.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_item, getResources().getStringArray(R.array.statesNames));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
        stateSpinner.setAdapter(spinnerArrayAdapter);
        dialogBuilder.setPositiveButton(getString(R.string.button_dialog_get_tickets), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkContactInfo();
            }
        });
        contactInfoDialog = dialogBuilder.create();
        // Must follow create(), because setListeners attaches key and cancel listeners to
        // contactInfoDialog.
        setListeners(layout);
        // Runs after the listeners are attached; setText does not change focus, so no verification
        // icon appears until the user leaves a field.
        prefillContactInfo();
        contactInfoDialog.show();
    }

    private void showWinners() {
        Intent i = new Intent(this, WinnersList.class);
        startActivity(i);
    }

    /**
     * Wires the contact dialog: Enter on the submit button, cancel back to the tickets dialog, and
     * per-field focus-loss checks that show a check or cross icon beside each field, looked up in
     * the given layout.
     */
    private void setListeners(final View layout) {
        contactInfoDialog.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (contactInfoDialog.findViewById(R.id.dialog_positiveButton).hasFocus()) {
                            checkContactInfo();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Cancelling contact info goes back to the tickets dialog rather than closing the
        // activity.
        contactInfoDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ticketsDialog.show();
            }
        });
        // Each field listener runs only when focus leaves the field; name, address and city pass
        // if non-empty, and the icon stays visible afterwards.
        firstNameField.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_first_name_verification);
                    if (firstNameField.getText().toString().length() > 0) {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                    }
                    verify.setVisibility(View.VISIBLE);
                }
            }
        });
        lastNameField.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_last_name_verification);
                    if (lastNameField.getText().toString().length() > 0) {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                    }
                    verify.setVisibility(View.VISIBLE);
                }
            }
        });
        address1Field.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_address_verification);
                    if (address1Field.getText().toString().length() > 0) {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                    }
                    verify.setVisibility(View.VISIBLE);
                }
            }
        });
        cityField.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_city_verification);
                    if (cityField.getText().toString().length() > 0) {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                    }
                    verify.setVisibility(View.VISIBLE);
                }
            }
        });
        // Moves focus from city to the state spinner, which is not the next field in the layout's
        // default focus order.
        cityField.setNextFocusDownId(stateSpinner.getId());
        stateSpinner.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_state_verification);
                    // Position 0 counts as no state chosen.
                    if (stateSpinner.getSelectedItemPosition() != 0) {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                    }
                    verify.setVisibility(View.VISIBLE);
                }
            }
        });
        zipField.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_zip_verification);
                    if (zipField.getText().toString().length() > 0) {
                        String zip = zipField.getText().toString();
                        // A zip passes when checkZip accepts it or checkPostalCode returns a
                        // non-empty result; only the second failure adds a toast, matching the
                        // rule in checkContactInfo.
                        if (VerifyFields.checkZip(zip)) {
                            verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                        } else if (VerifyFields.checkPostalCode(zip).equals("")) {
                            verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                            showMessage(getString(R.string.register_zip_not_valid));
                        } else {
                            verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                        }
                        verify.setVisibility(View.VISIBLE);
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                        verify.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        emailField.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ImageView verify = (ImageView) layout.findViewById(R.id.prize_contact_info_email_verification);
                    if (emailField.getText().toString().length() > 0) {
                        if (VerifyFields.checkEmail(emailField.getText().toString())) {
                            verify.setImageDrawable(getResources().getDrawable(R.drawable.image_checkmark));
                        } else {
                            verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                            showMessage(getString(R.string.register_email_not_valid));
                        }
                        verify.setVisibility(View.VISIBLE);
                    } else {
                        verify.setImageDrawable(getResources().getDrawable(R.drawable.image_crossmark));
                        verify.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // After email, focus goes to the dialog's submit button, and the Next action below
        // requests it explicitly.
        emailField.setNextFocusDownId(R.id.dialog_positiveButton);
        emailField.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    contactInfoDialog.findViewById(R.id.dialog_positiveButton).requestFocusFromTouch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copies each non-empty value from the server's member record into the form; empty values
     * leave the field as it is.
     */
    private void prefillContactInfo() {
        if (!prizeMemberMessage.getFirstName().equals("")) {
            firstNameField.setText(prizeMemberMessage.getFirstName());
        }
        if (!prizeMemberMessage.getLastName().equals("")) {
            lastNameField.setText(prizeMemberMessage.getLastName());
        }
        if (!prizeMemberMessage.getAddress1().equals("")) {
            address1Field.setText(prizeMemberMessage.getAddress1());
        }
        if (!prizeMemberMessage.getAddress2().equals("")) {
            address2Field.setText(prizeMemberMessage.getAddress2());
        }
        if (!prizeMemberMessage.getCity().equals("")) {
            cityField.setText(prizeMemberMessage.getCity());
        }
        if (!prizeMemberMessage.getState().equals("")) {
            // The stored state is mapped to a spinner position; an unknown value selects position
            // 0.
            stateSpinner.setSelection(getStateSelection());
        }
        if (!prizeMemberMessage.getPostalCode().equals("")) {
            zipField.setText(prizeMemberMessage.getPostalCode());
        }
        if (!prizeMemberMessage.getEmail().equals("")) {
            emailField.setText(prizeMemberMessage.getEmail());
        }
    }

    /**
     * Linear search of statesValues for the member's state, returning its index or 0 if the state
     * is empty or not found; for example, if statesValues[3] matches, the result is 3.
     */
    private int getStateSelection() {
        int selection = 0;
        if (!prizeMemberMessage.getState().equals("")) {
            String stateValues[] = getResources().getStringArray(R.array.statesValues);
            boolean found = false;
            int i = 0;
            while (i < stateValues.length && !found) {
                if (stateValues[i].equals(prizeMemberMessage.getState())) {
                    found = true;
                } else {
                    i++;
                }
            }
            if (found) {
                selection = i;
            }
        }
        return selection;
    }

    /**
     * Maps a spinner position to the parallel statesValues entry that is sent to the server.
     */
    private String getState(int position) {
        String[] stateValues = getResources().getStringArray(R.array.statesValues);
        return stateValues[position];
    }

    /**
     * Rejects "" and "0" with a no-tickets message, and non-numeric text or a count above
     * ticketsAvailable with a too-many message; for example, with 10 available "12" fails and "4"
     * sets tickets to 4 and moves on to contact info.
     */
    private void checkTickets(String ticketsText) {
        if (ticketsText.equals("") || ticketsText.equals("0")) {
            showMessage(getString(R.string.prize_no_tickets_error));
        } else {
            int requested;
            try {
                requested = Integer.parseInt(ticketsText);
            } catch (NumberFormatException e) {
                showMessage(getString(R.string.prize_more_tickets_error));
                return;
            }
            if (requested <= prizeMemberMessage.getTicketsAvailable()) {
                tickets = requested;
                ticketsDialog.dismiss();
                showContactInfo();
            } else {
                showMessage(getString(R.string.prize_more_tickets_error));
            }
        }
    }

    /**
     * Checks first name, last name, address 1, city, state, zip and email in that order and shows
     * only the first failure; address 2 is optional, and when everything passes the ticket request
     * starts.
     */
    private void checkContactInfo() {
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String address1 = address1Field.getText().toString();
        String city = cityField.getText().toString();
        String zip = zipField.getText().toString();
        String email = emailField.getText().toString();
        String state = (String) stateSpinner.getSelectedItem();
        if (firstName.length() < 1) {
            showMessage(getString(R.string.prize_first_name_not_valid));
        } else if (lastName.length() < 1) {
            showMessage(getString(R.string.prize_last_name_not_valid));
        } else if (address1.length() < 1) {
            showMessage(getString(R.string.prize_address_not_valid));
        } else if (city.length() < 1) {
            showMessage(getString(R.string.prize_city_not_valid));
        } else if (state.equals("")) {
            showMessage(getString(R.string.prize_state_not_valid));
        } else {
            String tempZip = VerifyFields.checkPostalCode(zip);
            // A zip is accepted if checkZip passes or checkPostalCode returns non-empty text.
            if (VerifyFields.checkZip(zip) || (!tempZip.equals(""))) {
                if (VerifyFields.checkEmail(email)) {
                    getPrize();
                } else {
                    showMessage(getString(R.string.register_email_not_valid));
                }
            } else {
                showMessage(getString(R.string.register_zip_not_valid));
            }
        }
    }

    /**
     * Missing preferences become empty strings rather than null, so the request strings never
     * contain "null".
     */
    private void getPreferences() {
        memberId = prefs.getString("member_id", "");
        authId = prefs.getString("auth_id", "");
    }

    private void showMessage(String message) {
        CustomToast toast = new CustomToast(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Shows the error text a worker thread stored through setMessage.
     */
    private void showMessage() {
        CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    private void setMessage(String msg) {
        userMessage = msg;
    }

    private boolean checkConnection() {
        return ConnectionUtils.isConnectedToAny(this);
    }

    /**
     * Fetches prize data in the background and always posts exactly one message to the handler,
     * with "result" true only when the query finished.
     */
    private class PrizeProgressThread extends Thread {

        Handler mHandler;

        PrizeProgressThread(Handler h) {
            mHandler = h;
        }

        public void run() {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                // A missing connection is reported as a normal false result, not an exception,
                // with its own message.
                boolean connected = checkConnection();
                if (!connected) {
                    setMessage(getString(R.string.internet_error));
                    b.putBoolean("result", false);
                } else {
                    queryPrizeWebService();
                    b.putBoolean("result", true);
                }
            } catch (SocketTimeoutException e) {
                b.putBoolean("result", false);
                setMessage(getString(R.string.timeout_error));
            } catch (Exception e) {
                setMessage(getString(R.string.server_error));
                b.putBoolean("result", false);
            } finally {
                // In finally so that the UI is always told and the progress dialog always handled;
                // if something other than an Exception escapes, the bundle has no "result" and
                // getBoolean reads it as false.
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same pattern as PrizeProgressThread, but submits the ticket request and reports to
     * getTicketHandler.
     */
    private class GetTicketProgressThread extends Thread {

        Handler mHandler;

        GetTicketProgressThread(Handler h) {
            mHandler = h;
        }

        public void run() {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                boolean connected = checkConnection();
                if (!connected) {
                    setMessage(getString(R.string.internet_error));
                    b.putBoolean("result", false);
                } else {
                    queryGetTicketWebService();
                    b.putBoolean("result", true);
                }
            } catch (SocketTimeoutException e) {
                b.putBoolean("result", false);
                setMessage(getString(R.string.timeout_error));
            } catch (Exception e) {
                setMessage(getString(R.string.server_error));
                b.putBoolean("result", false);
            } finally {
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds a new cancelable progress dialog only when none is showing; cancelling it does not
     * stop the worker thread, whose handler still runs and dismisses the dialog again.
     */
    private void loadDialog(String text) {
        if (!progress.isShowing()) {
            CustomProgressDialog.Builder dialogBuilder = new CustomProgressDialog.Builder(this);
            dialogBuilder.setMessage(text);
            progress = dialogBuilder.create();
            progress.setCancelable(true);
            progress.show();
        }
    }
}
