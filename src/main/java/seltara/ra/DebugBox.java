/*
 * Contract for an object that carries a mutable box identifier string.
 */
package seltara.ra;

public interface DebugBox
{
  public void setId( String boxId );
  public String getId();
}
