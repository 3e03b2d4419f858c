package seltara.ra;

import java.util.Hashtable;
import java.util.Stack;

import seltara.util.LogWrapper;

/**
 * Message box
 * Simulate messages storage
 * Synchronize data for thread safe operations
 */
public class DebugMessageBox
{
  /**
   * Lazily created single instance; the store itself is a static table shared by every instance.
   */
  private static DebugMessageBox mb = null;
  /**
   * Maps a box id to a Stack of messages; entries are created on first send and never removed.
   */
  static Hashtable messageBox = new Hashtable();
  
  /**
   * Return instance of DebugMessageBox
   */
  public static synchronized DebugMessageBox createInstance()
  {
    if ( mb == null )
    {  
      mb = new DebugMessageBox();
    }
    return mb;
  }
  
  /**
   * Recieve message stored in message after given id
   */
  public synchronized String receiveMessage( String id )
  {
    String message = null;
    Stack messages = ( Stack ) messageBox.get( id );
    // Unknown ids and emptied stacks both yield null rather than an exception.
    if ( messages != null && messages.size() > 0 )
    {
      message = ( String ) messages.pop();
    }
    return message;
  }
  
  /**
   * Recieve list of messages stored in message after given id
   */
  public synchronized String[] receiveMessages( String id )
  {
    Stack messages = ( Stack ) messageBox.get( id );
    String[] str_messages = null;
    if ( messages != null && messages.size() > 0 )
    {
      str_messages = new String[ messages.size() ];
      for (int i = 0; i< str_messages.length; i++ ) 
      {
        str_messages[i] = ( String ) messages.pop(); 
      }
    }
    return str_messages;
  }

  /** 
   * Send message
   */
  public synchronized void sendMessage( String id, String message )
  {
    Stack messages = ( Stack ) messageBox.get( id );
    if ( messages == null )
    {
      messages = new Stack();
      messageBox.put( id, messages );
    }
    messages.push( message );
    
    LogWrapper.info( "Message box: send message:SUCCESS" );
  }
}
