package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbetor.mobile.common.DataManagerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * the places searched for on the older search screen, newest first, kept per member (a guest has their own),
 * at most SearchConfig's number; a place searched for again moves to the top.
 */
public class SearchHistory {
    private final DataManagerDelegate session;
    private final SharedPreferences prefs;
    private final int max = new SearchConfig().getMaxRecentSearches();

    public SearchHistory(DataManagerDelegate session) {
        this.session = session;
        prefs = App.getInstance().getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    private String key() {
        String member = session.getMemberId();
        return "older_recent_searches_" + (member == null ? "" : member);
    }

    public List<String> getRecent() {
        List<String> recent = new Gson().fromJson(prefs.getString(key(), "[]"), new TypeToken<List<String>>() {
        }.getType());
        return recent == null ? new ArrayList<>() : recent;
    }

    public void add(String search) {
        List<String> recent = getRecent();
        recent.remove(search);
        recent.add(0, search);
        while (recent.size() > max) {
            recent.remove(recent.size() - 1);
        }
        prefs.edit().putString(key(), new Gson().toJson(recent)).apply();
    }
}
