package seltara.ra;

/**
* Internal exception
*/
public class InternalException
  extends RuntimeException
{
  /**
   * Fixed value keeps serialized instances compatible while the class shape is unchanged.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor 
   */  
  public InternalException()
  {
  }
  /**
   * Constructor with custom exception message
   */
  public InternalException(String msg)
  {
    super(msg);
  }
}
