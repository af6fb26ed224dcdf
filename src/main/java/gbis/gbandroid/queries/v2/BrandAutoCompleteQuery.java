/*
 * Sends a brand-name autocomplete search and returns the matching brands as a list of
 * WsBrandsAutoCompleteEntity inside a ResponseMessage. The constructor hands the context,
 * responseType and location to BaseV2Query and keeps the search text. execute resolves the
 * endpoint path from a string resource and sends it with requestType. getRequest supplies the
 * payload, creating one RequestAutocomplete the first time and reusing it on later calls.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestAutocomplete;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.responses.WsBrandsAutoCompleteEntity;
import unnamed.RequestException;
import unnamed.ResponseException;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Returns a list of station brands matching the given search string.
 *
 */
public class BrandAutoCompleteQuery extends BaseV2Query
{
	
	//===============================================================================================================
	//	Members
	//===============================================================================================================
	
	private String	brandName;
	/**
	 * Set again on every execute call; it is not read anywhere else in this class.
	 */
	private String	requestPath;
	private RequestAutocomplete request;
	
	//===============================================================================================================
	//	Parsing details
	//===============================================================================================================
	
	public static final Type responseType = new TypeToken<ResponseMessage<List<WsBrandsAutoCompleteEntity>>>(){}.getType();
	/**
	 * Describes the wrapped request, RequestObject<RequestAutocomplete>, and is passed to
	 * sendRequest; responseType goes to the base constructor instead.
	 */
	public static final Type requestType = new TypeToken<RequestObject<RequestAutocomplete>>(){}.getType();
	
	@Override
	public final ResponseMessage<List<WsBrandsAutoCompleteEntity>> execute() throws RequestException, ResponseException
	{
		try
		{
			// Any failure from the resource lookup or buildUrl, checked or not, is rethrown
			// unchecked, so execute declares only the request and response exceptions.
			this.requestPath = this.buildUrl(this.context.getString(R.string.brand_autocomplete_path));
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return this.sendRequest(this.requestPath, requestType);
	}
	
	@Override
	public final BaseRequestPayload getRequest()
	{
		return this.buildRequest();
	}
	
	//===============================================================================================================
	//	Constructor
	//===============================================================================================================
	
	public BrandAutoCompleteQuery(Context gbisApplicationContext, Location gpsLocation, String brandName)
	{
		super(gbisApplicationContext, responseType, gpsLocation);
		this.brandName = brandName;
	}
	
	//===============================================================================================================
	//	Transformation class hooks
	//===============================================================================================================
	
	private RequestAutocomplete buildRequest()
	{
		// Creates the object only once, so every getRequest call returns the same instance.
		if(this.request == null)
		{
			this.request = new RequestAutocomplete();
		}
		
		// The search text is written again on each call; a null brandName is stored unchanged.
		this.request.setSearchText(this.brandName);
		
		return this.request;
	}
}
