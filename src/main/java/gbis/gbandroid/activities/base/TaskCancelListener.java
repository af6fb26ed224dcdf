package gbis.gbandroid.activities.base;

import android.content.DialogInterface;

import gbis.gbandroid.utils.CustomAsyncTask;

/** Cancelling GBActivity's progress dialog cancels the task it waits for (written from its caller). */
final class TaskCancelListener implements DialogInterface.OnCancelListener {
	private final CustomAsyncTask task;

	TaskCancelListener(GBActivity activity, CustomAsyncTask task) {
		this.task = task;
	}

	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			task.cancel(true);
		}
	}
}
