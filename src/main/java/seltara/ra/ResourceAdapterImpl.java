/*
 * Implements a JCA resource adapter whose lifecycle is driven by the application server. start
 * schedules one PollingThread on the server's WorkManager, endpointActivation and
 * endpointDeactivation attach and detach an EndpointConsumer per MessageEndpointFactory on that
 * thread, and stop halts polling. The started flag and the activeEndpoints vector are the shared
 * state each lifecycle method checks, so calls must come in the order start, activations, matching
 * deactivations, stop. The listener method name and polling interval are configuration read by
 * getOnMessageMethod and by start.
 */
package seltara.ra;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;
import javax.transaction.xa.XAResource;

import seltara.ra.inbound.DebugMessageListener;
import seltara.ra.inbound.EndpointConsumer;
import seltara.ra.inbound.PollingThread;
import seltara.util.LogWrapper;

/**
* Resource Adapter Implementation Class
*/
public class ResourceAdapterImpl
        implements ResourceAdapter, Serializable
{
    // BootstrapContext given by the application server.
    protected transient BootstrapContext bootCtx;
    /**
     * Obtained from the BootstrapContext in start and also handed to the PollingThread.
     */
    protected transient WorkManager workManager;
    /**
     * Declared as Work but only ever assigned a PollingThread in start; the lifecycle methods cast
     * it back to reach its consumer registry and stopPolling.
     */
    private Work pollingThread;
    private InitialContext jndiContext;
    private final static String CLASS = "ResourceAdapterImpl:";
    private final static String DEFAULT_MESSAGE_LISTENER_METHODNAME = "onMessage";
    /**
     * Initial pollingInterval, passed to the PollingThread constructor when start runs unless
     * setPollingInterval has changed it first.
     */
    private final static int DEFAULT_POLLING_INTERVAL = 10000;
    private String messageListenerMethodName = DEFAULT_MESSAGE_LISTENER_METHODNAME; //"onMessage"
    private int pollingInterval = DEFAULT_POLLING_INTERVAL;
    /**
     * Holds the last result of getOnMessageMethod and stays null until that method is called.
     */
    public Method onMessageMethod = null;
    /**
     * Set only after start has scheduled polling, and cleared by stop; start, stop,
     * endpointActivation and endpointDeactivation all check it first.
     */
    public boolean started = false;
    //instances of javax.resource.spi.endpoint.MessageEndpointFactory
    private Vector activeEndpoints = new Vector();



    /**
    * Default constructor
    */
    public ResourceAdapterImpl()
    {
        final String METHOD = CLASS + "constructor:";
        LogWrapper.debug( METHOD + "START" );
        

        LogWrapper.debug( METHOD + "END" );
    }


    /**
    * This is called when a resource adapter instance is bootstrapped.
    * 
    * @param ctx      A bootstap context containing
    *                 references 
    * @throws ResourceAdapterInternalException  Indicates ResourceAdapter is already started
    *                 or uanble to start ResourceAdapter
    */
 
//---Start--------------------------------------------------------

    public void start(BootstrapContext ctx)
    throws ResourceAdapterInternalException
    {
        final String METHOD = CLASS + "start(BootstrapContext ctx):";
        LogWrapper.debug( METHOD + "START" );

        // A second start without a stop in between is rejected, so only one PollingThread is
        // scheduled per running adapter.
        if ( started ) 
        {
          LogWrapper.err( METHOD + "ResourceAdapter is allready started!" );
          throw new ResourceAdapterInternalException( METHOD + "ResourceAdapter is allready started!");
        }

        this.bootCtx = ctx;
        try
        {
          jndiContext = new InitialContext();
          LogWrapper.debug( METHOD + "call getWorkManager:START" );
       
          workManager = ctx.getWorkManager();
          // A null WorkManager is only logged here; scheduleWork below then throws a
          // NullPointerException, which the generic catch wraps as a
          // ResourceAdapterInternalException.
          if ( workManager != null )
          {  
            LogWrapper.debug( METHOD + "call getWorkManager:SUCCESS" );
          }
          else
          {
            LogWrapper.debug( METHOD + "call getWorkManager:WorkManager is null!" );
          }  
        }
        catch ( Exception ex )
        {
          // Covers failures of both InitialContext creation and getWorkManager; started stays
          // false, so start may be called again.
          LogWrapper.err( METHOD + "call getWorkManager:ERROR:" + ex.toString() );
          throw new ResourceAdapterInternalException( METHOD + ex.toString() );
        }

        try
        {
          // The interval is copied into the thread at this point, so setPollingInterval calls made
          // after start do not reach the running poller.
          pollingThread = new PollingThread( workManager, pollingInterval );
          LogWrapper.debug( METHOD + "call sheduleWork:START" );
          this.workManager.scheduleWork( pollingThread );
          LogWrapper.debug( METHOD + "call sheduleWork:SUCCESS" );
        }
        catch ( WorkRejectedException ex )
        {
          LogWrapper.err( METHOD + "call sheduleWork:ERROR:" + ex.toString() );
          ResourceAdapterInternalException newEx = new ResourceAdapterInternalException( METHOD + ex.toString() );
          // initCause keeps the original rejection reachable from the wrapped exception.
          newEx.initCause( ex );
          throw newEx;
        }
        catch ( Exception ex )
        {
          LogWrapper.err( METHOD + "call sheduleWork:ERROR:" + ex.toString() );
          ResourceAdapterInternalException newEx = new ResourceAdapterInternalException( METHOD + ex.toString() );
          newEx.initCause( ex );
          throw newEx;
        }

        // Reached only when scheduling succeeded; any earlier throw leaves the adapter marked as
        // not started.
        started = true;

        LogWrapper.debug( METHOD + "END" );
    }

  /**
   * Looks up a public method on DebugMessageListener with the configured name taking one
   * String; throws NoSuchMethodException if it is absent, and caches the result in
   * onMessageMethod.
   */
  public Method getOnMessageMethod() throws NoSuchMethodException 
  {
    Class msgListenerClass = DebugMessageListener.class;
    Class[] paramTypes = {String.class};
    // With the default name, the lookup resolves DebugMessageListener.onMessage(String).
    onMessageMethod = msgListenerClass.getMethod( getMessageListenerMethodName(), paramTypes );
    return onMessageMethod;
  }

//---Stop--------------------------------------------------------

  /** 
   * This is called when a resource adapter instance is undeployed or
   * during application server shutdown. 
   */
  public void stop()
  {
    final String METHOD = CLASS + "stop():";
    LogWrapper.debug( METHOD + "START" );

    LogWrapper.debug( METHOD + "active endpoint counts:" + activeEndpoints.size() );

    // Stopping is refused when the adapter is not started or while any endpoint is still
    // registered, so every endpointActivation must be matched by an endpointDeactivation first.
    if ( !started ) 
    {
      LogWrapper.err( METHOD + "ResourceAdapter is allready stoped!" );
      throw new InternalException( METHOD + "ResourceAdapter is allready stoped!" );
    }

    // Stop operation - throw exception if there is an active endpoint
    if ( activeEndpoints.size() != 0 )
    {
      LogWrapper.err( METHOD + "There are active endpoints!" );
      throw new InternalException( METHOD + "ResourceAdapter is allready stoped!" );
    }

    // A failure in stopPolling is logged and swallowed, so the adapter is still marked stopped
    // below.
    try
    {
      ( ( PollingThread )pollingThread ).stopPolling();
    }
    catch ( Exception ex )
    {
      LogWrapper.err( METHOD + "ERROR:" + ex.toString() );
      ex.printStackTrace();
    }

    started = false;

    LogWrapper.debug( METHOD + "END" );
  }



    public void endpointActivation( MessageEndpointFactory endpointFactory,ActivationSpec spec )
    throws NotSupportedException
    {
      final String METHOD = CLASS + "endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):";
      LogWrapper.debug( METHOD + "START" );

      // Activation needs a started adapter because the consumer is attached to the PollingThread
      // created in start.
      if ( !started ) 
      {
        LogWrapper.err( METHOD + "ResourceAdapter is not started!" );
        throw new InternalException( METHOD + "ResourceAdapter is not started!" );
      }

      // Duplicates are found with Vector.contains, that is by the factory's equals, so the same
      // factory cannot be registered twice.
      if ( activeEndpoints.contains( endpointFactory ) )
      {
         throw new InternalException( METHOD + "ResourceAdapter is allready activated!" );
      }

      try
      {
         // The spec must be an ActivationSpecImpl; a ClassCastException or a failure building the
         // consumer is rethrown as NotSupportedException before anything is recorded.
         EndpointConsumer ec =
            new EndpointConsumer( endpointFactory, ( ( ActivationSpecImpl )spec ) );
         ( ( PollingThread )pollingThread ).addEndpointConsumer( endpointFactory, ec );  
      }
      catch ( Exception ex )
      {
        LogWrapper.err( METHOD + "ERROR:" + ex.toString() );
        NotSupportedException newEx = new NotSupportedException( ex.toString() );
        newEx.initCause( ex );
        throw newEx;
      }
      // Recorded only after the consumer is attached, which keeps activeEndpoints in step with the
      // PollingThread registry.
      activeEndpoints.add( endpointFactory );

      LogWrapper.debug( METHOD + "active endpoint counts:" + activeEndpoints.size() );
      LogWrapper.debug( METHOD + "END" );
    }


    /**
     * Detaches the factory's consumer from the PollingThread before dropping the factory from
     * activeEndpoints; an unknown or already removed factory is rejected with InternalException.
     */
    public void endpointDeactivation( MessageEndpointFactory endpointFactory,ActivationSpec spec )
    {
      final String METHOD = CLASS + "endpointDeactivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):";
      LogWrapper.debug( METHOD + "START" );

      if ( !started ) 
      {
        LogWrapper.err( METHOD + "ResourceAdapter is not started!" );
        throw new InternalException( METHOD + "ResourceAdapter is not started!" );
      }

      if ( !activeEndpoints.contains( endpointFactory ) )
      {
        throw new InternalException( METHOD + "ResourceAdapter is allready deactivated!" );
      }

      ( ( PollingThread )pollingThread ).removeEndpointConsumer( endpointFactory ); 
      activeEndpoints.remove( endpointFactory );

      LogWrapper.debug( METHOD + "END" );
    }


    /**
     * Returns null for every spec array, so no XAResource is offered to the transaction manager.
     */
    public XAResource[] getXAResources(ActivationSpec[] specs)
    throws ResourceException
    {
      final String METHOD = CLASS + "getXAResources(ActivationSpec[] specs):";
      LogWrapper.debug( METHOD + "START" );

      LogWrapper.debug( METHOD + "END" );

      return null;
    }

    /**
     * The new name takes effect at the next getOnMessageMethod call; an onMessageMethod already
     * cached is not refreshed here.
     */
    public void setMessageListenerMethodName( String messageListenerMethodName )
    {
      final String METHOD = CLASS + "setMessageListenerMethodName(String messageListenerMethodName):";
      LogWrapper.debug( METHOD + "START" );
      LogWrapper.debug( METHOD + "messageListenerMethodName:" + messageListenerMethodName );

      this.messageListenerMethodName = messageListenerMethodName;

      LogWrapper.debug( METHOD + "END" );
    }

    public String getMessageListenerMethodName()
    {
      final String METHOD = CLASS + "setMessageListenerMethodName(String messageListenerMethodName):";
      LogWrapper.debug( METHOD + "START" );
      LogWrapper.debug( METHOD + "messageListenerMethodName:" + messageListenerMethodName );

      LogWrapper.debug( METHOD + "END" );

      return messageListenerMethodName;
    }

    /**
     * Read only when start builds the PollingThread, so it must be set before start to have any
     * effect.
     */
    public void setPollingInterval( int pollingInterval )
    {
      final String METHOD = CLASS + "setPollingInterval(int pollingInterval):";
      LogWrapper.debug( METHOD + "START" );
      LogWrapper.debug( METHOD + "pollingInterval:" + pollingInterval );

      this.pollingInterval = pollingInterval;

      LogWrapper.debug( METHOD + "END" );
    }

    public int getPollingInterval()
    {
      final String METHOD = CLASS + "getPollingInterval():";
      LogWrapper.debug( METHOD + "START" );

      LogWrapper.debug( METHOD + "END" );

      return pollingInterval;
    }

}
