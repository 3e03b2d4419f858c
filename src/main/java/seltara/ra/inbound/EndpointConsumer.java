/*
 * Moves the messages waiting in one box into message-driven beans. Each run reads the box id from
 * its activation spec and takes all that box's messages from DebugMessageBox. For each message it
 * creates an endpoint from the factory, calls the adapter's onMessage method on it by reflection,
 * and releases it. PollingThread hands these objects to the WorkManager on every polling round.
 */
package seltara.ra.inbound;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;

import seltara.ra.ActivationSpecImpl;
import seltara.ra.DebugMessageBox;
import seltara.ra.ResourceAdapterImpl;
import seltara.util.LogWrapper;

/**
* Delivers the messages waiting in the spec's box to endpoints of one factory
*/
public class EndpointConsumer
        implements Work
{
    private final static String CLASS = "EndpointConsumer:";
    private MessageEndpointFactory endpointFactory;
    private ActivationSpecImpl spec;

    public EndpointConsumer( MessageEndpointFactory endpointFactory, ActivationSpecImpl spec )
    {
        this.endpointFactory = endpointFactory;
        this.spec = spec;
    }

    /**
     * Takes every waiting message; a failed delivery is logged and the next message goes on.
     */
    public void run()
    {
        final String METHOD = CLASS + "run():";
        LogWrapper.debug( METHOD + "START" );

        // The whole box is taken in one call, newest first, and null comes back for an unknown or
        // emptied box. A message sent after this call waits for the next round.
        String[] messages = DebugMessageBox.createInstance().receiveMessages( spec.getBoxId() );
        for ( int i = 0; messages != null && i < messages.length; i++ )
        {
            MessageEndpoint endpoint = null;
            try
            {
                // A null XAResource is passed, so the delivery is given no XA resource.
                endpoint = endpointFactory.createEndpoint( null );
                ( ( ResourceAdapterImpl )spec.getResourceAdapter() ).getOnMessageMethod().invoke( endpoint, new Object[] { messages[i] } );
            }
            catch ( Exception ex )
            {
                // The failed message is dropped rather than put back, because it has already left
                // the box. The loop goes on with the next message.
                LogWrapper.err( METHOD + "ERROR:" + ex.toString() );
            }
            finally
            {
                // If createEndpoint throws, endpoint is still null and nothing is released. Any
                // endpoint that was created is released once, whether onMessage succeeded or
                // threw.
                if ( endpoint != null )
                {
                    endpoint.release();
                }
            }
        }

        LogWrapper.debug( METHOD + "END" );
    }

    /**
     * Nothing needs stopping, because run ends by itself after one pass over the box.
     */
    public void release()
    {
    }
}
