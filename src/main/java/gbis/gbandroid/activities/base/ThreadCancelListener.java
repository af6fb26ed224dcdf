package gbis.gbandroid.activities.base;

import android.content.DialogInterface;

/** Cancelling GBActivity's progress dialog interrupts the thread it waits for (written from its caller). */
final class ThreadCancelListener implements DialogInterface.OnCancelListener {
	private final Thread thread;

	ThreadCancelListener(GBActivity activity, Thread thread) {
		this.thread = thread;
	}

	public void onCancel(DialogInterface dialog) {
		if (thread != null) {
			thread.interrupt();
		}
	}
}
