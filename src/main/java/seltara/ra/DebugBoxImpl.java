/*
 * Holds a single box identifier in memory. setId and getId each log START, the value and END
 * through LogWrapper at debug level, around a plain field write or read.
 */
package seltara.ra;

import seltara.util.LogWrapper;

public class DebugBoxImpl
  implements DebugBox
{
  private final static String CLASS = "DebugBoxImpl:";
  
  private String boxId;

  public DebugBoxImpl()
  {
  }
  
  public void setId(String boxId)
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
