/*
 * Adds the edit's review status, read from the UpdateStatus JSON field, to the fields inherited
 * from EditStation; StationEditUpdateStatus names its four values.
 */
package gbis.gbandroid.entities.responses.v2;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.EditStation;

public class WsEditStation extends EditStation {

    /** -1 = Rejected. 0 = Current. 1 = Previously Approved. 2 = Awaiting Review.*/
    @SerializedName("UpdateStatus")
    private int editUpdateStatus;

    public static class StationEditUpdateStatus {

        public static final int REJECTED = -1;
        public static final int CURRENT = 0;
        public static final int PREVIOUSLY_APPROVED = 1;
        public static final int AWAITING_REVIEW = 2;
    }
}
