/*
 * Carries the state of the achievements grouping screen as five parallel lists that can be written
 * to and rebuilt from a Parcel. The adapter reads the rows for display and the other lists to pick
 * transition names and to fill the intent for the details screen. The Parcel constructor must read
 * the lists in the exact order writeToParcel writes them: rows, achievements, transition names,
 * index mapping, origin positions.
 */
package gbis.gbandroid.ui.win.achievements;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.queries.v3.AchievementsQuery;

import java.util.ArrayList;
import java.util.List;

public class AchievementsDetailsInfo
  implements Parcelable
{
  /**
   * Required by the Parcelable contract, so the platform can rebuild instances and typed arrays
   * from a Parcel.
   */
  public static final Parcelable.Creator<AchievementsDetailsInfo> CREATOR = new Parcelable.Creator<AchievementsDetailsInfo>()
  {
    @Override
    public AchievementsDetailsInfo createFromParcel(Parcel parcel)
    {
      return new AchievementsDetailsInfo(parcel);
    }
    
    @Override
    public AchievementsDetailsInfo[] newArray(int size)
    {
      return new AchievementsDetailsInfo[size];
    }
  };
  /**
   * Each list starts empty, so the Parcel constructor can append into it with readList, and a
   * fresh instance never returns null from its getters.
   */
  private List<AchievementRowModel> achievementRows = new ArrayList<>();
  private List<AchievementsQuery.Achievement> achievements = new ArrayList<>();
  private List<Integer> indexMapping = new ArrayList<>();
  private List<Integer> originPositions = new ArrayList<>();
  private List<String> transitionNames = new ArrayList<>();
  
  public AchievementsDetailsInfo()
  {
  }
  
  /**
   * The read order here mirrors writeToParcel; swapping any two reads would load one list's data
   * into another, or fail.
   */
  public AchievementsDetailsInfo(Parcel in)
  {
    in.readList(this.achievementRows, AchievementRowModel.class.getClassLoader());
    in.readList(this.achievements, AchievementsQuery.Achievement.class.getClassLoader());
    // Transition names use the string-list calls on both sides, unlike the other lists, which go
    // through the generic list calls with a class loader.
    in.readStringList(this.transitionNames);
    in.readList(this.indexMapping, Integer.class.getClassLoader());
    in.readList(this.originPositions, Integer.class.getClassLoader());
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Getters return the stored list itself, so changes the caller makes are seen by every holder of
   * this object.
   */
  public List<AchievementRowModel> getAchievementRows()
  {
    return this.achievementRows;
  }
  
  public List<AchievementsQuery.Achievement> getAchievements()
  {
    return this.achievements;
  }
  
  public List<Integer> getIndexMapping()
  {
    return this.indexMapping;
  }
  
  public List<Integer> getOriginPositions()
  {
    return this.originPositions;
  }
  
  public List<String> getTransitionNames()
  {
    return this.transitionNames;
  }
  
  /**
   * Setters replace the list reference outright; a null passed here would later fail in
   * writeToParcel and in the adapter's size and get calls.
   */
  public void setAchievementRows(List<AchievementRowModel> achievementRows)
  {
    this.achievementRows = achievementRows;
  }
  
  public void setAchievements(List<AchievementsQuery.Achievement> achievements)
  {
    this.achievements = achievements;
  }
  
  public void setIndexMapping(List<Integer> indexMapping)
  {
    this.indexMapping = indexMapping;
  }
  
  public void setOriginPositions(List<Integer> originPositions)
  {
    this.originPositions = originPositions;
  }
  
  public void setTransitionNames(List<String> transitionNames)
  {
    this.transitionNames = transitionNames;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeList(this.achievementRows);
    dest.writeList(this.achievements);
    dest.writeStringList(this.transitionNames);
    dest.writeList(this.indexMapping);
    dest.writeList(this.originPositions);
  }
}
