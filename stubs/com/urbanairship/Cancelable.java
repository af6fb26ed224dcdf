// Stand-in for Airship's Cancelable (not served by the registry): a request that can be called off.
package com.urbanairship;

public interface Cancelable {
    boolean cancel();
}
