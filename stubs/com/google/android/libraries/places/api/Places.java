// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
// Its client asks the local places service (the "places.server" setting, host:port, which the tests and the start command
// point at the local web services): GET /places/autocomplete?input&country, the places whose address holds the input.
// Without the setting (or the service) each request fails, as with no places service.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Places {
    private Places() {}

    /** A client of the local places service; a place it offered is fetched by its id. */
    public static PlacesClient createClient(Context context) {
        // Only ids returned by an earlier autocomplete of this same client can be fetched, whereas
        // the SDK's fetchPlace looks up any place id; the SDK also needs Places.initialize before
        // createClient, which this stub never asks for.
        Map<String, LatLng> offered = new ConcurrentHashMap<>();
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                return Tasks.call(ForkJoinPool.commonPool(), () -> {
                    String server = System.getProperty("places.server");
                    if (server == null) throw new IOException("No places service");
                    String url = "http://" + server + "/places/autocomplete?input=" + URLEncoder.encode(request.getQuery(), "UTF-8")
                            + (request.getCountry() == null ? "" : "&country=" + URLEncoder.encode(request.getCountry(), "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) throw new IOException("Places service: " + connection.getResponseCode());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        in.transferTo(out);
                    }
                    JSONArray places = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject place = places.getJSONObject(i);
                        offered.put(place.getString("place_id"), new LatLng(place.getDouble("lat"), place.getDouble("lng")));
                        predictions.add(prediction(place.getString("place_id"), place.getString("primary_text"), place.getString("secondary_text")));
                    }
                    return new FindAutocompletePredictionsResponse() {
                        @Override
                        public List<AutocompletePrediction> getAutocompletePredictions() {
                            return predictions;
                        }
                    };
                });
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                LatLng point = offered.get(request.getPlaceId());
                if (point == null) return Tasks.forException(new IllegalArgumentException("Unknown place " + request.getPlaceId()));
                // The place carries only its coordinates, whatever fields the request names.
                Place place = new Place() {
                    @Override
                    public LatLng getLatLng() {
                        return point;
                    }
                };
                return Tasks.forResult(new FetchPlaceResponse() {
                    @Override
                    public Place getPlace() {
                        return place;
                    }
                });
            }
        };
    }

    private static AutocompletePrediction prediction(String placeId, String primary, String secondary) {
        return new AutocompletePrediction() {
            @Override
            public String getPlaceId() {
                return placeId;
            }

            @Override
            public SpannableString getFullText(CharacterStyle style) {
                // The style argument is ignored and nothing is highlighted, whereas the SDK
                // applies the style to the parts of the text that match the query.
                return new SpannableString(primary + ", " + secondary);
            }

            @Override
            public SpannableString getPrimaryText(CharacterStyle style) {
                return new SpannableString(primary);
            }

            @Override
            public SpannableString getSecondaryText(CharacterStyle style) {
                return new SpannableString(secondary);
            }
        };
    }
}
