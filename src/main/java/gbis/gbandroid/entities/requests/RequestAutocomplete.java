/*
 * Autocomplete payload with search text and result count; neither field has accessors.
 */
package gbis.gbandroid.entities.requests;

import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

public class RequestAutocomplete extends BaseRequestPayload {

    private String searchText;
    private int numberToReturn;

}
