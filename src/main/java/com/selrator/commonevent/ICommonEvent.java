/*
 * Controls an event component that is configured by JSON and file URIs, with calls to start it,
 * stop it and query its progress.
 */
package com.selrator.commonevent;

import java.net.URI;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;

public interface ICommonEvent {
    void loadConfiguration(@NotNull JsonElement configJson);
    void setFiles(@NotNull URI[] resources);
    void start();
    void stop();
    boolean inProgress();
    @NotNull
    URI[] getFiles();
}
