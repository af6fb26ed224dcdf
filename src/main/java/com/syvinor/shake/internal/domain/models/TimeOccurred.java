package com.syvinor.shake.internal.domain.models;

/** A usage sample's time (ISO, UTC). */
public interface TimeOccurred {
    String getTimeOccurred();
}
