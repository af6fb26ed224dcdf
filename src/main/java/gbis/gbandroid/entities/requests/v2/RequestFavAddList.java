package gbis.gbandroid.entities.requests.v2;

import java.io.Serializable;

/**
 * Payload for creating a favorites list; keep serialVersionUID stable while saved instances must
 * still load.
 */
public class RequestFavAddList extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = 6739507793517412835L;

    /** whether this list is the default list - false unless set */
    private boolean defaultList = false;
    private String listName;

}
