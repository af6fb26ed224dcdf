/*
 * Parcelable bundle of achievement rows that the details screen receives through its intent. It
 * keeps five parallel lists. rows holds every row in order, headers included. achievements,
 * transitionNames and rowPositions get one entry per achievement row, and achievementIndexes gets
 * one entry per row, with -1 for headers. That makes achievementIndexes a map from row to
 * achievement index, and rowPositions a map from achievement index to row. writeToParcel and the
 * Parcel constructor handle the lists in the same fixed order.
 */
package com.solbetor.mobile.win.achievements.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.Achievement;
import com.solbetor.mobile.win.achievements.BaseAchievementRow;
import com.solbetor.mobile.win.achievements.achievementview.AchievementRow;
import com.solbetor.mobile.win.achievements.headerview.HeaderRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AchievementsDetailsInfo implements Parcelable {

	private List<Achievement> achievements;
	private List<BaseAchievementRow> rows;
	private List<String> transitionNames;
	private List<Integer> achievementIndexes;
	private List<Integer> rowPositions;

	public AchievementsDetailsInfo() {
		achievements = new ArrayList<>();
		rows = new ArrayList<>();
		transitionNames = new ArrayList<>();
		achievementIndexes = new ArrayList<>();
		rowPositions = new ArrayList<>();
	}

	/**
	 * For example, adding a header and then two achievements with prefix "a" gives rows [H, A0,
	 * A1], transitionNames ["a0", "a1"], achievementIndexes [-1, 0, 1] and rowPositions [1, 2].
	 */
	public void addAchievement(AchievementRow row, String prefix) {
		rows.add(row);
		achievements.add(row.getAchievement());
		// The number is the new achievement's index. Locale.US keeps the digits ASCII whatever the
		// device locale is, so names built elsewhere with the same prefix and index match.
		transitionNames.add(String.format(Locale.US, "%s%d", prefix, achievements.size() - 1));
		achievementIndexes.add(achievements.size() - 1);
		rowPositions.add(rows.size() - 1);
	}

	public void addHeader(HeaderRow row) {
		rows.add(row);
		// A header adds no achievement, no transition name and no row position, so only rows and
		// achievementIndexes grow.
		achievementIndexes.add(-1);
	}

	/**
	 * The getters return the internal lists themselves, so a caller that changes a returned list
	 * changes this object and can break the alignment of the parallel lists.
	 */
	public List<BaseAchievementRow> getRows() {
		return rows;
	}

	public List<Achievement> getAchievements() {
		return achievements;
	}

	public List<Integer> getRowPositions() {
		return rowPositions;
	}

	public List<Integer> getAchievementIndexes() {
		return achievementIndexes;
	}

	public List<String> getTransitionNames() {
		return transitionNames;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay identical to the read order in the Parcel constructor, or the
		// lists are filled with the wrong elements.
		dest.writeList(achievements);
		dest.writeList(rows);
		dest.writeList(transitionNames);
		dest.writeList(achievementIndexes);
		dest.writeList(rowPositions);
	}

	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are carried in the parcel.
		return 0;
	}

	public static final Parcelable.Creator<AchievementsDetailsInfo> CREATOR = new Parcelable.Creator<AchievementsDetailsInfo>() {
		public AchievementsDetailsInfo createFromParcel(Parcel in) {
			return new AchievementsDetailsInfo(in);
		}

		public AchievementsDetailsInfo[] newArray(int size) {
			return new AchievementsDetailsInfo[size];
		}
	};

	protected AchievementsDetailsInfo(Parcel in) {
		achievements = new ArrayList<>();
		rows = new ArrayList<>();
		transitionNames = new ArrayList<>();
		achievementIndexes = new ArrayList<>();
		rowPositions = new ArrayList<>();
		// readList appends into an existing list, so all five lists are created first. The class
		// loader passed in lets Parcel rebuild elements whose classes that loader can find, and
		// for rows that means the header and achievement row classes must be loadable through
		// BaseAchievementRow's loader.
		in.readList(achievements, Achievement.class.getClassLoader());
		in.readList(rows, BaseAchievementRow.class.getClassLoader());
		in.readList(transitionNames, String.class.getClassLoader());
		in.readList(achievementIndexes, Integer.class.getClassLoader());
		in.readList(rowPositions, Integer.class.getClassLoader());
	}
}
