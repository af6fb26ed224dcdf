package gbis.gbandroid.entities.requests;

/**
 * <p>Title: RequestResetPassword</p>
 *
 * <p>Description: Used for resetting user password</p>
 *
 */
public class RequestResetPassword
{
  /**
   * Set only through setEmail; this class exposes no getter.
   */
  private String email;
  
  /**
   * @param email the email to set
   */
  public final void setEmail(String email)
  {
    this.email = email;
  }
}
