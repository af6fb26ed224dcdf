/*
 * Holds the favorite stations returned for a member, read into a list by Gson, together with a
 * station count, and offers a shallow copy and a text form.
 */
package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavStationResults {
	
	/**
	 * Gson fills this field from the JSON key MemberFavoriteStationCollection instead of the field
	 * name.
	 */
	@SerializedName("MemberFavoriteStationCollection")
	private List <FavStationMessage> favStationMessage;
	
	private int totalStations;

	public List <FavStationMessage> getFavStationMessage() {
		return favStationMessage;
	}

	public void setFavStationMessage(List <FavStationMessage> favStationMessage) {
		this.favStationMessage = favStationMessage;
	}

	public int getTotalStations(){
		return this.totalStations;
	}
	
	public void setTotalStations(int totalStations){
		this.totalStations = totalStations;
	}
	
	public FavStationResults(){
		
	}

	public FavStationResults copy(){
		final FavStationResults copy = new FavStationResults();
			// The copy shares the same list object, so changes to the list show through both
			// instances.
			copy.favStationMessage = this.favStationMessage;
			copy.totalStations = this.totalStations;
		return copy;	
	}
	
	@Override
	public String toString(){
		// Expects the station list to be set; a null list makes this throw NullPointerException.
		return "Fav Stations: " + this.favStationMessage.toString() +
			   "\nTotal Stations: " + this.totalStations + "\n";
	}
}
