/*
 * Runs a subclass's web-service query on a background thread and reports the outcome through
 * whichever of three activity base types the context is. doInBackground checks connectivity, calls
 * queryWebService only when connected, and turns each kind of failure into a string resource that
 * it stores on the activity with setMessage. Parsing failures and unexpected exceptions also send
 * a crash report to the server. onPostExecute then runs on the UI thread, asks the activity to
 * show its message and any response message, and on a true result checks for an award.
 */
package gbis.gbandroid.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityMap;
import gbis.gbandroid.activities.base.GBPreferenceActivity;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.queries.CrashReportQuery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * Custom async task.
 */
public abstract class CustomAsyncTask extends AsyncTask<Object, Object, Boolean>
{
	/**
	 * Our context.
	 */
	private Context context;
	/**
	 * Show messages?
	 */
	private boolean showMessages;

	/**
	 * Initializes our context.
	 * 
	 * @param context context
	 */
	public CustomAsyncTask(Context context) {
		this.context = context;
		// The one-argument constructor always shows messages.
		this.showMessages = true;
	}
	
	/**
	 * Initializes our context.
	 * 
	 * @param context context
	 * @param showMessages show messages
	 */
	public CustomAsyncTask(Context context, boolean showMessages) {
		this.context = context;
		this.showMessages = showMessages;
	}
	
	/**
	 * Query the web service.
	 * 
	 * @return boolean
	 * @throws CustomConnectionException when connectivity issues
	 */
	protected abstract boolean queryWebService() throws CustomConnectionException, RequestParsingWSException;

	/**
	 * On async task post execute.
	 * 
	 * @param result task result
	 */
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// A context of any type other than the three activity types gets no message display and no
		// award check.
		if( context instanceof GBActivity ) {
			if( showMessages ) {
				((GBActivity) context).showMessage();
			}

			ResponseMessage re = ((GBActivity)context).getResponseObject();

			// A non-null response object adds its own response message after the general
			// showMessage call.
			if( re != null ) {
				((GBActivity) context).showMessage(re.getResponseMessage());
			}
		} else if( context instanceof GBActivityMap ) {
			if( showMessages ) {
				((GBActivityMap) context).showMessage();
			}

			ResponseMessage re = ((GBActivityMap)context).getResponseObject();

			if( re != null ) {
				((GBActivityMap) context).showMessage(re.getResponseMessage());
			}
		} else if( context instanceof GBPreferenceActivity ) {
			// GBPreferenceActivity gets only the general message, with no response-object message
			// and no award check.
			if( showMessages ) {
				((GBPreferenceActivity) context).showMessage();
			}
		} else {

		}

		// The award check runs only when doInBackground returned true, and only for GBActivity or
		// GBActivityMap.
		if(result) {
			if( context instanceof GBActivity ) {
				((GBActivity)context).checkAwardAndShow();
			} else if( context instanceof GBActivityMap ) {
				((GBActivityMap)context).checkAwardAndShow();
			}
		}

	}

	/**
	 * Do in background.
	 * 
	 * @param params arguments
	 * @return boolean
	 */
	protected Boolean doInBackground(Object... params) {
		boolean result = false;
		
		try {
			// With no network, queryWebService is never called and the task's result is false.
			if (!isConnected()) {
				if (context instanceof GBActivity) {
					((GBActivity) context).setMessage(context.getString(R.string.internet_error));
				} else if (context instanceof GBActivityMap) {
					((GBActivityMap) context).setMessage(context.getString(R.string.internet_error));
				} else if (context instanceof GBPreferenceActivity) {
					((GBPreferenceActivity) context).setMessage(context.getString(R.string.internet_error));
				} else {

				}

				result = false;
			} else {
				result = queryWebService();
			}
		} catch (CustomConnectionException e) {
			// A connection exception stores the timeout message but sends no crash report.
			String msg = context.getString(R.string.timeout_error);
			
			if (context instanceof GBActivity) {
				((GBActivity) context).setMessage(msg);
			} else if (context instanceof GBActivityMap) {
				((GBActivityMap) context).setMessage(msg);
			} else if (context instanceof GBPreferenceActivity) {
				((GBPreferenceActivity) context).setMessage(msg);
			} else {
				
			}
			
			result = false;
		} catch (RequestParsingWSException e) {
			String msg = context.getString(R.string.server_error);
			
			if (context instanceof GBActivity) {
				((GBActivity) context).setMessage(msg);
			} else if (context instanceof GBActivityMap) {
				((GBActivityMap) context).setMessage(msg);
			} else if (context instanceof GBPreferenceActivity) {
				((GBPreferenceActivity) context).setMessage(msg);
			} else {
				
			}
			
			// A crash report is sent only for parsing failures and unexpected exceptions. It runs
			// on this background thread, and any exception it raises is swallowed, so the result
			// stays false.
			sendCrashReport(msg, stackTraceToString(e));
			
			result = false;
		} catch (Exception e) {
			// Catches any other exception thrown by queryWebService, including one thrown by a
			// subclass.
			String msg = context.getString(R.string.main_screen_fatal_error);
			
			if (context instanceof GBActivity) {
				((GBActivity) context).setMessage(msg);
			} else if (context instanceof GBActivityMap) {
				((GBActivityMap) context).setMessage(msg);
			} else if (context instanceof GBPreferenceActivity) {
				((GBPreferenceActivity) context).setMessage(msg);
			} else {
				
			}
			
			sendCrashReport(msg, stackTraceToString(e));
			
			result = false;
		}
		
		return result;
	}

	/**
	 * Is connected?
	 * 
	 * @return boolean
	 */
	private boolean isConnected() {
		return ConnectionUtils.isConnectedToAny(context);
	}

	/**
	 * Sends crash report to the server.
	 * 
	 * @param msg message
	 * @param paramString crash report
	 */
	private void sendCrashReport(String msg, String paramString) {
		try {
			Type type = (new ReportTypeToken(this)).getType();
			
			CrashReportQuery<Object> rq = new CrashReportQuery<Object>(this.context, PreferenceManager.getDefaultSharedPreferences(this.context), type);
			
			// The report body is the user-facing message, a newline and then the full stack trace.
			// getBytes encodes it with the platform default charset.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(msg);
			stringBuilder.append("\n");
			stringBuilder.append(paramString);
			
			rq.getResponseObject(stringBuilder.toString().getBytes());
		} catch (Exception e) {
			// A failure while reporting is only printed, so it never reaches doInBackground.
			e.printStackTrace();
		}
	}

	/**
	 * Stack trace to string.
	 * 
	 * @param paramException exception
	 * @return string
	 */
	private static String stackTraceToString(Exception paramException) {
		StringWriter writer = new StringWriter();
		// Writes the whole stack trace, including any causes, into an in-memory buffer instead of
		// the console.
		paramException.printStackTrace(new PrintWriter(writer));
		
		return writer.toString();
	}
}
