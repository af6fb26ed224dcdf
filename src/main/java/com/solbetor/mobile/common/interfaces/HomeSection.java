/*
 * Contract for a section that exposes a title, a position and visibility, plus a content-type enum
 * with Dynamic and Static values.
 */
package com.solbetor.mobile.common.interfaces;

import java.io.Serializable;

public interface HomeSection {

    public String getTitle();
    public int getPosition();
    public boolean isVisible();

    public enum ContentType implements Serializable {
        Dynamic,
        Static
    }


}
