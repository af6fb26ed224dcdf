package gbis.gbandroid.entities;

/**
 * The response to the add/remove station request.
 */
public class FavAddStationMessage {
	/**
	 * The list id assigned to the station.
	 */
	private int listId;
	
	public FavAddStationMessage() {
		
	}
	
	public int getLisId() {
		return this.listId;
	}

	/**
	 * The id arrives as text. A null, empty or non-numeric value throws NumberFormatException and
	 * leaves listId unchanged.
	 */
	public void setListId(final String listId) {
		this.listId = Integer.valueOf(listId).intValue();	
	}
	
	public FavAddStationMessage copy(){
		final FavAddStationMessage copy = new FavAddStationMessage();
		copy.listId = this.listId;
		return copy;
	}
	
	public String toString() {
		return "List Id: " + listId +
			   "\n";
	}
}
