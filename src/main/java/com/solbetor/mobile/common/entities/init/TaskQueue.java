/*
 * Runs a set of InitTasks together and tells one listener when the whole set has finished or a
 * time limit has passed. Tasks are added or removed first. startTasks then registers a shared
 * completion callback on each task, runs the tasks on a shared cached thread pool and posts a
 * timeout runnable to the handler. Each task completion rechecks every task, and the listener is
 * told once all are COMPLETED or FAILED, or when the timeout marks the unfinished ones as timed
 * out. Afterwards isComplete, hasFatalFailures and getFailedTaskNames read the task states.
 */
package com.solbetor.mobile.common.entities.init;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {
    /**
     * Shared by every queue. A cached pool makes a new thread when none is idle, so tasks are not
     * held back behind one another.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public interface QueueStatusListener {
        void queueStatusChanged(final TaskQueue queue);
    }

    /**
     * Bound to the looper of the thread that creates the queue, which is where the timeout
     * runnable runs.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private final String TAG = TaskQueue.class.getCanonicalName() + ":" + System.identityHashCode(this);
    private String queueName;
    private InitTask.TaskCompletionCallback taskCallbackHandler = new InitTask.TaskCompletionCallback() {
        @Override
        public void notify(final InitTask task) {
            Log.d(TAG, "TaskCompletionCallback notify: " + queueName + " " + task.getTaskName());
            boolean allComplete = true;
            synchronized (tasks) {
                for (final InitTask taskToCheck : tasks) {
                    final int taskStatus = taskToCheck.getTaskStatus();
                    // Any other state, including CANCELED after an abort, keeps allComplete false,
                    // so an abort never reaches the listener through this callback.
                    if (taskStatus == InitTask.State.FAILED || taskStatus == InitTask.State.COMPLETED) {
                        continue;
                    } else {
                        allComplete = false;
                        Log.d(TAG, "TaskCompletionCallback notify: not all tasks complete in " + queueName + ", waiting");
                        break;
                    }
                }
            }

            // After a timeout the runner has already told the listener, so a late completion stays
            // silent here.
            if (allComplete && !timedOut) {
                Log.d(TAG, "TaskCompletionCallback notify: all tasks in " + queueName + " complete, notifying");
                handler.removeCallbacks(timeoutRunner);
                notifyQueueStatusChanged();
            }
        }
    };

    private long timeout;
    private QueueStatusListener queueStatusListener;
    private boolean tasksStarted;
    private volatile boolean timedOut;
    /**
     * Iteration must hold the list's own lock, as each loop here does, because the synchronized
     * wrapper only guards single calls.
     */
    private final List<InitTask> tasks = Collections.synchronizedList(new LinkedList<InitTask>());

    private Runnable timeoutRunner = new Runnable() {
        @Override
        public void run() {
            if (tasks != null) {
                timedOut = true;
                synchronized (tasks) {
                    for (final InitTask task : tasks) {
                        final int status = task.getTaskStatus();
                        // For example, with a 5000 ms limit, a task still RUNNING at 5 s becomes
                        // FAILED and is flagged as timed out, while finished tasks keep their
                        // state.
                        if (status != InitTask.State.FAILED && status != InitTask.State.COMPLETED) {
                            Log.d(TAG, queueName + "Marking " + task.getTaskName() + " as timed out");
                            task.timeout();
                        }
                    }
                }
                notifyQueueStatusChanged();
            }
        }
    };

    public TaskQueue(final long timeout, final QueueStatusListener queueStatusListener, final String queueName) {
        this.timeout = timeout;
        this.queueStatusListener = queueStatusListener;
        this.queueName = queueName;
    }

    private void notifyQueueStatusChanged() {
        if (queueStatusListener != null) {
            queueStatusListener.queueStatusChanged(TaskQueue.this);
        }
    }

    public void add(final InitTask task) {
        if (task == null) {
            return;
        }
        // Changes are only allowed before startTasks, because this task set is what completion is
        // judged against.
        if (tasksStarted) {
            throw new IllegalStateException("Cannot add a new task when the queue has started processing.");
        } else {
            Log.d(TAG, queueName + " adding " + task.getTaskName());
            tasks.add(task);
        }
    }

    public void remove(final InitTask task) {
        if (task == null) {
            return;
        }
        if (tasksStarted) {
            throw new IllegalStateException("Cannot remove a task when the queue has started processing.");
        } else {
            Log.d(TAG, queueName + " removing " + task.getTaskName());
            tasks.remove(task);
        }
    }

    /**
     * An empty queue counts as complete, and any CANCELED task makes the result false.
     */
    public boolean isComplete() {
        synchronized (tasks) {
            for (InitTask task : tasks) {
                final int taskStatus = task.getTaskStatus();
                if (taskStatus == InitTask.State.FAILED || taskStatus == InitTask.State.COMPLETED) {
                    //skip
                } else {
                    Log.d(TAG, queueName + " isComplete: false, " + task.getTaskName() + " still running");
                    return false;
                }
            }
        }

        Log.d(TAG, queueName + " isComplete: true");

        return true;
    }

    public boolean hasFatalFailures() {
        synchronized (tasks) {
            for (final InitTask task : tasks) {
                // Timed-out tasks are FAILED, so a hard-fail task that timed out also counts here.
                if (task.getTaskStatus() == InitTask.State.FAILED && task.isFailureFatal()) {
                    Log.d(TAG, queueName + " hasFatalFailures: " + task.getTaskName() + " has fatal failures");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list on each call, in queue order, and it includes timed-out tasks.
     */
    public List<String> getFailedTaskNames() {
        List<String> failedTaskNames = new ArrayList<>();
        synchronized (tasks) {
            for (final InitTask task : tasks) {
                if (task.getTaskStatus() == InitTask.State.FAILED) {
                    failedTaskNames.add(task.getTaskName());
                }
            }
        }
        return failedTaskNames;
    }

    public void startTasks() {
        Log.d(TAG, queueName + " startTasks");
        tasksStarted = true;
        // An empty queue reports straight away and posts no timeout.
        if (tasks.isEmpty()) {
            notifyQueueStatusChanged();
        } else {
            synchronized (tasks) {
                for (final InitTask task : tasks) {
                    // The check is made per task inside the loop, so tasks earlier in the list
                    // have already been handed to the executor when it throws.
                    if (task.getTaskStatus() != InitTask.State.NOT_STARTED) {
                        throw new IllegalStateException(
                                queueName + " Cannot start a queue that has at least one task started");
                    } else {
                        task.addCallback(taskCallbackHandler);
                        task.executeOnExecutor(executorService);
                    }
                }
            }
            // The time limit, in milliseconds as Handler.postDelayed takes it, counts from after
            // all tasks were launched.
            handler.postDelayed(timeoutRunner, timeout);
        }
    }

    /**
     * Cancels the timeout first so it cannot fire over the aborted tasks, then cancels each
     * unfinished task.
     */
    public void abort() {
        removeCallbacks();
        synchronized (tasks) {
            for (final InitTask task: tasks) {
                final int status = task.getTaskStatus();
                if (status != InitTask.State.FAILED && status != InitTask.State.COMPLETED) {
                    task.abort();
                }
            }
        }
    }

    private void removeCallbacks() {
        handler.removeCallbacks(timeoutRunner);
    }

    /**
     * Null-safe helper that removes the timeout only for a queue whose tasks are not all finished.
     */
    public static void removeCallbacks(final TaskQueue queue) {
        if (queue == null || queue.isComplete()) {
            return;
        }
        queue.removeCallbacks();
    }
}
