/*
 * Carries a view's visibility through saved instance state by wrapping the parent view state and
 * appending one int after it in the parcel.
 */
package gbis.gbandroid;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class VisibilitySavedState extends View.BaseSavedState {
   public int visibility;

   public VisibilitySavedState(Parcelable superState) {
      super(superState);
   }

   //called by CREATOR
   public VisibilitySavedState(Parcel in) {
      super(in);
      // This must be read after super(in) has consumed the base state, in the same order in which
      // writeToParcel writes it.
      visibility = in.readInt();
   }

   //required field that makes Parcelables from a Parcel
   public static final Parcelable.Creator<VisibilitySavedState> CREATOR = new Parcelable.Creator<VisibilitySavedState>() {

      @Override
      public VisibilitySavedState createFromParcel(Parcel in) {
         return new VisibilitySavedState(in);
      }

      @Override
      public VisibilitySavedState[] newArray(int size) {
         return new VisibilitySavedState[size];
      }
   };

   @Override
   public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(visibility);
   }
}
