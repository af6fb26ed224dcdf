/*
 * Award progress or completion message that can travel both as a Parcelable and as a Serializable.
 * writeToParcel and readFromParcel use one fixed field order, which differs from the declaration
 * order, so the two must change together. compareTo delegates to compareMessages, so any sort
 * treats all messages as equal. toString prints a multi-line summary of title, level, ids,
 * description, message and add date.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AwardsMessage implements Parcelable, Serializable,
        Comparable {

    public static final Parcelable.Creator<AwardsMessage> CREATOR = new Parcelable.Creator<AwardsMessage>() {
        @Override
        public AwardsMessage createFromParcel(android.os.Parcel source) {
            return new AwardsMessage(source);
        }

        @Override
        public AwardsMessage[] newArray(int size) {
            return new AwardsMessage[size];
        }
    };
    /**
     * A fixed serialVersionUID lets Java serialization match stored instances without depending on
     * a computed value.
     */
    private static final long serialVersionUID = 562073490966939988L;
    private int actionCount;
    private String addDate;
    private int awardId;
    private int awarded;
    private String color;
    private String completedMessage;
    private String description;
    private int difference;
    private int level;
    private String message;
    private int milestoneId;
    private String title;
    private int totalTimes;

    public AwardsMessage() {
    }

    /**
     * Private, so instances are unparceled only through CREATOR.
     */
    private AwardsMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int compareTo(Object other) {
        // A non-AwardsMessage argument throws ClassCastException, while a null argument casts
        // without error and also gives 0.
        return compareMessages((AwardsMessage) other);
    }

    public int getActionCount() { return actionCount; }
    public String getAddDate() { return addDate; }
    public int getAwardId() { return awardId; }
    public int getAwarded() { return awarded; }
    public String getColor() { return color; }
    public String getCompletedMessage() { return completedMessage; }
    public String getDescription() { return description; }
    public int getLevel() { return level; }
    public String getMessage() { return message; }
    public String getTitle() { return title; }
    public int getTotalTimes() { return totalTimes; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Every labelled line ends in a newline, so the result ends with one, and null strings
        // print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("Title: ");
        sb.append(title);
        sb.append("\n");
        sb.append("Level: ");
        sb.append(level);
        sb.append("\n");
        sb.append("Award Id: ");
        sb.append(awardId);
        sb.append("\n");
        sb.append("Milestone Id: ");
        sb.append(milestoneId);
        sb.append("\n");
        sb.append("Description: ");
        sb.append(description);
        sb.append("\n");
        sb.append("Message: ");
        sb.append(message);
        sb.append("\n");
        sb.append("Add Date: ");
        sb.append(addDate);
        sb.append("\n");

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirteen values in this order, and readFromParcel reads them back one for one.
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeString(color);
        dest.writeInt(awardId);
        dest.writeInt(milestoneId);
        dest.writeString(description);
        dest.writeInt(actionCount);
        dest.writeInt(totalTimes);
        dest.writeString(addDate);
        dest.writeString(message);
        dest.writeInt(awarded);
        dest.writeString(completedMessage);
        dest.writeInt(difference);

    }

    /**
     * Compares two messages; messages have no ordering, so this always returns 0.
     *
     * @param msg1 the message to compare with.
     * @return always 0.
     */
    public int compareMessages(AwardsMessage msg1) {
        return 0;
    }

    /**
     * Protected so that a subclass can extend the layout by reading its own values after these;
     * the order mirrors writeToParcel.
     */
    protected void readFromParcel(Parcel parcel) {
        title = parcel.readString();
        level = parcel.readInt();
        color = parcel.readString();
        awardId = parcel.readInt();
        milestoneId = parcel.readInt();
        description = parcel.readString();
        actionCount = parcel.readInt();
        totalTimes = parcel.readInt();
        addDate = parcel.readString();
        message = parcel.readString();
        awarded = parcel.readInt();
        completedMessage = parcel.readString();
        difference = parcel.readInt();
    }
}
