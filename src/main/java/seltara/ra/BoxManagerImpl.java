package seltara.ra;

/**
 * Application class
 */
public class BoxManagerImpl
implements BoxManager
{
  /**
   * The static field is reassigned by every constructor, but createInstance always returns the
   * same shared box, so all instances talk to one store.
   */
  private static DebugMessageBox mbox = null;
  private DebugBox box = null;
  
  /**
   * Messages are keyed by the id box holds when each call runs, so a later setId changes the
   * mailbox used.
   */
  public BoxManagerImpl( DebugBox box )
  {
    mbox = DebugMessageBox.createInstance();
    this.box = box;
  }
  
  /**
   * Recieve message stored in message after given id
   */
  public String receiveMessage()
  {
    return mbox.receiveMessage( box.getId() );
  }
  
  /**
   * Recieve list of messages stored in message after given id
   */
  public String[] receiveMessages()
  {
    return mbox.receiveMessages( box.getId() );
  }

  /** 
   * Send message
   * @param message message for send
   */
  public void sendMessage( java.lang.String message )
  {
    mbox.sendMessage( box.getId(), message );
  }
}
