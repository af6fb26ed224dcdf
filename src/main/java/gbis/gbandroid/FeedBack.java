/*
 * Shows a feedback dialog and sends the user's comments to the feedback service over HTTPS.
 * showFeedBackDialog builds the form, checks the input and calls sendFeedBack, which posts the
 * comments as Base64 text to a URL built by formFeedBackURL. parseCommentsXML reads the numeric
 * reply, and a reply of 1 counts as success. The member and auth ids are read from shared
 * preferences once, in the constructor, so a login made after construction is not seen by this
 * instance.
 */
package gbis.gbandroid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.utils.Base64;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.VerifyFields;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedBack {
	private Activity context;

	/**
	 * An empty memberId means no member is signed in. It then decides the sender label, whether
	 * the sender field can be edited, whether the email is checked and which URL parameter carries
	 * the sender.
	 */
	private String memberId;
	private String authId;

	/**
	 * Assigned by create() below. The focus listener reads this field only when focus changes,
	 * after that assignment.
	 */
	private CustomDialog dialog;
	private SharedPreferences prefs;

	public FeedBack(Activity context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		getPreferences();
	}

	public void showFeedBackDialog() {
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_feedback, null);
		final EditText sender = (EditText) layout
				.findViewById(R.id.feedback_sender);
		final EditText comments = (EditText) layout
				.findViewById(R.id.feedback_comments);
		// Guests must type an email address. For members the field is filled with memberId and
		// locked.
		if (memberId.equals("")) {
			final TextView senderLabel = (TextView) layout
					.findViewById(R.id.feedback_sender_label);
			senderLabel.setText(context
					.getString(R.string.dialog_feedback_sender_email));
		} else {
			sender.setText(memberId);
			sender.setEnabled(false);
		}

		dialogBuilder.setTitle(context.getString(R.string.dialog_title_feedback));
		dialogBuilder.setContentView(layout);

		// Set up the button
		dialogBuilder.setPositiveButton(
				context.getString(R.string.button_feedback_send),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only guests have their address checked, since a member's sender is fixed
						// to memberId.
						if (memberId.equals("") && !VerifyFields.checkEmail(sender.getText().toString())) {
							showMessage(context.getString(R.string.register_email_not_valid));
						} else if (comments.getText().length() > 1) {
							try {
								// The sender is Triple DES encrypted and then Base64 encoded
								// before it goes into the URL. If this throws, the stack trace is
								// printed and the dialog stays open.
								String member = FieldEncryption.encode64(FieldEncryption.encryptTripleDES(sender.getText().toString()));							
								sendFeedBack(member, comments.getText().toString());
								// Runs after sendFeedBack returns, whether or not the server
								// accepted the feedback, because sendFeedBack catches and reports
								// its own failures.
								dialog.dismiss();			
							} catch (Exception e) {
								e.printStackTrace();
							}							
						} else {
							showMessage(context.getString(R.string.feedback_error_empty));
						}
					}
				});

		dialogBuilder.setNegativeButton(
				context.getString(R.string.button_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		sender.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		dialog = dialogBuilder.create();
		// Members already have a locked sender, so the cursor starts in the comments box.
		if (memberId.equals("")) {
		} else {
			comments.requestFocus();
		}
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Runs the request in the calling click handler and reports the result with a toast. Every
	 * failure, whether network, HTTP, XML or a missing value, ends in the generic feedback_error
	 * message, and the connection is always disconnected.
	 */
	private void sendFeedBack(String sender, String comments) {
		HttpURLConnection conn = null;
		try {
			
            // We'll use a Base64 OutputStream to perform the encoding
			ByteArrayOutputStream out_bytes = new ByteArrayOutputStream();
			OutputStream ostream = new gbis.gbandroid.utils.Base64.OutputStream(out_bytes);
            // getBytes() uses the platform default charset.
            ostream.write(comments.getBytes());
            ostream.flush();
            // out_bytes is read only after the encoding stream has been flushed and closed.
            ostream.close();
			
			URL photoURL = new URL(formFeedBackURL(sender, comments));
            conn = (HttpURLConnection) photoURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(true);

            // Send POST output.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            OutputStreamWriter dostream = new OutputStreamWriter(conn.getOutputStream());
            try {
            dostream.write(out_bytes.toString());			
            dostream.flush();
            } finally {
            dostream.close();			
            }
			
			// The parser waits on the response, so the body must be fully written and closed
			// first.
			Integer[] photoMessage = parseCommentsXML(conn);
			// If the reply had no inner ReturnValue, the slot is null and unboxing throws. The
			// Throwable catch turns that into feedback_error.
			if (photoMessage[0] == 1) {
				showMessage(context.getString(R.string.feedback_sent));
			} else {
				showMessage(context.getString(R.string.feedback_error));
			}

		} catch (Throwable t) {
			showMessage(context.getString(R.string.feedback_error));
		} finally {
			if (conn != null)
				conn.disconnect();
		}

	}

	/**
	 * Exactly one of member_id or email holds the encrypted sender and the other is empty. For
	 * example, a guest gets "?member_id=&email=<enc>&a=<authId>". The comments argument is not put
	 * into the URL.
	 */
	private String formFeedBackURL(String sender, String comments) {
		String URL = null;
		try {   
			String member = "";
			String email = "";
			if (!memberId.equals("")) {
				member = sender;
			} else {
				email = sender;
			}
			URL = "https://" + context.getText(R.string.host).toString() + context.getText(R.string.feedback_path).toString() + "?member_id="
					+ URLEncoder.encode(member, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&a=" + URLEncoder.encode(authId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return URL;
	}
	
	/**
	 * Expects a ReturnValue element nested inside a ReturnValue root and stores its text as an
	 * Integer in a one-slot array. The anonymous listener can fill that array because it is final.
	 * The slot stays null if the element is absent.
	 */
	private static Integer[] parseCommentsXML(HttpURLConnection conn) 
	throws Exception {
		final Integer[] photoMessage = new Integer[1];
		RootElement root = new RootElement("ReturnValue");
		Element s = root.getChild("ReturnValue");
		s.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Text that is not a number throws NumberFormatException, which reaches
				// sendFeedBack's catch.
				photoMessage[0] = new Integer(body);
			};
		});
		InputStream in = conn.getInputStream();
		try {
			Xml.parse(in, Xml.Encoding.UTF_8, root
					.getContentHandler());
		} finally {
			in.close();
		}
		return photoMessage;
	}

	private void showMessage(String message) {
		CustomToast customToast = new CustomToast(context, message,
				Toast.LENGTH_LONG);
		customToast.show();
	}	

	private void getPreferences() {
		memberId = prefs.getString("member_id", "");
		authId = prefs.getString("auth_id", "");
	}	
}
