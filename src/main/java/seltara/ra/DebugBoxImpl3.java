/*
 * Plain holder for one string property, implementing DebugBox2 with a direct field read and write.
 */
package seltara.ra;

public class DebugBoxImpl3
  implements DebugBox2
{
  //new test property
  private String testStringAO3;

  public String getTestStringAO3()
  {
    return testStringAO3;
  }

  public void setTestStringAO3( String testStringAO3 )
  {
    this.testStringAO3 = testStringAO3;
  }
}
