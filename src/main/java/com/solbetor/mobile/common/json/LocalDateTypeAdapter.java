/*
 * Gson adapter that converts a threetenbp LocalDate to and from a string through one
 * DateTimeFormatter. The default is ISO_LOCAL_DATE, in the form yyyy-MM-dd. A JSON null maps to a
 * null value in both directions.
 */
package com.solbetor.mobile.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The Gson TypeAdapter for {@link LocalDate} Objects.
 */
public class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {
  private DateTimeFormatter formatter;

  public LocalDateTypeAdapter() {
    this(DateTimeFormatter.ISO_LOCAL_DATE);
  }

  public LocalDateTypeAdapter(DateTimeFormatter fmt) {
    this.formatter = fmt;
  }
  @Override
  public LocalDate read(JsonReader in) throws IOException {
    switch (in.peek()) {
      case NULL:
        in.nextNull();
        return null;
      default:
        String date = in.nextString();
        // Text that the formatter cannot parse raises the formatter's own parse exception, which
        // is not wrapped here.
        return LocalDate.parse(date, formatter);
    }
  }

  @Override
  public void write(JsonWriter out, LocalDate value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(formatter.format(value));
    }
  }
}
