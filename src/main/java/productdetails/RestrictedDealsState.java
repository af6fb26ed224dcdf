/*
 * Abstract marker base whose private constructor allows subclasses only when they are nested
 * inside this class.
 */
package productdetails;

import app.events.EventMarker;

public abstract class RestrictedDealsState implements EventMarker {
  private RestrictedDealsState() {
  }
}
