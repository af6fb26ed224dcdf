/*
 * Builds a search box on the platform SearchView whose drop-down mixes three lists held by
 * SuggestionsAdapter: fixed extra entries such as a location row, recent searches pushed by a
 * RecentSearchesManager, and typed autocomplete results given to setSuggestions. Text edits report
 * a new two-character prefix to SearchViewListener.onQueryPrefix, and the results handed to
 * setSuggestions then refilter the adapter. Each filter pass has QueryProvider build a fresh
 * SuggestionCursor from the lists, and a click reads the Suggestion back from that cursor's row.
 * setSearchableInfo, directly or through applySearchable, must run before the other setters,
 * because it creates the adapter.
 */
package gbis.gbandroid.ui.stationsearch;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.AutoCompMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.RecentSearchesManager;
import unnamed.ViewHolder;

public class GBSearchView2 extends SearchView implements RecentSearchesManager.Listener,
		View.OnFocusChangeListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	private SearchViewListener searchViewListener;
	private RecentSearchesManager recentSearchesManager;
	/**
	 * Created in setUp; it stays null until setSearchableInfo has run.
	 */
	private SuggestionsAdapter suggestionsAdapter;
	/**
	 * Trimmed text from the last onQueryTextChange call, used to tell a new prefix from typing
	 * that extends the old one.
	 */
	private String previousQuery = "";

	public GBSearchView2(Context context) {
		super(context);
	}

	public GBSearchView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void applySearchable(SearchManager searchManager,
			ComponentName componentName) {
		SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(componentName);
		setSearchableInfo(searchableInfo);
	}

	@Override
	public void setSearchableInfo(SearchableInfo searchable) {
		super.setSearchableInfo(searchable);
		// Each new SearchableInfo replaces the adapter and its lists with fresh ones, so any
		// recent searches loaded earlier are dropped.
		setUp();
	}

	private void setUp() {
		this.setInputType(65712);
		this.setImeOptions(301989888);
		this.setOnQueryTextListener(this);
		this.setOnSuggestionListener(this);
		this.setOnQueryTextFocusChangeListener(this);
		this.suggestionsAdapter = new SuggestionsAdapter(getContext());
		this.setSuggestionsAdapter(this.suggestionsAdapter);
		// The location entry gets extra id 0, which sets it apart from typed and recent rows,
		// whose extraId stays -1.
		addLocationSuggestion();
	}

	private void addLocationSuggestion() {
		String title = getContext().getString(
				R.string.component_search_view_suggestion_find_gas_near_me);
		this.suggestionsAdapter.addExtraSuggestion(0, title,
				R.drawable.ic_device_access_location_found);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (this.searchViewListener != null) {
			this.searchViewListener.onQuerySubmitted(query);
		}
		// Returning true marks the submit as handled, so SearchView does not launch its own search
		// intent.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty text arriving right after a query of two or more characters is ignored and
		// previousQuery is kept, so the existing typed suggestions survive.
		if (this.previousQuery.length() >= 2 && "".equals(newText)) {
			return true;
		}
		String trimmedText = newText.trim();
		// Shrinking below two characters drops typed results, but only if something was typed
		// before and the adapter has rows.
		if ((trimmedText.length() < 2 && this.suggestionsAdapter.getCount() > 0 && this.previousQuery
				.length() != 0)) {
			this.suggestionsAdapter.clearTypedSuggestions();
		} else if ((trimmedText.length() >= 2 && this.previousQuery.length() <= trimmedText
				.length())
				&& ((!trimmedText.contains(this.previousQuery)) || this.previousQuery
						.length() < 2)
				&& this.searchViewListener != null) {
			// Example: "" then "a" asks for nothing; "ab" asks for "ab" because the old query was
			// shorter than two; "abc" contains "ab", so no call; replacing it with "xbc" asks for
			// "xb".
			this.searchViewListener.onQueryPrefix(trimmedText.substring(0, 2));
		}
		this.previousQuery = trimmedText;

		// False lets SearchView go on with its default suggestion handling for the new text.
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		if (this.searchViewListener != null) {
			GBSearchView2.SuggestionCursor cursor = this.suggestionsAdapter
					.getSuggestionCursor();
			// The adapter's current cursor is the one the last filter pass built, so position
			// indexes the rows the user sees.
			cursor.moveToPosition(position);
			GBSearchView2.Suggestion suggestion = cursor.getSuggestion();
			this.searchViewListener.onSuggestionClicked(suggestion);
		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (this.searchViewListener != null) {
			this.searchViewListener.onFocusChanged(hasFocus);
		}
	}

	public final void setSuggestions(List<AutoCompMessage> entries) {
		if (entries != null && this.suggestionsAdapter != null) {
			// Locks the same monitor as the adapter's synchronized methods and QueryProvider, so a
			// filter pass never reads the typed list half rebuilt.
			synchronized (this.suggestionsAdapter) {
				if (this.suggestionsAdapter.getCount() > 0) {
					this.suggestionsAdapter.clearTypedSuggestions();
				}

				for (int i = 0, l = entries.size(); i < l; i++) {
					AutoCompMessage acm = entries.get(i);
					String suggestion = getContext().getString(
							R.string.component_search_view_suggestion_format,
							acm.getPrimaryText(), acm.getSecondaryText());
					this.suggestionsAdapter.addQuerySuggestion(suggestion);
				}
			}
			if (entries.size() > 0) {
				this.suggestionsAdapter.notifyDataSetChanged();
			} else {
				this.suggestionsAdapter.notifyDataSetInvalidated();
			}
			// Refiltering on the current query has QueryProvider build a new cursor that includes
			// the new typed entries.
			this.suggestionsAdapter.getFilter().filter(this.getQuery());
		}
	}

	private void setRecentSearches(List<String> entries) {
		if (entries == null || entries.size() < 0) {
			return;
		}

		// Needs the adapter from setUp, so setRecentSearchesManager must come after
		// setSearchableInfo. The list is cleared and refilled, so it mirrors the manager's latest
		// entries.
		synchronized (this.suggestionsAdapter) {
			if (this.suggestionsAdapter.recentSuggestions.size() > 0) {
				this.suggestionsAdapter.recentSuggestions.clear();
			}
			for (String query : entries) {
				Suggestion suggestion = new Suggestion();
				suggestion.text = query;
				suggestion.iconResId = R.drawable.ic_device_access_time;
				this.suggestionsAdapter.addRecentSuggestion(suggestion);
			}
		}
		return;
	}

	public final void collapseSearch() {
		if (!isIconified()) {
			// Iconifying first collapses the field; clearing focus then hides the keyboard and
			// sends onFocusChange(false).
			setIconified(true);
		}
		clearFocus();
	}

	public GBSearchView2.SearchViewListener getSearchViewListener() {
		return this.searchViewListener;
	}

	public void setSearchViewListener(
			GBSearchView2.SearchViewListener listener) {
		this.searchViewListener = listener;
	}

	public RecentSearchesManager getRecentSearchesManager() {
		return this.recentSearchesManager;
	}

	public void setRecentSearchesManager(RecentSearchesManager manager) {
		this.recentSearchesManager = manager;
		// Registers for later updates and loads the current list at once; manager must not be
		// null.
		manager.setListener(this);
		setRecentSearches(manager.getRecentSearches());
	}

	@Override
	public SuggestionsAdapter getSuggestionsAdapter() {
		return this.suggestionsAdapter;
	}

	@Override
	public final void onRecentSearchesUpdated(final List<String> entries) {
		setRecentSearches(entries);
	}

	public final class SuggestionsAdapter extends ResourceCursorAdapter {
		private final List<Suggestion> typedSuggestions = new ArrayList<Suggestion>();
		private final List<Suggestion> extraSuggestions = new ArrayList<Suggestion>();
		private final List<Suggestion> recentSuggestions = new ArrayList<Suggestion>();

		public SuggestionsAdapter(Context context) {
			// The initial empty SuggestionCursor keeps getSuggestionCursor's cast valid before the
			// first filter pass.
			super(context, R.layout.view_autocomplete_row,
					new SuggestionCursor(), false);
			setFilterQueryProvider(new QueryProvider());
		}

		@Override
		public final Cursor getCursor() {
			// Always hands out the cast SuggestionCursor, so framework code and callers see the
			// same type.
			return getSuggestionCursor();
		}

		@Override
		public final void bindView(View view, Context context, Cursor cursor) {
			if (cursor instanceof GBSearchView2.SuggestionCursor) {
				GBSearchView2.Suggestion suggestion = ((GBSearchView2.SuggestionCursor) cursor)
						.getSuggestion();
				TextView tv = (TextView) ViewHolder.get(view,
						R.id.view_autocomplete_row_text);
				ImageView imageView = (ImageView) ViewHolder.get(view,
						R.id.view_autocomplete_row_image);
				tv.setText(suggestion.text);
				// Suggestion's default icon is -1, so rows with no icon clear the image a recycled
				// row may still show.
				if (suggestion.iconResId > 0) {
					imageView.setImageResource(suggestion.iconResId);
				} else {
					imageView.setImageDrawable(null);
				}
			}
		}

		public final void addQuerySuggestion(String value) {
			Suggestion suggestion = new Suggestion();
			suggestion.text = value;
			suggestion.iconResId = R.drawable.ic_action_search_holo_light;
			addTypedSuggestion(suggestion);
		}

		private synchronized void addTypedSuggestion(Suggestion suggestion) {
			this.typedSuggestions.add(suggestion);
		}

		public final synchronized void addExtraSuggestion(int id, String value, int icon) {
			// Negative ids are reserved, since -1 is the default extraId that marks a row as not
			// being an extra.
			if (id < 0) {
				throw new RuntimeException(
						"Extras ids must not be negative");
			}
			Suggestion suggestion = new Suggestion();
			suggestion.extraId = id;
			suggestion.text = value;
			suggestion.iconResId = icon;
			this.extraSuggestions.add(suggestion);
		}

		public final synchronized void addRecentSuggestion(Suggestion suggestion) {
			this.recentSuggestions.add(suggestion);
		}

		public final List<Suggestion> getTypedSuggestions() {
			return this.typedSuggestions;
		}

		public final List<Suggestion> getExtraSuggestions() {
			return this.extraSuggestions;
		}

		public final List<Suggestion> getRecentSuggestions() {
			return this.recentSuggestions;
		}

		public final synchronized void clearTypedSuggestions() {
			this.typedSuggestions.clear();
		}

		public final GBSearchView2.SuggestionCursor getSuggestionCursor() {
			return (GBSearchView2.SuggestionCursor) super.getCursor();
		}

		@Override
		public final Cursor swapCursor(Cursor cursor) {
			// Any cursor that is not a SuggestionCursor, null included, is ignored, so the
			// adapter's cursor is always a SuggestionCursor.
			if (cursor instanceof GBSearchView2.SuggestionCursor) {
				return super.swapCursor(cursor);
			}
			return null;
		}

		@Override
		public final void changeCursor(Cursor cursor) {
			if (cursor instanceof GBSearchView2.SuggestionCursor)
				super.changeCursor(cursor);
		}

		public final class QueryProvider implements FilterQueryProvider {

			@Override
			public final Cursor runQuery(CharSequence search) {
				SuggestionCursor suggestionCursor = new SuggestionCursor();
				if (search == null) {
					return suggestionCursor;
				}
				String searchText = search.toString().trim()
						.toLowerCase(Locale.ENGLISH);
				synchronized (SuggestionsAdapter.this) {
					// Empty text shows the extra entries first and then every recent search, since
					// any string starts with "". Non-empty text shows matching recents and then
					// matching typed results.
					if (TextUtils.isEmpty(searchText)) {
						addTypedSuggestions(suggestionCursor);
						addRecentMatches(suggestionCursor, searchText);
					} else {
						ArrayList<String> matchedRecents = addRecentMatches(
								suggestionCursor, searchText);
						addExtraMatches(suggestionCursor, matchedRecents, searchText);
					}
				}

				return suggestionCursor;
			}

			private void addTypedSuggestions(SuggestionCursor suggestionCursor) {
				// Adds each extra suggestion, not the typed list, in the order the extras were
				// added.
				for (Suggestion suggestion : getExtraSuggestions()) {
					suggestionCursor.addSuggestion(suggestion);
				}
			}

			private ArrayList<String> addRecentMatches(
					SuggestionCursor suggestionCursor, String search) {
				ArrayList<String> recentMatches = new ArrayList<String>(
						getRecentSuggestions().size());
				for (Suggestion recent : getRecentSuggestions()) {
					// Every recent text is collected, matching or not, so typed results equal to
					// any recent search are skipped later.
					recentMatches.add(recent.text);
					if (recent.text.toLowerCase(Locale.ENGLISH).startsWith(search)) {
						suggestionCursor.addSuggestion(recent);
					}
				}
				return recentMatches;
			}

			private void addExtraMatches(SuggestionCursor suggestionCursor,
					ArrayList<String> recentMatches, String search) {
				// add the typed suggestions matching the supplied search that
				// weren't in recents
				for (Suggestion suggestion : getTypedSuggestions()) {
					if (suggestion.text.toLowerCase(Locale.ENGLISH).startsWith(
							search)) {
						// Exact, case-sensitive text comparison: "Austin, TX" typed is skipped
						// only if a recent search has that same text.
						if (!recentMatches.contains(suggestion.text)) {
							suggestionCursor.addSuggestion(suggestion);
						}
					}
				}
			}
		}
	}

	public static final class SuggestionCursor extends MatrixCursor {
		public static final String[] COLUMNS = { "_id", "extraid",
				"suggestion", "resid" };

		public SuggestionCursor() {
			super(COLUMNS);
		}

		public final void addSuggestion(GBSearchView2.Suggestion suggestion) {
			// newRow is called before getCount, so each _id comes from the row count and rises
			// with every row added.
			newRow().add(Integer.valueOf(getCount()))
					.add(Integer.valueOf(suggestion.extraId))
					.add(suggestion.text)
					.add(Integer.valueOf(suggestion.iconResId));
		}

		/**
		 * Reads the row the cursor is positioned on, so callers must move it to a valid row first.
		 */
		public final GBSearchView2.Suggestion getSuggestion() {
			Suggestion suggestion = new Suggestion();
			suggestion.extraId = getInt(getColumnIndex("extraid"));
			suggestion.text = getString(getColumnIndex("suggestion"));
			suggestion.iconResId = getInt(getColumnIndex("resid"));
			return suggestion;
		}

		@Override
		public final String toString() {
			return getSuggestion().text;
		}
	}

	public static final class Suggestion {
		public String text;
		public int iconResId;
		public int extraId;

		/**
		 * -1 for both ids means no icon and not an extra; bindView and addExtraSuggestion rely on
		 * these defaults.
		 */
		public Suggestion() {
			this.text = "";
			this.iconResId = -1;
			this.extraId = -1;
		}
	}

	public static abstract interface SearchViewListener {
		public abstract void onFocusChanged(boolean hasFocus);

		public abstract void onSuggestionClicked(Suggestion suggestion);

		public abstract void onQuerySubmitted(String query);

		/**
		 * Receives the first two characters of the trimmed query when a new prefix begins.
		 */
		public abstract void onQueryPrefix(String prefix);
	}
}
