/*
 * Background task service that uploads stored station impressions as analytics events. onRunTask
 * groups the impressions by date, serializes each date's batch to JSON, and sends the batches in
 * events named "List" of at most 44 batches each, keyed "0", "1" and so on. scheduleTasks
 * registers either a periodic task every six hours or a one-off task that runs within a 30 to 60
 * second window. cancelTasks removes every task for this service.
 */
package gbis.gbandroid.analytics;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.App;
import unnamed.ActivityContext;
import unnamed.AnalyticsEvent;
import unnamed.ErrorLogger;
import unnamed.GsonHolder;
import unnamed.StationImpressions;

public class StationImpressionService extends GcmTaskService implements ActivityContext {

	/**
	 * Gson writes the date and entries under the JSON keys "Date" and "Entries".
	 */
	static class StationImpressionBatch {
		@SerializedName("Date")
		private String date;
		@SerializedName("Entries")
		private List<StationImpressions.Impression> entries;

		public StationImpressionBatch(String date, List<StationImpressions.Impression> entries) {
			this.date = date;
			this.entries = entries;
		}
	}

	/**
	 * The TypeToken type is passed to toJson so that Gson serializes using the batch's declared
	 * type.
	 */
	private static final Type batchType = new TypeToken<StationImpressionBatch>() {
	}.getType();

	@Override
	public int onRunTask(TaskParams taskParams) {
		int result = GcmNetworkManager.RESULT_SUCCESS;

		// Only a null params object reports failure; every other run reports success.
		if (taskParams == null) {
			result = GcmNetworkManager.RESULT_FAILURE;
		} else {
			Map<String, List<StationImpressions.Impression>> impressionBatches = StationImpressions.getImpressionsByDate();

			Map<String, String> params = new HashMap<>();
			// This is the index of the next batch within the current event, and it is also that
			// batch's map key.
			int positionInBatch = 0;

			for (String date : impressionBatches.keySet()) {
				StationImpressionBatch impressionBatch = new StationImpressionBatch(date, impressionBatches.get(date));
				String impressonBatchJson = GsonHolder.gson.toJson(impressionBatch, batchType);
				params.put(Integer.toString(positionInBatch), impressonBatchJson);
				positionInBatch++;

				// Send at most 44 batches per request
				if (positionInBatch % 44 == 0) {
					App.getInstance().getEventTracker().track(new AnalyticsEvent(this, "List", params));
					// A new map is made instead of clearing the old one, so the map already handed
					// to the event is not changed afterwards.
					params = new HashMap<>();
					positionInBatch = 0;
				}
			}

			// Sends the leftover batches. When the date count is zero or a multiple of 44, params
			// is empty and nothing more is sent.
			if (!params.isEmpty()) App.getInstance().getEventTracker().track(new AnalyticsEvent(this, "List", params));
		}

		return result;
	}

	public static void scheduleTasks(Context context, boolean oneOff) {
		Task task;
		if (!oneOff) {
			// setUpdateCurrent(true) replaces an already scheduled task with the same tag instead
			// of adding a second one.
			task = new PeriodicTask.Builder()
					.setService(StationImpressionService.class)
					.setUpdateCurrent(true)
					.setPeriod(TimeUnit.HOURS.toSeconds(6))
					.setTag("StationImpressionServiceRepeated")
					.setRequiredNetwork(2)
					.setRequiresCharging(false)
					.setPersisted(false)
					.build();
		} else {
			task = new OneoffTask.Builder()
					.setService(StationImpressionService.class)
					.setExecutionWindow(30, 60)
					.setUpdateCurrent(true)
					.setTag("StationImpressionServiceOneOff")
					.setRequiredNetwork(2)
					.setRequiresCharging(false)
					.setPersisted(false)
					.build();
		}


		// An IllegalArgumentException from scheduling is logged and not propagated to the caller.
		try {
			GcmNetworkManager.getInstance(context).schedule(task);
		} catch (IllegalArgumentException e) {
			ErrorLogger.log((Throwable) e);
		}
	}

	public static void cancelTasks(Context context) {
		try {
			GcmNetworkManager.getInstance(context).cancelAllTasks(StationImpressionService.class);
		} catch (IllegalArgumentException e) {
			ErrorLogger.log((Throwable) e);
		}
	}

	@Nullable
	@Override
	public String getScreenName() {
		// The service has no screen, so it returns no screen name.
		return null;
	}

	@Override
	public String getAnalyticsContext() {
		return "Stations_List";
	}

}
