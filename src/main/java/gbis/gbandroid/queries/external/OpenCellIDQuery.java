/*
 * Builds an OpenCellID request URL from one cell's network codes plus the key and path held in
 * string resources, then hands it to a SAX parser whose result is returned untyped.
 */
package gbis.gbandroid.queries.external;

import android.content.Context;

import gbis.gbandroid.R;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.parsers.external.OpenCellIDSaxFeedParser;

/**
 * OpenCellID location service query.
 * 
 */
public class OpenCellIDQuery extends ExternalServiceQuery {

	public OpenCellIDQuery(Context context) {
		super(context);
	}

	public Object getParsedObject(int MNC, int MCC, int LAC, int cellID)
			throws CustomConnectionException, RequestParsingWSException {
		return parseXML(formURL(MNC, MCC, LAC, cellID));
	}

	/**
	 * The query is appended to the path resource as is, with no separator added; for MNC 1, MCC 2,
	 * LAC 3 and cell 4 it ends in mnc=1&mcc=2&lac=3&cellid=4.
	 */
	protected String formURL(int MNC, int MCC, int LAC, int cellID) {
		String query = "key=" + mContext.getString(R.string.open_cell_id_key)
				+ "&mnc=" + MNC + "&mcc=" + MCC + "&lac=" + LAC + "&cellid="
				+ cellID;
		return new StringBuilder().append(
				mContext.getString(R.string.open_cell_id_path)).append(query)
				.toString();
	}

	@Override
	protected Object parseXML(String urlString)
			throws CustomConnectionException, RequestParsingWSException {
		return new OpenCellIDSaxFeedParser(urlString).parseExternalService();
	}
}
