/*
 * Holds the state of one station-list tab: the full result list, a filtered list, the active
 * filter, the sort order, the page, the totals and the fuel type. As a Parcelable it walks the
 * fields in one fixed order: two ListMessage lists first, then four ints, the fuel string, and the
 * filter last. Reordering either side alone would misassign every later field. Getters hand out
 * the stored lists directly, so callers that change a returned list change the tab.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListStationTab implements Parcelable {

	private List<ListMessage> listStations;
	private List<ListMessage> listStationsFiltered;
	private ListStationFilter stationFilter;
	private int sortOrder;
	private int page;
	private int totalStations;
	private int totalNear;
	private String fuelType;

	/**
	 * Leaves every field at its Java default, with both lists null, until setters fill them.
	 */
	public ListStationTab() {
		
	}
	
	public static final Parcelable.Creator<ListStationTab> CREATOR = new Parcelable.Creator<ListStationTab>() {
		public ListStationTab createFromParcel(Parcel in) {
	        return new ListStationTab(in);
	    }
	
	    public ListStationTab[] newArray(int size) {
	        return new ListStationTab[size];
	    }
	};
	
	private ListStationTab(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(listStations);
		dest.writeList(listStationsFiltered);
		dest.writeInt(sortOrder);
		dest.writeInt(page);
		dest.writeInt(totalStations);
		dest.writeInt(totalNear);
		dest.writeString(fuelType);
		dest.writeParcelable(stationFilter, flags);
	}
	
    private void readFromParcel(Parcel in) {
		// Each list is read into a fresh ArrayList using ListMessage's class loader so the parcel
		// can rebuild those Parcelable entries.
		listStations = new ArrayList<ListMessage>();
		in.readList(listStations, ListMessage.class.getClassLoader());

		listStationsFiltered = new ArrayList<ListMessage>();
		in.readList(listStationsFiltered, ListMessage.class.getClassLoader());

		sortOrder = in.readInt();
		page = in.readInt();
		totalStations = in.readInt();
		totalNear = in.readInt();
		fuelType = in.readString();

		// The filter was written with writeParcelable, so it is read back the same way and may be
		// null.
		stationFilter = in.readParcelable(ListStationFilter.class.getClassLoader());
	}

	public String getFuelType() {
		return fuelType;
	}

	public List<ListMessage> getListStations() {
		return listStations;
	}

	public List<ListMessage> getListStationsFiltered() {
		return listStationsFiltered;
	}

	public int getPage() {
		return page;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public ListStationFilter getStationFilter() {
		return stationFilter;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public void setListStations(List<ListMessage> listStations) {
		this.listStations = listStations;
	}

	public void setListStationsFiltered(List<ListMessage> listStationsFiltered) {
		this.listStationsFiltered = listStationsFiltered;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setStationFilter(ListStationFilter stationFilter) {
		this.stationFilter = stationFilter;
	}

	public void setTotalNear(int totalNear) {
		this.totalNear = totalNear;
	}

	public void setTotalStations(int totalStations) {
		this.totalStations = totalStations;
	}
}
