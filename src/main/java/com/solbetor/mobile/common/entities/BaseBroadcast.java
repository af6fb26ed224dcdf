/*
 * Serves as an empty Serializable base type whose JSON Gson passes to BroadcastDeserializer, named
 * by the JsonAdapter annotation.
 */
package com.solbetor.mobile.common.entities;

import com.solbetor.mobile.common.json.BroadcastDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(BroadcastDeserializer.class)
public class BaseBroadcast implements Serializable {
    private static final long serialVersionUID = -301824305914836722L;

    public BaseBroadcast() {
    }
}
