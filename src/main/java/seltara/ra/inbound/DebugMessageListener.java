package seltara.ra.inbound;

/**
 * Listener interface of the message-driven beans that the adapter delivers box messages to.
 */
public interface DebugMessageListener
{
  /**
   * Receives one box message per call.
   */
  public void onMessage( String message );
}
