/*
 * Holds one row of the achievements grid, either a group header carrying a title or an entry
 * carrying an achievement, and lets Android carry it through a Parcel. writeToParcel writes the
 * title, the achievement, then the row type's name, and the CREATOR reads those three values back
 * in the same order through the setters, so the write and read orders must stay in step.
 */
package gbis.gbandroid.ui.win.achievements;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.queries.v3.AchievementsQuery;

public class AchievementRowModel implements Parcelable
{
    private String title;
    private AchievementsQuery.Achievement achievement;
    /**
     * Null in a row built with the no-argument constructor until setRowType runs; buildRows in the
     * activity sets it to Header or Achievement.
     */
    private RowType rowType;


    public AchievementRowModel()
    {
    }

    public AchievementRowModel(String title, AchievementsQuery.Achievement achievement, RowType rowType) {
        this.title = title;
        this.achievement = achievement;
        this.rowType = rowType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(achievement, flags);
        // The enum goes through writeString by its name, and a null row type is written as an
        // empty string, which readRowModel turns back into null.
        dest.writeString(rowType == null ? "" : rowType.name());
    }

    public enum RowType
    {
        Header,
        Achievement
    }

    public static final Creator<AchievementRowModel> CREATOR = new Creator() {
        @Override
        public AchievementRowModel createFromParcel(Parcel source) {
            return readRowModel(source);
        }

        @Override
        public AchievementRowModel[] newArray(int size) {
            return newRowModelArray(size);
        }

        public AchievementRowModel readRowModel(Parcel source)
        {
            AchievementRowModel rowModel = new AchievementRowModel();
            rowModel.setTitle(source.readString());
            // Uses this class's loader to find the achievement's Parcelable class; the cast
            // expects the slot to hold the achievement written by writeToParcel.
            rowModel.setAchievement((AchievementsQuery.Achievement) source.readParcelable(AchievementRowModel.class.getClassLoader()));
            String rowTypeName = source.readString();
            // Both null and empty give a null row type; RowType.valueOf throws
            // IllegalArgumentException for any other name that is not Header or Achievement.
            rowModel.setRowType(rowTypeName == null || rowTypeName.isEmpty() ? null : RowType.valueOf(rowTypeName));
            return rowModel;
        }

        public AchievementRowModel[] newRowModelArray(int size)
        {
            return new AchievementRowModel[size];
        }
    };


    public AchievementsQuery.Achievement getAchievement() {
        return achievement;
    }

    public String getTitle() {
        return title;
    }

    public RowType getRowType() {
        return rowType;
    }

    public void setAchievement(AchievementsQuery.Achievement achievement) {
        this.achievement = achievement;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRowType(RowType rowType) {
        this.rowType = rowType;
    }
}
