package seltara.ra;

/**
 * Application class
 */
public interface BoxManager
{
  /**
   * Recieve message stored in message after given id
   */
  public String receiveMessage();
  
  /**
   * Recieve list of messages stored in message after given id
   */
  public String[] receiveMessages();

  /** 
   * Send message
   * @param message message for send
   */
  public void sendMessage( java.lang.String message );
}
