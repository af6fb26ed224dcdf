/*
 * Gson adapter for java.sql.Date. It reads a string through dateFormat when set, or ISO 8601
 * otherwise, and wraps the parsed millisecond value. It writes through dateFormat, or through
 * Date.toString when no format is set. A JSON null maps to null in both directions.
 */
package com.solbetor.mobile.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The Gson TypeAdapter for {@link java.sql.Date} Objects.
 */
public class SqlDateTypeAdapter extends TypeAdapter<Date> {

  private DateFormat dateFormat;

  @Override
  public Date read(JsonReader in) throws IOException {
    switch (in.peek()) {
      case NULL:
        in.nextNull();
        return null;
      default:
        String date = in.nextString();
        try {
          if (dateFormat != null) {
            return new Date(dateFormat.parse(date).getTime());
          }
          // A full ISO timestamp keeps its time of day in getTime, so the resulting sql Date need
          // not fall on midnight. A ParseException from either branch becomes JsonParseException.
          return new Date(ISO8601Utils.parse(date, new ParsePosition(0)).getTime());
        } catch (ParseException e) {
          throw new JsonParseException(e);
        }
    }
  }

  @Override
  public void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      // Without a format, the text is toString's yyyy-mm-dd date only, so a value read from a full
      // timestamp is written back without its time.
      String dateFormatAsString = dateFormat != null ? dateFormat.format(value) : value.toString();
      out.value(dateFormatAsString);
    }
  }
}
