package css.core.service;

/**
 * A value that was asked for is not there.
 */
public class NotFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param what what was not found
   */
  public NotFoundException(String what)
  {
    super(what);
  }
}
