/*
 * Payload carrying one favorite list id, set through setListId; it extends the com.solbetor
 * BaseRequestPayload imported here.
 */
package gbis.gbandroid.entities.requests.v2;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

import java.io.Serializable;

public class RequestFavRemoveList extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = -1141708466673715016L;

    private int listId;

    public void setListId(int listId) {
        this.listId = listId;
    }

}
