// Stand-in for the old AdMob SDK's search-ads request: keeps the query and look the app sets.
package com.google.ads.searchads;

import com.google.ads.AdRequest;

public class SearchAdRequest extends AdRequest {
    public enum BorderType { NONE, DASHED, DOTTED, SOLID }

    private String query;

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * This stub ignores the argument of each appearance setter, unlike the SDK's, which style the
     * search ad.
     */
    public void setAnchorTextColor(int color) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setBackgroundGradient(int from, int to) {
    }

    public void setBorderColor(int color) {
    }

    public void setBorderThickness(int thickness) {
    }

    public void setBorderType(BorderType type) {
    }

    public void setDescriptionTextColor(int color) {
    }

    public void setFontFace(String fontFace) {
    }

    public void setHeaderTextColor(int color) {
    }

    public void setHeaderTextSize(int size) {
    }
}
