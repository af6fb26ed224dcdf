package com.solbetor.mobile.webservices.simplewebservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.solbetor.mobile.common.di.ComponentProvider;
import com.solbetor.mobile.common.DataManager;
import com.solbetor.mobile.common.exception.InternalServerErrorException;
import com.solbetor.mobile.common.exception.InvalidAuthIdException;
import com.solbetor.mobile.webservices.WebServiceException;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.solbetor.mobile.common.utils.ErrorReporter;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.ResponseHandlerFactory;
import unnamed.ResponseProcessor;
import android.util.ArrayMap;
import android.util.LruCache;

public class SimpleWebServices {

    private static final String TAG = SimpleWebServices.class.getName();

    /**
     * Values for WebServiceEvent.status. notifyListener tests CANCELLED before ERROR, so a
     * cancelled event never reaches onWebServiceFailed.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_CANCELLED = 2;

    private static final int THREAD_POOL_SIZE = 10;
    private static final int MAX_CACHED_RESPONSES = 20;
    private static final String INVALID_AUTHENTICATION_ID = "invalid authentication id";
    private static final String INVALID_WEB_SERVICE_RESPONSE_NULL_OR_EMPTY_MESSAGE = "invalid web service response";
    private static final String INVALID_WEB_SERVICE_RESPONSE_INTERNAL_SERVER_ERROR = "internal server error";

    /**
     * At most ten queries run at once; further tasks wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private static final Map<String, WebServiceTask> runningTasks = new ArrayMap<>();
    private static final Map<String, WebServiceListener> webserviceListeners = new ArrayMap<>();
    /**
     * Holds events that finished while no listener was registered, keyed by request id, until
     * registerListener claims them.
     */
    private static final LruCache<String, WebServiceEvent> cachedResponses = new LruCache<>(MAX_CACHED_RESPONSES);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once at class initialization and used whenever a listener supplies no override handler.
     */
    private static CommonResponseHandler defaultCommonResponseHandler = ResponseHandlerFactory.getInstance().getCommonResponseHandler();

    private SimpleWebServices() {
    }

    public interface WebServiceListener {
        void onWebServiceResponse(WebServiceEvent event);

        void onWebServiceCanceled(WebServiceEvent event);

        void onWebServiceFailed(WebServiceEvent event);

        CommonResponseHandler overrideCommonResponseHandler();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventStatusTypes {}

    /**
     * One instance per task, filled in as the task runs. The same object is cached and passed to
     * every callback.
     */
    public static class WebServiceEvent {

        public Object extra;
        public String requestId;
        public Class type;
        public int status;
        public BaseQuery query;
        public ResponseMessage response;

        @Override
        public String toString() {
            return "WebServiceEvent{"
                    + "extra=" + extra
                    + ", requestId='" + requestId + '\''
                    + ", type=" + type
                    + ", status=" + status
                    + ", query=" + query
                    + ", response=" + response
                    + '}';
        }
    }

    /**
     * Registers an object as a listener for responses to web-services.
     * If the request is currently running, the listener is attached to it. If its response
     * remains in the cache, the response is passed to the listener on the main thread.
     *
     * @param request  - String used to identify web service requests. The same request id
     *                 will be included with every WebServiceEvent returned to a consumer.
     * @param listener - An Interface to handle response events.
     * @return True if the listener was attached to a running request or a cached response.
     */
    public static boolean registerListener(String request, WebServiceListener listener) {

        if (StringUtils.isEmpty(request) || listener == null) {
            return false;
        }

        // Lock order is webserviceListeners, then runningTasks, then cachedResponses. Other
        // methods take only one of these at a time; any new nesting must keep this order.
        synchronized (webserviceListeners) {
            synchronized (runningTasks) {
                // Attempt to attach the listener immediately so the consumer doesn't
                // miss the event
                if (isRunning(request)) {
                    addListener(request, listener);
                    return true;
                }

                // A cached event is removed as it is claimed, so it reaches one listener, once. If
                // the id is neither running nor cached, the listener is not stored and false is
                // returned.
                WebServiceEvent response;
                synchronized (cachedResponses) {
                    response = cachedResponses.remove(request);
                }

                if (response != null) {
                    addListener(request, listener);
                    // Posted rather than called directly, so the listener runs on the main thread
                    // after this call returns and outside the locks.
                    mainHandler.post(new ResponseNotifier(response));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes listeners.
     *
     * @param request The request id used to query web systems.
     * @return True if listener was found and removed.
     */
    public static boolean unregisterListener(String request) {
        // Only the listener is dropped. The task keeps running, and its event is cached when it
        // finishes.
        if (TextUtils.isEmpty(request)) {
            return false;
        }
        synchronized (webserviceListeners) {
            return webserviceListeners.remove(request) != null;
        }
    }

    /**
     * Takes a generalized query object to be called in background. Responses are returned when
     * the event is finished and the request is complete.
     *
     * @param query - The web service query to be called.
     * @return The generated request id.
     */
    public static String execute(BaseQuery<?> query) {
        return execute(query, null);
    }

    /**
     * Takes a generalized query object to be called in background. Responses are returned when
     * the event is finished and the request is complete.
     *
     * @param query    - The web service query to be called.
     * @param listener - An Interface to handle response events.
     * @return The generated request id.
     */
    public static String execute(BaseQuery<?> query, WebServiceListener listener) {
        return execute(query, null, listener);
    }

    /**
     * Takes a generalized query object to be called in background. Responses are returned when
     * the event is finished and the request is complete.
     *
     * @param query    - The web service query to be called.
     * @param extra    - Data that will be included with any WebServiceEvent for this request.
     * @param listener - An Interface to handle response events.
     * @return The generated request id.
     */
    public static String execute(BaseQuery<?> query, Object extra, WebServiceListener listener) {
        // The task must be in runningTasks before registerListener, or isRunning is false and the
        // listener is refused. Registering before executeOnExecutor puts the listener in place
        // before the task can finish. A null listener is refused, so the finished event goes to
        // the cache for a later registerListener.
        String requestId = UUID.randomUUID().toString();
        WebServiceTask request = new WebServiceTask(requestId, query, extra);
        synchronized (runningTasks) {
            runningTasks.put(requestId, request);
        }
        registerListener(requestId, listener);
        request.executeOnExecutor(EXECUTOR);
        return requestId;
    }

    /**
     * Cancels the attached WebServiceTask.
     * WebServiceTask.cancel method's mayInterruptIfRunning parameter is set to TRUE;
     *
     * @param requestId request identifying the task to be canceled.
     * @return indicates whether or not the task could be canceled.
     */
    public static boolean cancel(String requestId) {
        // Removing the task first makes isRunning false at once. After a successful cancel,
        // onCancelled removes it again harmlessly and notifies with STATUS_CANCELLED.
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }

        synchronized (runningTasks) {
            WebServiceTask task = runningTasks.get(requestId);
            if (task != null) {
                runningTasks.remove(requestId);
                return task.cancel(true);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the current state of internet access.
     *
     * @return true if an active connection to the internet is available.
     */
    public static boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) ComponentProvider.getComponent().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Checks to see if a response to a passed in request is currently running.
     *
     * @param request - A unique identifier for the sent request.
     * @return - TRUE if the request is currently running.
     */
    private static boolean isRunning(String request) {
        // A task still in the map does not count as running once it is cancelled or finished.
        synchronized (runningTasks) {
            WebServiceTask c = runningTasks.get(request);
            return c != null && !c.isCancelled() && !c.getStatus().equals(AsyncTask.Status.FINISHED);
        }
    }

    /**
     * Used to cache the result of a WebServiceTask after it has completed.
     */
    private static void cacheResponse(WebServiceEvent event) {
        if (event == null) {
            return;
        }

        synchronized (cachedResponses) {
            cachedResponses.put(event.requestId, event);
        }
    }

    /**
     * Cancellation wins, then a failed verification or STATUS_ERROR. A response with code 0 is
     * treated as failed even when status is success.
     */
    private static void notifyListener(WebServiceEvent response, WebServiceListener listener) {
        if (response == null || listener == null) {
            return;
        }

        if (response.status == STATUS_CANCELLED) {
            listener.onWebServiceCanceled(response);
        } else if (!verifyResponse(response.response) || response.status == STATUS_ERROR) {
            listener.onWebServiceFailed(response);
        } else {
            listener.onWebServiceResponse(response);
        }
    }

    private static void notifyListenersOnResponse(WebServiceEvent response) {
        notifyListenersOnResponse(response, false);
    }

    /**
     * delayed is true only for cached events posted by registerListener. Their common messages
     * were processed when the task finished, so they skip processCommonResponseObjects and reach
     * the common handler only once.
     */
    private static void notifyListenersOnResponse(WebServiceEvent response, boolean delayed) {

        WebServiceListener listener;
        synchronized (webserviceListeners) {
            // Removing the listener here means each registration receives at most one event.
            listener = webserviceListeners.remove(response.requestId);
        }

        if (delayed) {
            notifyListener(response, listener);
        } else {
            processCommonResponseObjects(response, listener);

            // If there is no listener, cache the event.
            if (listener == null) {
                cacheResponse(response);
            } else {
                notifyListener(response, listener);
            }
        }
    }

    private static class WebServiceTask extends AsyncTask<Void, Void, ResponseMessage<?>> {

        private final WebServiceEvent event = new WebServiceEvent();

        public WebServiceTask(String requestId, BaseQuery<?> query, Object extra) {
            event.requestId = requestId;
            event.type = query.getClass();
            event.query = query;
            event.extra = extra;
        }

        @Override
        protected ResponseMessage<?> doInBackground(Void... voids) {
            ResponseMessage<?> response = null;
            // Any exception leaves response null, which deliverResponse turns into STATUS_ERROR.
            // Only IllegalStateException is also sent to Crashlytics. A null query also yields a
            // null response.
            try {
                if (event.query != null) {
                    response = event.query.getResponseObject();
                }
                Log.d(TAG, response != null ? response.toString() : "null response");
            } catch (IllegalStateException e) {
                event.status = STATUS_ERROR;
                Crashlytics.logException(e);
            } catch (Exception e) {
                event.status = STATUS_ERROR;
            }

            return response;
        }

        @Override
        protected void onPostExecute(ResponseMessage<?> response) {
            deliverResponse(response);
        }

        protected void deliverResponse(ResponseMessage<?> response) {

            // The task leaves runningTasks before listeners are notified, so a registerListener
            // call from inside a callback does not see it as running.
            synchronized (runningTasks) {
                runningTasks.remove(event.requestId);
            }

            event.response = response;
            // Overwrites any status set in doInBackground; a null response always means
            // STATUS_ERROR.
            event.status = response != null ? STATUS_SUCCESS : STATUS_ERROR;

            notifyListenersOnResponse(event);
        }

        @Override
        protected void onCancelled() {
            synchronized (runningTasks) {
                runningTasks.remove(event.requestId);
            }
            event.status = STATUS_CANCELLED;
            notifyListenersOnResponse(event);
        }
    }

    /**
     * A listener's own handler takes precedence. With no listener, or no override, the default
     * handler receives the common messages. Events without a response body are skipped.
     */
    private static void processCommonResponseObjects(WebServiceEvent response, WebServiceListener listener) {
        CommonResponseHandler handler = null;
        if (listener != null) {
            handler = listener.overrideCommonResponseHandler();
        }

        if (handler == null) {
            handler = defaultCommonResponseHandler;
        }

        if (response != null && response.response != null) {
            ResponseProcessor.process(response.response, handler);
        }
    }

    /**
     * A response code of 0 is treated as a failed call and reported through logError.
     */
    private static boolean verifyResponse(ResponseMessage<?> response) {
        if (response == null || response.getResponseCode() == 0) {
            logError(response);
            return false;
        }
        return true;
    }

    private static void logError(ResponseMessage<?> response) {
        DataManager dataManager = ComponentProvider.getComponent().getDataManager();
        if (response == null || (response != null && response.getResponseCode() == 0)) {
            if (response != null && response.getResponseMessage() != null) {
                // Matching is case-insensitive and by substring: a message of " Invalid
                // Authentication ID." selects InvalidAuthIdException.
                String message = response.getResponseMessage().toLowerCase(Locale.ROOT).trim();

                if (message.contains(INVALID_AUTHENTICATION_ID)) {
                    ErrorReporter.report(new InvalidAuthIdException(dataManager.getMemberId(), dataManager.getAuthId()));
                } else if (message.contains(INVALID_WEB_SERVICE_RESPONSE_INTERNAL_SERVER_ERROR)) {
                    ErrorReporter.report(new InternalServerErrorException(dataManager.getMemberId(), dataManager.getAuthId()));
                } else {
                    ErrorReporter.report(new WebServiceException(response));
                }
            } else {
                // A null response or null message is reported with the generic text.
                ErrorReporter.report(new WebServiceException(INVALID_WEB_SERVICE_RESPONSE_NULL_OR_EMPTY_MESSAGE));
            }
        }
    }

    private static void addListener(String request, WebServiceListener listener) {
        // Empty ids are ignored rather than stored.
        if (!StringUtils.isEmpty(request)) {
            webserviceListeners.put(request, listener);
        }
    }

    private static class ResponseNotifier implements Runnable {

        private WebServiceEvent event;

        ResponseNotifier(WebServiceEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            notifyListenersOnResponse(event, true);
        }
    }
}
