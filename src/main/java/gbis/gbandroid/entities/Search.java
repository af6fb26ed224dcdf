/*
 * Describes how a search was made as a pair of enums: a Mode for the kind of search and a Trigger
 * for what started it. Instances are immutable and compare equal when both enums match. Across a
 * Parcel they travel as two ints holding each enum's ordinal, with -1 standing for null.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Search implements Parcelable {
	/**
	 * searchType is an explicit number returned by getSearchType, separate from the ordinal;
	 * toString returns the readable label, such as "Near Me".
	 */
	public enum Mode {
		NEARME(0, "Near Me"), 
		SEARCH_STRING(1, "Text"), 
		COORDINATES(2, "Coordinates"), 
		FAVORITES(3, "Favorites"), 
		MAP(4, "Map");

		private final String text;
		private final int searchType;

		private Mode(int searchType, String text) {
			this.searchType = searchType;
			this.text = text;
		}

		public String toString() {
			return text;
		}

		public int getSearchType() {
			return searchType;
		}
	}

	public enum Trigger {
		BUTTON(0, "Button"), 
		AUTO_COMPLETE(1, "Auto Complete"), 
		DIRECT(2, "Direct"), 
		AUTOMATED(3, "Automated");

		private final String text;
		private final int value;

		private Trigger(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public String toString() {
			return text;
		}
	}

	private final Mode mode;
	private final Trigger trigger;

	public Search(Mode mode, Trigger trigger) {
		this.mode = mode;
		this.trigger = trigger;
	}

	public Mode getMode() {
		return this.mode;
	}

	public Trigger getTrigger() {
		return this.trigger;
	}

	// Parcelable Implementation

	protected Search(final Parcel in) {
		int tmpMode = in.readInt();
		// The ordinal written by writeToParcel indexes back into values(). For example, FAVORITES
		// is written as 3 and values()[3] returns FAVORITES, so both sides must use the same
		// constant order.
		this.mode = tmpMode == -1 ? null : Mode.values()[tmpMode];

		int tmpTrigger = in.readInt();
		this.trigger = tmpTrigger == -1 ? null : Trigger.values()[tmpTrigger];
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This writes ordinal(), not searchType, so reordering the constants changes the numbers
		// written.
		dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
		dest.writeInt(this.trigger == null ? -1 : this.trigger.ordinal());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {

		public Search createFromParcel(final Parcel source) {
			return new Search(source);
		}

		public Search[] newArray(final int size) {
			return new Search[size];
		}
	};

	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof Search)) {
			return false;
		}
		Search search = (Search) other;
		// Enum constants are singletons, so == is an exact comparison here; a null mode or trigger
		// matches only another null.
		return search.getMode() == this.getMode() && search.getTrigger() == this.trigger;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects get equal hashes.
		return Objects.hash(mode, trigger);
	}
}
