/*
 * A Builder collects serializers keyed by type, and build passes the collected map to
 * SerializersRegistryImpl to produce the registry.
 */
package com.caltano.platform.net.graphql.kxs;

import ie0.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.o0_2;

import org.jetbrains.annotations.NotNull;

public interface SerializersRegistry extends d_2<Object> {
    public static final class Builder {
        @NotNull
        private final Map<ub0.d_2<?>, d_2<Object>> serializers;

        public Builder() {
            // Keeps registration order; registering a type again replaces its serializer but keeps
            // the type's first position.
            this.serializers = new LinkedHashMap<>();
        }

        @SuppressWarnings("unchecked")
        public final <T> void register(@NotNull ub0.d_2<T> type, @NotNull d_2<T> serializer) {
            // The unchecked cast lets serializers for every type share one map.
            this.serializers.put(type, (d_2<Object>) serializer);
        }

        @NotNull
        public final SerializersRegistry build() {
            return SerializersRegistryImpl.wrap(SerializersRegistryImpl.fromMap(o0_2.z(this.serializers)));
        }
    }
}
