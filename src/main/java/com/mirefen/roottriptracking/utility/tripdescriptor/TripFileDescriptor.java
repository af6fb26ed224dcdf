/*
 * Identifies one stored trip file by trip id, trip type and data type, and turns that triple into
 * a path through the two enums' directory rules. It can also be rebuilt from a listed file by
 * stripping the data type's extension. Equality and hashing both use the same three fields, so
 * descriptors work as set members or map keys.
 */
package com.mirefen.roottriptracking.utility.tripdescriptor;

import android.content.Context;

import java.io.File;
import java.util.Objects;

public class TripFileDescriptor {
  private final String tripIdentifier;
  private final TripType tripType;
  private final TripDataType dataType;

  public TripFileDescriptor(String identifier, TripType tripType, TripDataType dataType) {
    this.tripIdentifier = identifier;
    this.tripType = tripType;
    this.dataType = dataType;
  }

  public TripFileDescriptor(File file, TripType tripType, TripDataType dataType) {
    // The extension is removed only where it ends the name, e.g. abc.json.gz with RAW gives abc; a
    // name without that ending is kept whole.
    this(file.getName().replaceFirst(dataType.getFileExtension() + "$", ""), tripType, dataType);
  }

  public TripDataType getDataType() {
    return dataType;
  }

  public File getFile(Context context) {
    return new File(dataType.getDirectory(context, tripType), dataType.getFilename(tripIdentifier));
  }

  public String getTripIdentifier() {
    return tripIdentifier;
  }

  public TripType getTripType() {
    return tripType;
  }

  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof TripFileDescriptor)) {
      return false;
    }

    final TripFileDescriptor o = (TripFileDescriptor) object;
    return this.tripIdentifier.equals(o.getTripIdentifier())
        && this.tripType == o.getTripType()
        && this.dataType == o.getDataType();
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.tripIdentifier, this.tripType, this.dataType);
  }
}
