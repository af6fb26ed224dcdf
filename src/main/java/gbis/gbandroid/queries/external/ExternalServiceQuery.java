/*
 * Abstract base for queries to outside services: it keeps the Android context for subclasses,
 * which turn a request URL into a parsed result through parseXML.
 */
package gbis.gbandroid.queries.external;

import android.content.Context;

import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

/**
 * Base class for external services queries.
 * 
 */
public abstract class ExternalServiceQuery {

	protected Context mContext;

	public ExternalServiceQuery(Context context) {
		this.mContext = context;
	}

	protected abstract Object parseXML(String urlString)
			throws CustomConnectionException, RequestParsingWSException;
}
