/*
 * Implements DebugBox the same way as the single-field version: it stores the identifier and logs
 * each setId and getId call at debug level. It also adds a testStringAO2 property with plain
 * accessors that DebugBox does not declare.
 */
package seltara.ra;

import seltara.util.LogWrapper;

public class DebugBoxImpl2
  implements DebugBox
{
  private final static String CLASS = "DebugBoxImpl:";
  
  /**
   * Starts as null, so getId returns null until setId has been called.
   */
  private String boxId;
 
  //new test property 
  private String testStringAO2;

  public String getTestStringAO2()
  {
    return testStringAO2;
  }

  public void setTestStringAO2( String testStringAO2 )
  {
    this.testStringAO2 = testStringAO2;
  }
  public void setId( String boxId )
  {
    final String METHOD = CLASS + "setId( String boxId ):";
    LogWrapper.debug( METHOD + "START" );
    
    LogWrapper.debug( METHOD + "boxId:" + boxId );
    LogWrapper.debug( METHOD + "END" );

    this.boxId = boxId;
  }
  
  public String getId()
  {
    final String METHOD = CLASS + "getId():";
    LogWrapper.debug( METHOD + "START" );

    LogWrapper.debug( METHOD + "boxId:" + boxId );
    LogWrapper.debug( METHOD + "END" );

    return boxId;
  }
}
