package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a list of stations. The result list will include stations
 * along with their gas prices.
 */
public class ListResults implements Parcelable{
	/**
	 * A list of saved stations with their most recent prices.
	 */
	@SerializedName("PriceCollection")
	private List<ListMessage> listMessages;

	/**
	 * How many stations are nearby?
	 */
	private int totalNear;

	/**
	 * The total amount of returned stations in the results.
	 */
	@SerializedName("Total")
	private int totalStations;

	/**
	 * The terms that were used to submit the original query.
	 */
	private String searchTerms;

	/**
	 * The center of the search.
	 */
	private Center center;

	/**
	 * Gets the Station Messages.
	 *
	 * @return station messages.
	 */
	public List<ListMessage> getListMessages() {
		return listMessages;
	}

	/**
	 * Sets the station messages list.
	 *
	 * @param listMessages list of Station Messages.
	 */
	public void setListMessages(final List<ListMessage> listMessages) {
		this.listMessages = listMessages;
	}

	/**
	 * Gets the total stations nearby.
	 *
	 * @return total stations nearby.
	 */
	public int getTotalNear() {
		return totalNear;
	}

	/**
	 * Sets the total stations nearby.
	 *
	 * @param totalNear
	 *            total nearby stations.
	 */
	public void setTotalNear(final int totalNear) {
		this.totalNear = totalNear;
	}

	/**
	 * Gets the total stations.
	 *
	 * @return total stations.
	 */
	public int getTotalStations() {
		return totalStations;
	}

	/**
	 * Sets the total stations.
	 *
	 * @param totalStations
	 *            the total stations.
	 */
	public void setTotalStations(final int totalStations) {
		this.totalStations = totalStations;
	}

	/**
	 * Gets the search terms.
	 *
	 * @return search terms.
	 */
	public String getSearchTerms() {
		return searchTerms;
	}

	/**
	 * Sets the search terms.
	 *
	 * @param searchTerms
	 *            the search terms.
	 */
	public void setSearchTerms(final String searchTerms) {
		this.searchTerms = searchTerms;
	}

	/**
	 * Sets the center position of the search results.
	 *
	 * @param center
	 *            location of the search.
	 */
	public void setCenter(final Center center) {
		this.center = center;
	}

	/**
	 * Gets the center position of the search results.
	 *
	 * @return location of the search.
	 */
	public Center getCenter() {
		return center;
	}

	/**
	 * Creates a copy of the object; the station list is shared.
	 *
	 * @return Copy of this object.
	 */
	public ListResults copy() {
		final ListResults copy = new ListResults();
		copy.center = center;
		// The station list is shared, not duplicated. Changes to it show through both objects.
		copy.listMessages = listMessages;
		copy.searchTerms = searchTerms;
		copy.totalNear = totalNear;
		copy.totalStations = totalStations;
		return copy;
	}

	/**
	 * Generates a string representation of the message.
	 *
	 * @return String of the object.
	 */
	@Override
	public String toString() {
		// listMessages must be non-null here. A null center or null search terms print as "null".
		return "Station Collection: " + listMessages.toString()
						+ "\nSearch Terms: " + searchTerms
						+ "\nCenter: " + center
						+ "\nSearch Terms: " + searchTerms
						+ "\nTotal Near: " + totalNear
						+ "\nTotal Stations: " + totalStations + "\n";
	}
	

	
	/**
	 * Rebuilds an instance from a parcel written by writeToParcel.
	 */
	ListResults(final Parcel in) {
		readFromParcel(in);
	}
	
	// Constructor
    public ListResults(){
           
    }
    
    /**
     * Parcelable types need a public static field named exactly CREATOR to be unparcelled.
     */
    public static final Parcelable.Creator<ListResults> CREATOR = new ListResultsCreator();

	@Override
	public int describeContents() {
		// Zero means the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A parcel stores no field names. The write order here (list, totalNear, totalStations,
		// searchTerms, center) must match readFromParcel exactly, or values shift into the wrong
		// fields.
		dest.writeList(listMessages);
		dest.writeInt(totalNear);
		dest.writeInt(totalStations);
		dest.writeString(searchTerms);
		dest.writeParcelable(center, flags);
	}
	
	protected void readFromParcel(Parcel in) {
		listMessages = new ArrayList<ListMessage>();
		// Each ListMessage must be writable by Parcel.writeValue. The class loader lets the reader
		// locate the element class.
		in.readList(listMessages, ListMessage.class.getClassLoader());
		totalNear = in.readInt();
		totalStations = in.readInt();
		searchTerms = in.readString();
		// writeParcelable accepts null, so an unset center reads back as null.
		center = ((Center) in.readParcelable(Center.class.getClassLoader()));
	}
}
