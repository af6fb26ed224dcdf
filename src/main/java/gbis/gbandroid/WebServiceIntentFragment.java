/*
 * Runs a query class off the main thread and returns its result to a callback held by a retained
 * fragment with no view. A caller gets the fragment with obtain, which reuses one found under the
 * tag and installs the callback, then calls runQuery. runQuery packs the query class, its
 * parameters and the fragment's receiver into an intent for the IntentService. The service builds
 * the query by reflection with the application context and the last known location, then executes
 * it. It sends the response, or null on failure, back through the receiver, which passes it to
 * whichever callback is current.
 */
package gbis.gbandroid;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.BaseQuery;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.RequestException;
import unnamed.ResponseException;

public final class WebServiceIntentFragment extends Fragment {
	public interface ResponseCallback {
		void onResponse(ResponseMessage<?> response);
	}
	
	/**
	 * IntentService runs onHandleIntent on a worker thread, one queued intent at a time, so
	 * query.execute can block without stalling the UI.
	 */
	public static class WebServiceIntentService extends IntentService {
		public WebServiceIntentService() {
			super(WebServiceIntentService.class.getName());
		}
		
		/**
		 * The extra keys written here must match the ones read back in onHandleIntent; the
		 * receiver travels as a Parcelable so the result can cross back to the fragment.
		 */
		public static Intent createIntent(final Context context,
				final Class<?> queryClass, final Serializable params,
				final ResultReceiver reciever) {
			final Intent intent = new Intent(context,
					WebServiceIntentService.class);

			intent.putExtra("queryclass", queryClass);
			intent.putExtra("params", params);
			intent.putExtra("reciever", reciever);

			return intent;
		}

		@Override
		protected void onHandleIntent(final Intent intent) {
			final Bundle parameters = intent.getExtras();

			if (parameters != null) {
				// Location is read when the intent is handled, not when it was created, so the
				// query gets the provider's latest fix at run time.
				final Location location = GBApplication.from(getApplicationContext()).getLocationProvider().getLastLocation();
				final Class<?> queryClass = (Class<?>) parameters.getSerializable("queryclass");
				final Serializable params = parameters.getSerializable("params");
				final ResultReceiver reciever = (ResultReceiver) parameters.getParcelable("reciever");
				ResponseMessage<?> response = null;

				try {
					// The query class is built through its (Context, Location) constructor
					@SuppressWarnings("unchecked")
					final Constructor<BaseQuery> queryConstructor = (Constructor<BaseQuery>) queryClass.getConstructor(Context.class,
							Location.class);
					final BaseQuery query = queryConstructor.newInstance(
							getApplicationContext(), location);

					if (query != null) {
						// Parameters are set before execute; a query class without a public
						// (Context, Location) constructor ends in NoSuchMethodException and leaves
						// response null.
						query.setParams(params);
						response = query.execute();
					}
				} catch (final RequestException e) {
					e.printStackTrace();
				} catch (final ResponseException e) {
					e.printStackTrace();
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				} catch (final Fragment.InstantiationException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				} catch (final InvocationTargetException e) {
					e.printStackTrace();
				} catch (final NoSuchMethodException e) {
					e.printStackTrace();
				} catch (final java.lang.InstantiationException e) {
					e.printStackTrace();
				}

				// The receiver is sent even when a step failed, so the callback still hears back,
				// with a null response; the result code is always 0.
				if (reciever != null) {
					final Bundle bundle = new Bundle();

					bundle.putSerializable("response", response);
					reciever.send(0, bundle);
				}
			}
		}
	}
	
	/**
	 * Reusing the fragment found under the tag lets a retained instance outlive an activity
	 * recreation; it only gets the new activity's callback, so a later response reaches the
	 * current screen.
	 */
	public static WebServiceIntentFragment obtain(final Activity activity, final String tag, final ResponseCallback callback) {
		final FragmentManager fm = activity.getFragmentManager();
		WebServiceIntentFragment frag = (WebServiceIntentFragment) fm.findFragmentByTag(tag);

		if (frag == null) {
			frag = new WebServiceIntentFragment();
						
			fm.beginTransaction().add(frag, tag).commit();
		}
		
		frag.setCallback(callback);
		
		return frag;
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the receiver, and any query it is waiting on, alive while
		// the activity is destroyed and recreated.
		setRetainInstance(true);
	}
	
	ResponseCallback callback;
	
	private void setCallback(final ResponseCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The Handler binds to the looper of the thread that constructs the fragment, so
	 * onReceiveResult runs there; with no callback set, the result is dropped.
	 */
	ResultReceiver receiver = new ResultReceiver(new Handler()) {
		@Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
			if (callback != null) {
				if (resultData != null) {
					callback.onResponse((ResponseMessage<?>) resultData.getSerializable("response"));
				} else {
					callback.onResponse(null);
				}
			}
		}
	};

	public final void runQuery(final Class<?> queryBuilderClass, final Serializable params) {		
		final Intent intent = WebServiceIntentService.createIntent(GBApplication.getInstance(),
				queryBuilderClass, params, receiver);

		GBApplication.getInstance().startService(intent);
	}
}
