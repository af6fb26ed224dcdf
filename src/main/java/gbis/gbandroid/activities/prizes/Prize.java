/*
 * Runs the member prize flow. A background load fetches the member's prize record and display
 * strings. A ticket dialog then asks how many tickets to spend, and a contact dialog collects
 * name, address, state, zip and email. A second background task sends the count together with that
 * contact data. Listeners move control from one dialog to the next: validateTicketCount opens the
 * contact form, validateContactForm starts the ticket request, and backing out of the contact form
 * reloads the prize and shows the ticket dialog again. member, prizeStrings and ticketCount are
 * set by earlier steps and read by later ones, so the prize load must finish before either dialog
 * is built.
 */
package gbis.gbandroid.activities.prizes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.PrizeMemberMessage;
import gbis.gbandroid.entities.PrizeResults;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.PrizeStringsMessage;
import gbis.gbandroid.entities.TicketMessage;
import gbis.gbandroid.queries.PrizeQuery;
import gbis.gbandroid.queries.TicketsQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;

public class Prize extends GBActivity {
	
	/**
	 * Number of tickets the user asked for. It is set only after validateTicketCount accepts the
	 * input, then read by the contact instructions and by the ticket request.
	 */
	private int ticketCount;

	// Dialogs
	Dialog contactDialog;
	/**
	 * The dialogs are kept in fields so that onRetainNonConfigurationInstance can pass whichever
	 * one is showing to the next activity instance.
	 */
	Dialog ticketsDialog;
	private Dialog prizeInfoDialog;

	// EditTexts
	EditText firstNameField;
	EditText lastNameField;
	EditText addressField;
	private EditText address2Field;
	EditText cityField;
	Spinner stateSpinner;
	EditText emailField;
	EditText zipField;
	
	// Prize info
	PrizeMemberMessage member;
	/**
	 * Set by loadPrizeInfo together with member. Supplies the text shown in the ticket dialog and
	 * the prize info dialog.
	 */
	private PrizeStringsMessage prizeStrings;
	
	// Tickets
	private TicketMessage ticketMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Holds a non-null array only when a dialog was showing at the last configuration change.
		// data[0] is the dialog code and data[1] is the dialog itself.
		Object[] data = (Object[]) getLastNonConfigurationInstance();
        if (data != null) {
        	// Codes match onRetainNonConfigurationInstance: 0 is the contact form, 1 is the ticket
        	// dialog, 2 is the prize info dialog. Each restored dialog is shown again instead of
        	// reloading.
        	if(((Integer)data[0]) == 0) {
            	contactDialog = (Dialog)data[1];
            	contactDialog.show();
            } else if(((Integer)data[0]) == 1) {
            	ticketsDialog = (Dialog)data[1];
            	ticketsDialog.show();
            } else if(((Integer)data[0]) == 2) {
            	prizeInfoDialog = (Dialog)data[1];
            	prizeInfoDialog.show();
            }
        } else {
        	// Fresh start, or no dialog was showing: fetch the prize data, which ends by opening
        	// the ticket dialog.
        	startLoadPrize();
        }
		
	}
	
	/**
	 * Packs at most one showing dialog into a two-slot array for the next instance. Returns null
	 * when none is showing, which makes onCreate reload the prize.
	 */
	public Object onRetainNonConfigurationInstance() {
        Object[] data = new Object[2];
        // If more than one dialog is showing, only the first in the order contact, tickets, info
        // is kept.
        if (contactDialog != null && contactDialog.isShowing()) {
        	data[0] = 0;
            data[1] = contactDialog;
            // The dialog is dismissed here and shown again by onCreate of the new instance.
            contactDialog.dismiss();
        } else if(ticketsDialog != null && ticketsDialog.isShowing()) {
        	data[0] = 1;
        	data[1] = ticketsDialog;
            ticketsDialog.dismiss();
        } else if(prizeInfoDialog != null && prizeInfoDialog.isShowing()) {
        	data[0] = 2;
        	data[1] = prizeInfoDialog;
        	prizeInfoDialog.dismiss();
        } else {
        	data = null;
        }
        return data;
    }

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setEditBoxHintConfiguration();
	}
	
	// UI related methods
	private void trackCurrentPage() {
		
		// Builds and shows the ticket dialog from prizeStrings and member, so it must run only
		// after loadPrizeInfo has filled them. Both the button and the keyboard action send the
		// typed count to validateTicketCount.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		final View dialog = mInflater.inflate(R.layout.dialog_prize, null);
		TextView prizeTitle = (TextView) dialog.findViewById(R.id.prize_title);
		TextView prizeDate = (TextView) dialog.findViewById(R.id.prize_date);
		TextView prizeLimit = (TextView) dialog.findViewById(R.id.prize_limit);
		final EditText ticketsField = (EditText) dialog.findViewById(R.id.prize_tickets);
		
		builder.setTitle(getString(R.string.dialog_title_prize));
		builder.setContentView(dialog);
		prizeTitle.setText(prizeStrings.getTitle());
		prizeDate.setText(prizeStrings.getDate());
		prizeLimit.setText(prizeStrings.getLimit());
		builder.setPositiveButton(getString(R.string.button_dialog_get_tickets),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				validateTicketCount(ticketsField.getText().toString());
			}
		});
		builder.setNegativeButton(getString(R.string.button_dialog_learn_more),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				trackEvent(getString(R.string.google_analytics_event_member_prize_learn_more));
				showPrizeInfoDialog();
			}
		});
		ticketsDialog = builder.create();
		// Cancelling the ticket dialog closes the whole activity.
		ticketsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface dialog) {
				finish();
			}
		});
		ticketsDialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Hides the soft keyboard when Back is released. The listener returns false so the
				// normal Back handling, and with it the cancel that finishes the activity, still
				// runs.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ticketsField.getWindowToken(), 0);
				}
				return false;
			}
		});
		ticketsDialog.show();
		// With no tickets available, the count field, its label and the get-tickets button are
		// hidden, leaving only the text and the learn-more button.
		if(member.getTicketsAvailable() == 0) {
			ticketsField.setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.prize_tickets_label)).setVisibility(View.GONE);
			ticketsDialog.findViewById(R.id.dialog_positiveButton).setVisibility(View.GONE);
		}
		ticketsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView tv, int id, KeyEvent event) {
				validateTicketCount(tv.getText().toString());
				return true;
			}
		});
		ticketsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		ticketsField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String textInput = s.toString();
				// Clears any input above the available count as soon as it is typed. For example,
				// with 3 available, typing "5" shows the error and empties the field. The clear
				// fires this watcher again with empty text, which the isEmpty check skips.
				if(!TextUtils.isEmpty(textInput) && Integer.parseInt(textInput) > member.getTicketsAvailable()) {
					showMessage(getString(R.string.prize_more_tickets_error));
					s.clear();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
	}

	// Background work	
	private void loadPrizeInfo() {
		
		Type responseType = new TypeToken<ResponseMessage<PrizeResults>>() { // The reply's type (its payload the results), as the parser reads it
		}.getType();
		
		final PrizeQuery<PrizeResults> query = new PrizeQuery<PrizeResults>(Prize.this, mPrefs, responseType);
		
		// Runs from LoadPrizeTask.queryWebService. Only the first member entry in the reply is
		// used.
		mResponseObject = query.getResponseObject();
		PrizeResults results = (PrizeResults)mResponseObject.getPayload();
		member = results.getPrizeMemberMessage().get(0);
		prizeStrings = results.getPrizeStringsMessage();
		
	}
	
	private void loadTickets() {
		
		Type responseType = new TypeToken<ResponseMessage<TicketMessage>>() { // The reply's type, as in loadPrize
		}.getType();
		
		final TicketsQuery<TicketMessage> query = new TicketsQuery<TicketMessage>(Prize.this, mPrefs, responseType);
		
		// Sends the chosen ticket count together with a member record built from the current
		// contact form fields.
		mResponseObject = query.getResponseObject(ticketCount, buildPrizeMemberMessage());
		ticketMessage = (TicketMessage) mResponseObject.getPayload();
		
	}
	
	private PrizeMemberMessage buildPrizeMemberMessage() {
		
		// Builds a fresh record from the contact form, not from the loaded member, so edits the
		// user made are what gets sent.
		PrizeMemberMessage member = new PrizeMemberMessage();
		
		member.setFirstName(firstNameField.getText().toString());
		member.setLastName(lastNameField.getText().toString());
		member.setAddress1(addressField.getText().toString());
		member.setAddress2(address2Field.getText().toString());
		member.setCity(cityField.getText().toString());
		// The spinner shows R.array.statesNames while the code is read from R.array.statesValues
		// at the same position, so the two arrays must stay index-aligned.
		member.setState(getStateCode(stateSpinner.getSelectedItemPosition()));
		member.setPostalCode(zipField.getText().toString());
		member.setEmail(emailField.getText().toString());
		
		return member;
		
	}
	
	private void startLoadPrize() {
		
		// Used at first launch and whenever the contact dialog is backed out of or cancelled. In
		// both cases it ends in a new ticket dialog.
		LoadPrizeTask loadTask = new LoadPrizeTask(this);
		loadTask.execute();
		loadDialog(getString(R.string.dialog_message_loading_prize_info), loadTask);
		
	}
	
	private void startGetTickets() {
		
		// Called only by validateContactForm after every field has passed.
		LoadTicketsTask loadTask = new LoadTicketsTask(this);
		loadTask.execute();
		loadDialog(getString(R.string.dialog_message_loading_getting_ticket));
		
	}
	
	// Dialogs
	final void showPrizeInfoDialog() {
		
		// Shows the prize's total points and explanation. The get-tickets button and cancelling
		// both finish the activity, and the winners button opens WinnersList.
		final gbis.gbandroid.views.CustomDialog.Builder builder = new gbis.gbandroid.views.CustomDialog.Builder(this, mTracker);
		final View dialog = mInflater.inflate(R.layout.dialog_prizeinfo, null);
		
		builder.setTitle(getString(R.string.dialog_title_prize_info));
		builder.setContentView(dialog);
		
		TextView prizeTotalPoints = (TextView) dialog.findViewById(R.id.prize_total_points);
		TextView prizeExplanation = (TextView) dialog.findViewById(R.id.prize_explanation);
		
		prizeTotalPoints.setText(prizeStrings.getTotalPoints());
		prizeExplanation.setText(prizeStrings.getExplanation());
		
		builder.setPositiveButton(getString(R.string.button_dialog_get_tickets),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				trackEvent(getString(R.string.google_analytics_event_member_prize_get_tickets));
				finish();
			}
		});
		builder.setNeutralButton(getString(R.string.button_dialog_winners),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				trackEvent(getString(R.string.google_analytics_event_member_prize_view_winners));
				openWinnersList();
			}
		});
		
		prizeInfoDialog = builder.create();
		prizeInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		prizeInfoDialog.show();
		
	}

	private void showContactInfoDialog() {
		
		// Creates the contact form and stores its fields in the activity's fields, which
		// buildPrizeMemberMessage and validateContactForm read later.
		final gbis.gbandroid.views.CustomDialog.Builder builder = new gbis.gbandroid.views.CustomDialog.Builder(this, mTracker);
		final View dialog = mInflater.inflate(R.layout.dialog_prizecontactinfo, null);
		
		builder.setTitle(getString(R.string.dialog_title_prize));
		builder.setContentView(dialog);
		
		firstNameField = ((EditText) dialog.findViewById(R.id.prize_contact_info_first_name));
		lastNameField = ((EditText) dialog.findViewById(R.id.prize_contact_info_last_name));
		addressField = ((EditText) dialog.findViewById(R.id.prize_contact_info_address));
		address2Field = ((EditText) dialog.findViewById(R.id.prize_contact_info_address2));
		cityField = ((EditText) dialog.findViewById(R.id.prize_contact_info_city));
		zipField = ((EditText) dialog.findViewById(R.id.prize_contact_info_zip));
		emailField = ((EditText) dialog.findViewById(R.id.prize_contact_info_email));
		stateSpinner = ((Spinner) dialog.findViewById(R.id.prize_contact_info_state_spinner));
		
		addToEditTextList(firstNameField);
		addToEditTextList(lastNameField);
		addToEditTextList(addressField);
		addToEditTextList(address2Field);
		addToEditTextList(cityField);
		addToEditTextList(emailField);
		addToEditTextList(zipField);
		
		TextView instructions = (TextView)dialog.findViewById(R.id.dialog_prize_contact_info_instructions);
		// The instructions text embeds ticketCount, which validateTicketCount sets before calling
		// this method.
		instructions.setText(String.format(getString(R.string.dialog_prize_contact_info_instructions), ticketCount));
		
		// Display names come from statesNames; getStateIndex and getStateCode translate to and
		// from statesValues.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_item,
				getResources().getStringArray(R.array.statesNames));
		adapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
		stateSpinner.setAdapter(adapter);

		builder.setPositiveButton(getString(R.string.button_dialog_get_tickets),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				validateContactForm();
			}
		});
		contactDialog = builder.create();
		
		// Must run after builder.create(), because the listeners are attached to contactDialog
		// itself.
		setContactFieldListeners(dialog);
		// Prefills from member, which the prize load has already filled.
		fillContactFields();

		contactDialog.show();
		
	}
	
	final void openWinnersList() {
		
		startActivity(new Intent(this, WinnersList.class));
	
	}
	
	// Listeners
	private void setContactFieldListeners(final View dialog) {
		
		// Back in the contact form returns to the ticket step rather than closing the activity.
		contactDialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if(event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();
						startLoadPrize();
					}
					// Both the down and the up event of Back are consumed, so the dialog's default
					// cancel does not also run. The reload happens once, on release.
					return true;
				}
				return false;
			}
		});
		// A cancel from any other source also goes back to the ticket step through a fresh prize
		// load.
		contactDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				startLoadPrize();
			}
		});
		firstNameField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					// Each field's focus listener passes the scroll content and that field to
					// positionFocusedBox when the field gains focus.
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_first_name));
				}
			}
		});
		lastNameField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_last_name));
				}
			}
		});
		
		addressField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_address));
				}
			}
		});
		cityField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_city));
				}
			}
		});
		// Moving down from city goes to the state spinner rather than to the next text field.
		cityField.setNextFocusDownId(stateSpinner.getId());
		stateSpinner.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_state_spinner));
				}
			}
		});
		zipField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_zip));
				}
			}
		});
		emailField.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					positionFocusedBox(dialog.findViewById(R.id.prize_contact_info_scroll_view_content), 
							dialog.findViewById(R.id.prize_contact_info_email));
				}
			}
		});
		// Moving down from email lands on the dialog's positive button.
		emailField.setNextFocusDownId(R.id.dialog_positiveButton);
		// The keyboard action on email submits the form the same way the button does.
		emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView tv, int id, KeyEvent event) {
				validateContactForm();
				return true;
			}
		});
		
	}
	
	// Helper methods
	private void fillContactFields() {
		
		// Only non-empty saved values are copied, so fields with no saved value keep their layout
		// defaults.
		if(!member.getFirstName().equals("")) {
			firstNameField.setText(member.getFirstName());
		}
		if(!member.getLastName().equals("")) {
			lastNameField.setText(member.getLastName());
		}
		if(!member.getAddress1().equals("")) {
			addressField.setText(member.getAddress1());
		}
		if(!member.getAddress2().equals("")) {
			address2Field.setText(member.getAddress2());
		}
		if(!member.getCity().equals("")) {
			cityField.setText(member.getCity());
		}
		if(!member.getState().equals("")) {
			// The spinner position comes from the saved state code, looked up in statesValues.
			stateSpinner.setSelection(getStateIndex());
		}
		if(!member.getPostalCode().equals("")) {
			zipField.setText(member.getPostalCode());
		}
		if(!member.getEmail().equals("")) {
			emailField.setText(member.getEmail());
		}

	}
	
	private int getStateIndex() {
		
		// Linear search of statesValues for the member's state code. Returns 0 when the code is
		// empty or not found. For example, a code matching the third entry gives 2.
		int index = 0;
		if(!member.getState().equals("")) {
			String[] states = getResources().getStringArray(R.array.statesValues);
			int i = 0;
			boolean found = false;
			// The loop stops on the first match, so if a code appears twice the earlier index
			// wins.
			while(i < states.length && !found) {
				if(states[i].equals(member.getState())) {
					found = true;
				} else {
					i++;
				}
			}
			if(found) {
				index = i;
			}
		}
		return index;
		
	}
	
	private String getStateCode(final int position) {
		
		// position comes from the spinner, which has one entry per statesNames item.
		return getResources().getStringArray(R.array.statesValues)[position];
	
	}
	
	// Validation
	private void validateTicketCount(final String CountText) {
		
		// For example, with 4 tickets available: "" or "0" gives the no-tickets error, "6" gives
		// the too-many error, and "3" sets ticketCount to 3 and moves on to the contact form.
		if(CountText.equals("") || Integer.parseInt(CountText) == 0) {
			showMessage(getString(R.string.prize_no_tickets_error));
		} else if(Integer.parseInt(CountText) > member.getTicketsAvailable()) {
			showMessage(getString(R.string.prize_more_tickets_error));
		} else {
			ticketCount = Integer.parseInt(CountText);
			// The ticket dialog is dismissed before the contact dialog opens, so only one is
			// showing at a time.
			ticketsDialog.dismiss();
			showContactInfoDialog();
		}
		
	}
	
	final boolean validateContactForm() {
		
		final String firstName = firstNameField.getText().toString();
		final String lastName = lastNameField.getText().toString();
		final String address = addressField.getText().toString();
		final String city = cityField.getText().toString();
		final String zip = zipField.getText().toString();
		final String email = emailField.getText().toString();
		final String state = (String) stateSpinner.getSelectedItem();
		
		// Checks run in order and stop at the first failure, so only one message appears. For
		// example, a blank first name reports only that field. The second address line is never
		// checked.
		if(firstName.length() <= 0) {
			showMessage(getString(R.string.prize_first_name_not_valid));
		} else if(lastName.length() <= 0) {
			showMessage(getString(R.string.prize_last_name_not_valid));
		} else if(address.length() <= 0) {
			showMessage(getString(R.string.prize_address_not_valid));
		} else if(city.length() <= 0) {
			showMessage(getString(R.string.prize_city_not_valid));
		} else if(state.equals("")) {
			showMessage(getString(R.string.prize_state_not_valid));
		} else {
			// The zip passes if checkZip accepts it or checkPostalCode returns a non-empty string.
			// Only when both fail is the zip error shown.
			final String postalCode = VerifyFields.checkPostalCode(zip);
			if(!VerifyFields.checkZip(zip) && postalCode.equals("")) {
				showMessage(getString(R.string.register_zip_not_valid));
			} else if(VerifyFields.checkEmail(email)) {
				startGetTickets();
				return true;
			} else {
				showMessage(getString(R.string.register_email_not_valid));
			}
		}
		
		// Returns true only when the ticket request was started.
		return false;
		
	}
	
	// Overrides
	@Override
	protected void setAdsAfterGPSServiceConnected() {
		
	}
	
	@Override
	protected String setAnalyticsPageName() {
		
		// Page name reported to analytics for this screen.
		return getString(R.string.google_analytics_page_member_prize_tickets);
		
	}
	
	// Background work Asynctasks
	private final class LoadPrizeTask extends CustomAsyncTask {
		
		public LoadPrizeTask(final GBActivity activity) {
			
			super(activity);
			
		}
		
		/**
		 * Loads the prize data and reports success. Any failure is left to CustomAsyncTask.
		 */
		protected final boolean queryWebService() {
			
			loadPrizeInfo();
			return true;
			
		}
		
		protected final void onPostExecute(final Boolean result) {
			
			super.onPostExecute(result);
			try {
				// Errors from dismissing the progress dialog are ignored, so the result is still
				// handled.
				progress.dismiss();
			} catch(Exception e) {}
			// On success the ticket dialog is built. Otherwise the activity closes, since the
			// dialogs need the loaded data.
			if (result) {
				trackCurrentPage();
			} else {
				finish();
			}
			
		}
		
		@Override
		protected final void onCancelled() {
			
			super.onCancelled();
			// Cancelling the prize load closes the activity.
			finish();
		}
		
	}
	
	private final class LoadTicketsTask extends CustomAsyncTask {
		
		public LoadTicketsTask(final GBActivity activity) {
			
			super(activity);
			
		}
		
		/**
		 * Submits the ticket request using ticketCount and the contact form contents.
		 */
		protected final boolean queryWebService() {
			
			loadTickets();
			return true;
			
		}
		
		protected final void onPostExecute(final Boolean result) {
			
			super.onPostExecute(result);
			try {
				progress.dismiss();
			} catch(Exception e) {}
			if (result) {
				// The activity finishes only when the reply has non-zero totals and non-zero
				// tickets. Otherwise it stays open after the progress dialog closes.
				if(ticketMessage.getTotalTickets() != 0 && ticketMessage.getTickets() != 0) {
					finish();
				}
			}
			
		}
		
	}

}
