/*
 * Gson adapter that reads and writes java.util.Date as a string. It uses dateFormat when that
 * field is set and ISO 8601 otherwise, and a JSON null maps to a null Date in both directions.
 */
package com.solbetor.mobile.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * The Gson TypeAdapter for {@link Date} Objects.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

  private DateFormat dateFormat;

  @Override
  public Date read(JsonReader in) throws IOException {
    try {
      switch (in.peek()) {
        case NULL:
          in.nextNull();
          return null;
        default:
          String date = in.nextString();
          try {
            if (dateFormat != null) {
              return dateFormat.parse(date);
            }
            // Parses ISO 8601 text from position 0. A ParseException from either branch is
            // rethrown as JsonParseException.
            return ISO8601Utils.parse(date, new ParsePosition(0));
          } catch (ParseException e) {
            throw new JsonParseException(e);
          }
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException raised while reading or parsing is also turned into
      // JsonParseException, so callers see one failure type.
      throw new JsonParseException(e);
    }
  }

  @Override
  public void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      // The ISO branch includes milliseconds because of the true flag, so output read back through
      // the parse path above keeps millisecond precision.
      String dateFormatAsString = dateFormat != null ? dateFormat.format(value) : ISO8601Utils.format(value, true);
      out.value(dateFormatAsString);
    }
  }
}
