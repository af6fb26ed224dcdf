/*
 * Receives callbacks from an event component: errors, detected events, log text, and each payload
 * it builds as a JSON element.
 */
package com.selrator.commonevent;

import com.selrator.commonevent.beans.EventError;
import com.selrator.commonevent.beans.EventInfo;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;

public interface ICommonEventListener {
    void onError(@NotNull EventError error);
    void onEventOccurred(@NotNull EventInfo eventInfo);
    void onLog(@NotNull String value);
    void onEventPayloadCreated(@NotNull JsonElement jsonElement);
}
