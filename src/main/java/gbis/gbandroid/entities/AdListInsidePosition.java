/*
 * Serializable holder for a position number and a postfix number, which Gson maps from "Position"
 * and "Postfix".
 */
package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdListInsidePosition implements Serializable {

	@SerializedName("Position")
	private int position;
	@SerializedName("Postfix")
	private int postfix;
}
