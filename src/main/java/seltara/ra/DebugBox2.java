package seltara.ra;

/**
 * Carries a single string property; it shares no members with DebugBox.
 */
public interface DebugBox2
{
  //new test property
  public String getTestStringAO3();
  public void setTestStringAO3( String testStringAO3 );
}
