package com.solbetor.mobile.common;

/**
 * Something listed in the order the server gives in its sortOrder field.
 */
public interface SortOrdered {
    int getSortOrder();
}
