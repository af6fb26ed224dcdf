/*
 * Groups achievements under a title for Gson mapping and Parcel transport. The nested Achievement
 * objects are parcelled through the list.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AchievementGroup implements Parcelable {
    public static final Creator<AchievementGroup> CREATOR = new Creator<AchievementGroup>() {
        @Override
        public AchievementGroup createFromParcel(Parcel in) {
            return new AchievementGroup(in);
        }

        @Override
        public AchievementGroup[] newArray(int size) {
            return new AchievementGroup[size];
        }
    };
    @SerializedName("Achievements")
    private List<Achievement> achievements = new ArrayList<>();
    @SerializedName("Title")
    private String title;

    public AchievementGroup() {

    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getAchievements.
     */
    public AchievementGroup(String title, List<Achievement> achievements) {
        this.title = title;
        this.achievements = achievements;
    }

    /**
     * Title comes first, then the list, the reverse of field declaration order but matching
     * writeToParcel.
     */
    protected AchievementGroup(Parcel in) {
        title = in.readString();
        achievements = new ArrayList<>();
        in.readList(achievements, Achievement.class.getClassLoader());
    }

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public String getTitle() {
        return title;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(achievements);
    }
}
