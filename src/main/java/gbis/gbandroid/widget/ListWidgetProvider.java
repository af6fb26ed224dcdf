/*
 * Home-screen widget provider that shows one gas station at a time from a list fetched for a saved
 * place, a typed city or postal code, the device location, or a favorites list. A per-widget alarm
 * starts UpdateService, which reads the widget's saved location text or favorite id from
 * preferences and starts a ListTask or FavoriteTask. That task's onPostExecute draws the result
 * through updateWidget. The next and previous buttons carry the whole station list serialized into
 * their intent together with the target index, so a tap redraws from those bytes without a new
 * query. The query and drawing code reads the static prefs, which onUpdate fills through
 * initialize when it is still null.
 */
package gbis.gbandroid.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import com.solbetor.mobile.init.ui.InitActivity;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavStationMessage;
import gbis.gbandroid.entities.FavStationResults;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.queries.FavStationListQuery;
import gbis.gbandroid.queries.ListQuery;
import gbis.gbandroid.services.GPSService;
import gbis.gbandroid.utils.VerifyFields;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListWidgetProvider extends GBWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The static query and drawing helpers read prefs without a null check, so this setup must
        // run before any scheduled refresh reaches them.
        if (prefs == null)
            initialize(context);
        // Each widget id gets its own alarm whose first run is immediate, so a newly added widget
        // loads right away.
        for (int appWidgetId : appWidgetIds)
            scheduleRefresh(context, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    /**
     * The alarm repeats every "widgetRefreshPreference" ms, default 60000 * 60 = 3,600,000 (one
     * hour), and first fires at once. Cancelling first keeps a single alarm for this
     * PendingIntent.
     */
    static void scheduleRefresh(Context context, int appWidgetId) {
        final PendingIntent pending = makeRefreshIntent(context, appWidgetId);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), PreferenceManager.getDefaultSharedPreferences(context).getInt("widgetRefreshPreference", 60000 * 60), pending);

    }

    /**
     * Turns the list into Java serialization bytes for an intent extra. Every element must be
     * Serializable, otherwise the IOException yields null. A null extra sends the next tap down
     * the reload path instead of the redraw path.
     */
    private static byte[] serializeStations( List<Station> listMessages) {
        ByteArrayOutputStream bos;
        try {

            bos = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(listMessages);
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static List<ListMessage> queryListMessages(Context context, String city, String state, String zip, GeoPoint point) {
        Type type = new ListMessageListType().getType();
        // The fuel type comes from "widgetFuelPreference", with "" when unset, and the payload is
        // cast to ListResults.
        ListResults results = (ListResults) (new ListQuery(context, prefs, type)).getResponseObject(city, state, zip, point, prefs.getString("widgetFuelPreference", "")).getPayload();
        return results.getListMessages();
    }

    private static List<FavStationMessage> queryFavStations(Context context, int favoriteId) {

        Type type = new FavStationListType().getType();
        FavStationResults results = (FavStationResults) (new FavStationListQuery(context, prefs, type)).getResponseObject(favoriteId, 1, 100).getPayload();
        return results.getFavStationMessage();
    }

    protected static void startCityZipThread(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, String cityZip) {

        ListTask asyncTask = new ListTask(context, appWidgetManager, appWidgetId, cityZip);
        asyncTask.execute();

    }

    protected static void startNearMeThread(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, GeoPoint point) {

        ListTask asyncTask = new ListTask(context, appWidgetManager, appWidgetId, point);
        asyncTask.execute();

    }

    protected static void startFavThread(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, int location) {

        FavoriteTask asyncTask = new FavoriteTask(context, appWidgetManager, appWidgetId, location);
        asyncTask.execute();

    }

    /**
     * getPlace looks up saved places for the text. A null or empty cursor means the text itself is
     * searched as a city or postal code, otherwise the first row is used. The cursor is closed on
     * both branches, here when it is empty and inside searchUsingPlaces when it is not.
     */
    private static void startSearchForPlace(Context mContext, AppWidgetManager appWidgetManager, int appWidgetId, String location) {

        Cursor places = getPlace(mContext, location);
       
        if (places == null) {
            startCityZipThread(mContext, appWidgetManager, appWidgetId, location);
        } else {
            if(places.getCount()>0){
            places.moveToFirst();
            searchUsingPlaces(mContext, appWidgetManager, appWidgetId, places);
            }else{
                places.close();
                startCityZipThread(mContext, appWidgetManager, appWidgetId, location);
            }
        }

    }

    protected static void searchUsingPlaces(Context mContext, AppWidgetManager appWidgetManager, int appWidgetId, Cursor places) {
        double lat = places.getDouble(places.getColumnIndex("table_column_latitude"));
        double lng = places.getDouble(places.getColumnIndex("table_column_longitude"));
        Log.e("Places", lat + ", " + lng);
        // A place whose latitude and longitude are both exactly 0 counts as having no coordinates
        // and falls back to its stored city/zip text. Otherwise the degrees become microdegrees,
        // e.g. 40.5 becomes 40500000.
        if (lat != 0 || lng != 0) {
            Log.e("Places3", lat + ", " + lng);
            startNearMeThread(mContext, appWidgetManager, appWidgetId, new GeoPoint((int) (lat * 1000000), (int) (lng * 1000000)));
        } else {
            String cityZip;
            cityZip = places.getString(places.getColumnIndex("table_column_city_zip"));
            Log.e("Places2", cityZip);
            startCityZipThread(mContext, appWidgetManager, appWidgetId, cityZip);
        }

        // The usage count is bumped on both branches and must be read before the cursor is closed
        // below.
        incrementFrequencyOfPlace(mContext, places.getString(places.getColumnIndex("table_column_name")));

        places.close();
    }

    /**
     * Decides whether the text is a postal code or "city, state" and runs one list query. The
     * point is passed to the query unchanged in every branch.
     */
    private static List<ListMessage> queryListForLocation( Context context, String location, GeoPoint point) {
        String city = "";
        String state = "";
        String postalCode = "";
        List<ListMessage> listMessages = null;
        try {

            // A text that parses as an int, such as "90210", is used as the postal code. Digit
            // strings too long for an int throw and fall through to the checks below.
            Integer.parseInt(location);
            postalCode = location;
            listMessages = queryListMessages(context, "", "", postalCode, point);
            
        } catch (NumberFormatException e1) {
            // A non-empty result from checkPostalCode is used as the postal code, and "" sends the
            // text on to city parsing.
            postalCode = VerifyFields.checkPostalCode(location);
            if (!postalCode.equals("")) {
                listMessages = queryListMessages(context, "", "", postalCode, point);
            } else {
                int indexOfComa = location.indexOf(",");
                if (indexOfComa != -1) {
                    city = location.substring(0, indexOfComa);
                    // "Austin, TX": the comma is at 6, the length 10 is above 9 and index 7 is a
                    // space, so the state is "TX". "Austin,TX" takes the next branch with the
                    // state "TX". "Austin," matches neither and is searched whole as the city.
                    if (location.length() > indexOfComa + 3 && location.substring(indexOfComa + 1, indexOfComa + 2).contains(" ")) {

                        state = location.substring(indexOfComa + 2);
                    } else if (location.length() > indexOfComa + 2 && !location.substring(indexOfComa + 1, indexOfComa + 2).contains(" ")) {
                        state = location.substring(indexOfComa + 1);
                    } else {
                        // no state part: the whole text is used as the city
                        city = location;
                    }
                    listMessages = queryListMessages(context, city, state, "", point);
                } else {
                    city = location;
                    listMessages = queryListMessages(context, city, state, "", point);
                }
            }
        }

        return listMessages;
    }
 /**
  * Any failure returns silently and leaves the widget as it was. This covers bad bytes, a rejected
  * class, or an index that updateWidget cannot wrap.
  */
 static   void updateWidgetFromBytes(Context self,AppWidgetManager appWidgetManager, int appWidgetId,byte[]bytes,int action) {

        List<Station>listMessages=null;

        try {
            // Deserialize the object
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            // resolveClass is checked for every class in the stream, so bytes naming any class
            // outside the allowed packages fail before that class is loaded.
            ObjectInputStream in = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isStationListClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in station list");
                    }
                    return super.resolveClass(desc);
                }
            };
            listMessages = (List<Station>) in.readObject();
            in.close();
            // The position extra already holds the stepped index, and updateWidget wraps one step
            // past either end.
            int stationIndex=action;
            updateWidget(self, appWidgetManager, appWidgetId, listMessages, stationIndex);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Strips leading array brackets and then checks the element class by package prefix. "[B" (a
     * primitive element) passes, and "[Ljava.util.ArrayList;" is reduced to "java.util.ArrayList",
     * which passes. A plain name like "java.util.ArrayList" goes straight to the prefix test.
     */
    private static boolean isStationListClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            // A single letter after the brackets is a primitive element type such as "[I" and is
            // accepted.
            if (name.length() == i + 1) {
                return true;
            }
            if (name.charAt(i) != 'L' || !name.endsWith(";")) {
                return false;
            }
            name = name.substring(i + 1, name.length() - 1);
        }
        return name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("java.math.")
                || name.startsWith("gbis.gbandroid.");
    }

    /** Refreshes the widget from its settings: its update service loads its stations again (written from the settings screen). */
    static void updateWidget(Context context, int appWidgetId) {
        // The intent has no list extra, so UpdateService takes its reload path for this widget.
        context.startService(new Intent(context, UpdateService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
    }

    /**
     * Builds the full widget layout from scratch and pushes it in one updateAppWidget call,
     * replacing what was shown before.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<Station> listMessages, int stationIndex) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list);

        // The settings, logo and refresh taps are wired before the list checks, so they work even
        // when the list is null or empty.
        views.setOnClickPendingIntent(R.id.appwidget_settings, makeClickIntent(context, appWidgetId, 0));

        views.setOnClickPendingIntent(R.id.appwidget_logo, makeClickIntent(context, appWidgetId, 1));

        views.setOnClickPendingIntent(R.id.appwidget_refresh, makeRefreshIntent(context, appWidgetId));

        if (listMessages != null) {

            // Only one step past either end is wrapped: with 5 stations, index 5 becomes 0 and -1
            // becomes 4. Any other index outside 0..4 makes get throw.
            if (stationIndex == listMessages.size()) {

                stationIndex = 0;
            }
            if (stationIndex == -1) {

                stationIndex = listMessages.size() - 1;
            }
            // For an empty list no station fields are set and the next and previous buttons are
            // not wired. A failed task passes such a list.
            if (listMessages.size() != 0) {
                Station station = listMessages.get(stationIndex);
                views.setTextViewText(R.id.appwidget_station_name, station.getStationName());
                // set the text for the views

                String gasType = prefs.getString("widgetFuelPreference", "");
                // A positive price is shown with two decimals plus the tenth-cent view for USA
                // stations, and one decimal otherwise. Zero or less shows "--" and hides the time.
                if (station.getPrice(context, gasType) > 0) {
                    if (station.getCountry().equals("USA")) {
                        views.setTextViewText(R.id.appwidget_price, "" + VerifyFields.doubleToScale(station.getPrice(context, gasType), 2));
                        views.setViewVisibility(R.id.appwidget_price_tenth_cent, View.VISIBLE);
                    } else {
                        views.setTextViewText(R.id.appwidget_price, "" + VerifyFields.doubleToScale(station.getPrice(context, gasType), 1));
                        views.setViewVisibility(R.id.appwidget_price_tenth_cent, View.GONE);

                    }
                    views.setTextViewText(R.id.appwidget_time, station.getTimeSpottedConverted(context, gasType));
                    views.setViewVisibility(R.id.appwidget_time, View.VISIBLE);

                } else {
                    views.setTextViewText(R.id.appwidget_price, "--");
                    views.setViewVisibility(R.id.appwidget_price_tenth_cent, View.GONE);
                    views.setViewVisibility(R.id.appwidget_time, View.INVISIBLE);
                }

                views.setTextViewText(R.id.appwidget_address, station.getAddress());

                // The state is appended only when it is non-null and non-empty, e.g. "Austin" and
                // "TX" give "Austin, TX".
                views.setTextViewText(R.id.appwidget_city, station.getCity() + (station.getState() == null || station.getState().equals("") ? "" : ", "
                        + station.getState()));

                String distanceText = "";

                // Only list results carry a distance, so favorite stations and zero distances
                // leave the field blank.
                if (station instanceof ListMessage && ((ListMessage) station).getDistance() != 0) {
                    try {
                        String distanceMetric = prefs.getString("widgetDistancePreference", "");

                        // "miles" shows miles, any other non-empty value converts to km by
                        // 1.609344 (2 mi becomes about 3.22 km), and an empty value picks by the
                        // station's country.
                        if (!distanceMetric.equals(""))

                            if (distanceMetric.equals("miles")) {
                                distanceText = VerifyFields.roundTwoDecimals(((ListMessage)station).getDistance()) + " mi";
                            } else {
                                distanceText = VerifyFields.roundTwoDecimals(((ListMessage)station).getDistance() * 1.609344) + " km";
                            }

                        else {
                            distanceText += (station.getCountry().equals("USA") ? VerifyFields.roundTwoDecimals(((ListMessage)station).getDistance()) + " mi" : VerifyFields.roundTwoDecimals(((ListMessage)station)
                                    .getDistance() * 1.609344) + " km");
                        }
                    } catch (Exception e) {

                    }
                }

                views.setTextViewText(R.id.appwidget_distance, distanceText);
                try {
                    // The drawable name is "logo_" plus the lowercased station name without
                    // spaces, hyphens or apostrophes, e.g. "Sun Gas-Mart" becomes
                    // "logo_sungasmart". A missing field throws and hides the icon.
                    Field field = R.drawable.class.getField("logo_" + station.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
                    int roundedImage = field.getInt(null);
                    views.setImageViewResource(R.id.appwidget_station_icon, roundedImage);
                    views.setViewVisibility(R.id.appwidget_station_icon, View.VISIBLE);

                } catch (Exception e) {
                    views.setViewVisibility(R.id.appwidget_station_icon, View.INVISIBLE);
                }

                // Register an onClickListener

                PendingIntent intentNext = makeNavigationIntent(context, stationIndex, appWidgetId, listMessages, 1);
                // Next and previous each carry the whole list and the target index, so the tap
                // redraws without a network query.
                views.setOnClickPendingIntent(R.id.appwidget_button_next, intentNext);

                intentNext = makeNavigationIntent(context, stationIndex, appWidgetId, listMessages, -1);
                views.setOnClickPendingIntent(R.id.appwidget_button_prev, intentNext);

            }
        } else {

            // A null list shows ERROR and a toast while the three buttons wired above stay active.
            views.setTextViewText(R.id.appwidget_station_name, "ERROR");
            Toast.makeText(context, "Error ", Toast.LENGTH_SHORT).show();
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * This starts UpdateService without a "list" extra, so both the refresh tap and the alarm
     * trigger a full reload for the saved location or favorite. The widget id as request code
     * gives each widget its own PendingIntent, since intents that differ only in extras match.
     */
    private static PendingIntent makeRefreshIntent(Context context, int appWidgetId) {

        Intent active = new Intent(context, UpdateService.class);
        active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getService(context, appWidgetId, active, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Type 0 opens ListWidgetConfiguration in a new task, since the click starts outside any
     * activity. Type 1 opens InitScreen, and anything else yields null. The different target
     * classes keep the two PendingIntents apart, and the widget id as request code keeps each
     * widget's own, so drawing one widget does not cancel another's.
     */
    private static PendingIntent makeClickIntent(Context context, int appWidgetId, int intentType) {
        Intent intentClick = null;
        PendingIntent pendingIntent = null;

        switch (intentType) {
        case 0:

            intentClick = new Intent(context, ListWidgetConfiguration.class);
            intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            break;
        case 1:

            intentClick = new Intent(context, InitActivity.class);
            break;

        default:
            return null;
        }

        pendingIntent = PendingIntent.getActivity(context, appWidgetId, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);

        return pendingIntent;

    }

    /**
     * Every navigation PendingIntent uses request code 0. The data path made from the widget id
     * and the step (e.g. ".../7/-1") keeps the next and previous intents of each widget distinct.
     */
    private static PendingIntent makeNavigationIntent(Context context, int stationIndex, int appWidgetId, List<Station> listMessages, int step) {
        Intent intentNext;
        PendingIntent intentNextPendingIntent;
        intentNext = new Intent(context, ChangeStationService.class);

        intentNext.putExtra("list", serializeStations(listMessages));
        intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentNext.setData(Uri.withAppendedPath(Uri.parse("SolbeTorAndroid://widget/id/"), String.valueOf(appWidgetId) + "/" + step));

        // Index 0 stepped back gives -1 and the last index stepped forward gives the size, and
        // updateWidget wraps both.
        if (step == 1) {
            stationIndex += 1;
        } else if (step == -1) {
            stationIndex -= 1;
        }

        intentNext.putExtra("position", stationIndex);

        // FLAG_UPDATE_CURRENT replaces the list and position extras each time the widget is
        // redrawn, so a tap always uses the latest list.
        intentNextPendingIntent = PendingIntent.getService(context, 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        return intentNextPendingIntent;
    }

    public static class ChangeStationService extends Service {
        @Override
        public void onStart(Intent intent, int startId) {
            // Expects the extras to be present. With no list bytes (serialization failed) this
            // path searches the LocationDisplayed_ text directly and does not read the favorite id
            // or the near-me setting.
            Bundle b = intent.getExtras();
            int appWidgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            int action = b.getInt("position", 0);
            byte[] list = b.getByteArray("list");

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            if (list == null) {

                // Uses the provider's static prefs, so it depends on the provider having been
                // initialized in this process.
                SharedPreferences preferences = prefs;
                String location = preferences.getString("LocationDisplayed_" + appWidgetId, "");
                startSearchForPlace(this, appWidgetManager, appWidgetId, location);
            } else
                ListWidgetProvider.updateWidgetFromBytes(this, appWidgetManager, appWidgetId, list, action);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
    public static class FavoriteTask extends AsyncTask<Object, Object, Boolean> {
        private Context context;
        private List<FavStationMessage> favStations;

        private AppWidgetManager appWidgetManager;

        private int appWidgetId;
        private int location;

        public FavoriteTask(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int location) {
            this.context = context;
            this.appWidgetManager = appWidgetManager;
            this.appWidgetId = appWidgetId;
            this.location = location;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            List<Station> list = new ArrayList<Station>();
            // On success the favorites are copied into a Station list. On failure an empty list is
            // drawn, which rewires the buttons but shows no station.
            if (result == true) {

                int i = 0;
                int size = favStations.size();
                while (i < size) {
                    list.add(favStations.get(i));
                    i++;
                }

            } else {
                Log.e("GBAPP", "error");
            }
            ListWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId, list, 0);
        }

        protected boolean queryWebService() throws CustomConnectionException {
            // Returns true whenever the query did not throw, and doInBackground turns any
            // exception into false.
            boolean worksImNoLawyer = true;
            favStations = queryFavStations(context, location);

            return worksImNoLawyer;
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            boolean result = false;

            try {
                // Every exception is swallowed here, so a failed query reaches onPostExecute only
                // as false.
                result = queryWebService();
            } catch (CustomConnectionException e) {

            } catch (Exception e) {

            }

            return result;
        }
    }
    /**
     * The constructor used decides the search: a cityZip text, a GeoPoint, or neither, in which
     * case the task reports failure.
     */
    public static class ListTask extends AsyncTask<Object, Object, Boolean> {
        private Context context;
        private List<ListMessage> listMessages;

        private AppWidgetManager appWidgetManager;

        private int appWidgetId;
        private String cityZip;
        private GeoPoint point;

        public ListTask(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

            init(context, appWidgetManager, appWidgetId);

        }

        public ListTask(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String cityZip) {
            this.cityZip = cityZip;
            init(context, appWidgetManager, appWidgetId);
        }

        private void init(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
            this.context = context;
            this.appWidgetManager = appWidgetManager;
            this.appWidgetId = appWidgetId;
        }

        public ListTask(Context context, AppWidgetManager appWidgetManager, int appWidgetId, GeoPoint point) {
            this.point = point;
            init(context, appWidgetManager, appWidgetId);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            List<Station> list = new ArrayList<Station>();
            if (result == true) {

                int i = 0;
                int size = listMessages.size();
                while (i < size) {
                    list.add(listMessages.get(i));
                    i++;
                }

            } else {
                Log.e("GBAPP", "error");
            }
            ListWidgetProvider.updateWidget(context, appWidgetManager, appWidgetId, list, 0);
        }

        protected boolean queryWebService() throws CustomConnectionException {
            boolean worksImNoLawyer = false;
            // With no point the task uses 0,0, which lets a cityZip search proceed and makes a
            // point-only search fail below.
            if (point == null)
                point = new GeoPoint(0, 0);

            // A cityZip text takes precedence over the point, which is still passed along to the
            // query.
            if (cityZip != null) {
                listMessages = queryListForLocation(context, cityZip, point);
            } else if (point.getLatitudeE6() != 0 && point.getLongitudeE6() != 0) {
                listMessages = queryListMessages(context, "", "", "", point);
            } else {
                return worksImNoLawyer;
            }

            return true;
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            boolean result = false;

            try {
                result = queryWebService();
            } catch (CustomConnectionException e) {

            } catch (Exception e) {

            }

            return result;
        }
    }

    public static class UpdateService extends Service {

        /**
         * Both fields are static, so the most recent onStart's widget id is the one that the
         * delayed near-me handler redraws.
         */
        private static SharedPreferences preferences;
        private static int appWidgetId;

        @Override
        public void onCreate() {
            super.onCreate();
            // Set before bindGpsService and before any onStart, which reads these preferences.
            preferences = PreferenceManager.getDefaultSharedPreferences(UpdateService.this);

            // Binding completes asynchronously, so gpsService stays null until onServiceConnected
            // runs.
            bindGpsService();
        }

        @Override
        public void onStart(Intent intent, int startId) {
            Bundle b = intent.getExtras();
            appWidgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            int action = intent.getIntExtra("position", 0);
            byte[] list = intent.getByteArrayExtra("list");

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            Log.e("WIDGET", appWidgetId + " ");
            // List bytes mean a redraw. Otherwise a non-zero favorite id loads favorites, the
            // near-me label triggers a GPS refresh, and any other text is searched as a place.
            if (list == null) {
                String location = preferences.getString("LocationDisplayed_" + appWidgetId, "");

                int favoriteLocation = preferences.getInt("LocationFavorite_" + appWidgetId, 0);
                if (favoriteLocation == 0) {
                    if (location.equals(res.getString(R.string.widget_location_displayed_nearme))) {
                        // Right after onCreate the binding may not be connected yet, and then the
                        // near-me refresh for this start is skipped.
                        if (gpsService != null)
                            refreshNearMeLocation();
                    } else {
                        startSearchForPlace(UpdateService.this, appWidgetManager, appWidgetId, location);
                    }
                } else {

                    startFavThread(UpdateService.this, appWidgetManager, appWidgetId, favoriteLocation);
                }

            } else
                ListWidgetProvider.updateWidgetFromBytes(this, appWidgetManager, appWidgetId, list, action);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Shares the bound service through the static gpsService, which the static location
         * helpers also read.
         */
        private ServiceConnection serviceConnection = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder service) {
                gpsService = ((GPSService.GPSBinder) service).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
                gpsService = null;
            }

        };
        static GPSService gpsService;

        private void bindGpsService() {
            try {
                Intent serv = new Intent(this, GPSService.class);
                // The location update time is half the refresh interval, 1,800,000 ms with the
                // default of 3,600,000.
                serv.putExtra(GPSService.LOCATION_UPDATE_TIME, preferences.getInt("widgetRefreshPreference", 60000 * 60) / 2);

                bindService(serv, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Log.e("ERRORSISIMO", "asi es papa " + e);
                e.printStackTrace();
            }
        }

        /**
         * Created with the service's main-thread looper when the service is constructed, so
         * handleMessage runs on the main thread. It runs once the timeout thread finishes and
         * searches again with the newer fix.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(UpdateService.this);
                // Assumes the GPS binding is still connected when the message arrives about 20 s
                // later.
                if (gpsService.getSelfLocation() != null) {
                    Location currentLocation = gpsService.getSelfLocation();

                    GeoPoint currentlocationGeo = new GeoPoint((int) (currentLocation.getLatitude() * 1000000), (int) (currentLocation.getLongitude() * 1000000));
                    Log.e("GPSCLOCLTHREAD ", "tercero " + currentlocationGeo + " " + System.currentTimeMillis() + " " + gpsService.getSelfLocation());
                    startNearMeThread(UpdateService.this, appWidgetManager, appWidgetId, currentlocationGeo);
                } else {
                    Toast.makeText(UpdateService.this, "turn on your GPS", Toast.LENGTH_SHORT).show();
                }
                gpsService.stopLocationListener();
            }

        };

        /**
         * Searches at once with the current or last known location, then stops the listener and
         * starts the timeout thread. That thread restarts updates at 1000 ms and later triggers a
         * second search through the handler.
         */
        final void refreshNearMeLocation() {
            int location_update_time = preferences.getInt("widgetRefreshPreference", 60000 * 60) / 2;

            gpsService.startLocationListener(location_update_time);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(UpdateService.this);

            Log.e("WIDGETLISTGPS", "retrieving gps " + System.currentTimeMillis());
            Location loc = UpdateService.getSelfLocation();
            if (loc == null) {
                Log.e("WIDGETLISTGPS", "segundo");
                loc = getLastKnownLocation();
            }

            GeoPoint currentLocation;
            if (loc != null) {
                currentLocation = new GeoPoint((int) (loc.getLatitude() * 1000000), (int) (loc.getLongitude() * 1000000));
            } else {
                // With no location the search uses 0,0, which ListTask treats as no location, so
                // an empty list is drawn.
                currentLocation = new GeoPoint(0, 0);
            }

            Log.e("WIDGETLISTGPS", "gps2 " + currentLocation + " " + System.currentTimeMillis());
            startNearMeThread(UpdateService.this, appWidgetManager, appWidgetId, currentLocation);

            gpsService.stopLocationListener();
            startLocationTimeout();
        }

        protected static Location getSelfLocation() {
            if (gpsService != null)

                Log.e("GPSBinder", "este es el mservice " + gpsService.toString());
            else {
                Log.e("GPSBinder", "mservice es null");
            }

            return gpsService != null ? gpsService.getSelfLocation() : null;
        }

        protected static Location getLastKnownLocation() {
            return gpsService != null ? gpsService.getLastKnownLocation() : null;
        }

        private void startLocationTimeout() {
            LocationTimeoutThread locationTimeoutThread = new LocationTimeoutThread(handler);
            locationTimeoutThread.start();
        }

        /**
         * Sleeps 10000 ms, starts location updates every 1000 ms, sleeps 10000 ms more and then
         * messages the handler, about 20 s in all. On an interrupt the message is still sent.
         */
        private final class LocationTimeoutThread extends Thread {

            int timeoutMillis;
            Handler handler;

            LocationTimeoutThread(Handler handler) {
                this.handler = handler;
                timeoutMillis = 10000;

            }

            @Override
            public final void run() {
                try {
                    Log.e("GPSCLOCLTHREAD ", "entrando");
                    sleep(timeoutMillis);
                    gpsService.startLocationListener(1000L);
                    sleep(timeoutMillis);
                    Log.e("GPSCLOCLTHREAD ", "saliendo");

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posts to the handler on the service's main thread, where the second near-me
                // search runs.
                handler.sendEmptyMessage(0);
            }
        }
    }
}
