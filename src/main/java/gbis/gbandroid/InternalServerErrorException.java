package gbis.gbandroid;

/**
 * Thrown when the service reports an internal server error
 *
 */
public class InternalServerErrorException
    extends Exception
{
  public InternalServerErrorException(final String API, final String info)
  {
    // The message joins the API name and the caller's info text as given.
    super("Internal server error for " + API + " last member id (if we have it) " + info);
  }
}
