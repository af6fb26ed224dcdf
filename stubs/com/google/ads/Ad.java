// Stand-in for the old AdMob SDK's Ad (com.google.ads; no registry serves it).
package com.google.ads;

public interface Ad {
    boolean isReady();
}
