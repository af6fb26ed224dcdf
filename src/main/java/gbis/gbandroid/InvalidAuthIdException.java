package gbis.gbandroid;

/**
 * Thrown when the auth id is invalid
 */
public class InvalidAuthIdException
    extends Exception
{
  public InvalidAuthIdException(final String API, final String info)
  {
    // The message joins the API name and the caller's info text as given.
    super("Invalid auth id from " + API + " last member id (if we have it) " + info);
  }
}
