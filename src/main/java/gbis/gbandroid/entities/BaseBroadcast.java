/*
 * Empty Serializable base class that Broadcast extends; it carries no state.
 */
package gbis.gbandroid.entities;

import java.io.Serializable;

public class BaseBroadcast implements Serializable {
    private static final long serialVersionUID = -301824305914836722L;

    public BaseBroadcast() {
    }
}
