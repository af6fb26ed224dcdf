/*
 * Gson adapter for IdLookupCache<T> that reads in two passes. It first reads the cache with Object
 * values, then turns each value back into a JSON tree and binds it to elementClass. Writing
 * serializes the whole cache through wrapperType. The adapter uses its own plain Gson instance, so
 * adapters registered on another Gson do not apply to the elements.
 */
package com.solbetor.mobile.common.json;

import com.solbetor.mobile.common.utils.IdLookupCache;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The Gson TypeAdapter for {@link IdLookupCache} Objects.
 */
public class SparseArrayTypeAdapter<T> extends TypeAdapter<IdLookupCache<T>> {

  private final Gson gson = new Gson();
  /**
   * T is a type variable at this point, so this token cannot name the concrete element type. That
   * is why read binds each element through elementClass instead of this token.
   */
  private final Type wrapperType = new TypeToken<IdLookupCache<T>>() {
  }.getType();
  private final Type rawWrapperType = new TypeToken<IdLookupCache<Object>>() {
  }.getType();

  private final Class<T> elementClass;

  /**
   * elementClass supplies the runtime element type, since T cannot be recovered from the generic
   * type.
   */
  public SparseArrayTypeAdapter(Class<T> elementClass) {
    this.elementClass = elementClass;
  }

  @Override
  public IdLookupCache<T> read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    } else {
      final IdLookupCache<Object> rawDeserialized = gson.fromJson(in, rawWrapperType);
      // The result is presized to the raw entry count. Each key is kept while its value goes from
      // Object to a JSON tree to elementClass. For example, a value first read as a map of fields
      // becomes a T.
      final IdLookupCache<T> result = new IdLookupCache<T>(rawDeserialized.size());
      for (int i = 0; i < rawDeserialized.size(); i++) {
        int key = rawDeserialized.keyAt(i);
        final JsonElement elementTree = gson.toJsonTree(rawDeserialized.get(key));
        final T element = gson.fromJson(elementTree, elementClass);
        result.put(key, element);
      }
      return result;
    }
  }

  @Override
  public void write(JsonWriter out, IdLookupCache<T> value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      gson.toJson(gson.toJsonTree(value, wrapperType), out);
    }
  }

}
