/*
 * Gson-mapped brand autocomplete entry read from JSON keys "n" and "c"; only the name is readable.
 */
package gbis.gbandroid.entities.responses;

import com.google.gson.annotations.SerializedName;

public class WsBrandsAutoCompleteEntity {
	
	@SerializedName("n")	private String	name;
	@SerializedName("c")	private String	count;
	
	public final String getName() {
		return name;
	}
}
