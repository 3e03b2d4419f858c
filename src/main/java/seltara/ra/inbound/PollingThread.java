/*
 * Runs as long-lived work: until stopped, it waits pollingInterval milliseconds and then hands
 * each registered EndpointConsumer to the WorkManager with doWork. doWork blocks until that
 * consumer finishes, so consumers run one after another. Consumers are keyed by their
 * MessageEndpointFactory in a synchronized Hashtable, and a second consumer for the same factory
 * replaces the first. stopPolling, or release from the WorkManager, clears the flag and wakes the
 * loop, so run ends without waiting out the interval.
 */
package seltara.ra.inbound;

import java.util.Hashtable;

import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

import seltara.util.LogWrapper;

/**
* Polling work: every pollingInterval milliseconds each registered consumer runs
*/
public class PollingThread
        implements Work
{
    private final static String CLASS = "PollingThread:";
    private WorkManager workManager;
    private int pollingInterval;
    //EndpointConsumer by MessageEndpointFactory
    private Hashtable consumers = new Hashtable();
    /**
     * Guarded by this object's monitor. It is written in stopPolling and in the interrupt handler,
     * and read inside run's synchronized block.
     */
    private boolean polling = true;

    public PollingThread( WorkManager workManager, int pollingInterval )
    {
        this.workManager = workManager;
        this.pollingInterval = pollingInterval;
    }

    public void addEndpointConsumer( MessageEndpointFactory endpointFactory, EndpointConsumer ec )
    {
        consumers.put( endpointFactory, ec );
    }

    public void removeEndpointConsumer( MessageEndpointFactory endpointFactory )
    {
        consumers.remove( endpointFactory );
    }

    public synchronized void stopPolling()
    {
        polling = false;
        // Wakes run out of wait(pollingInterval) early, so it breaks before starting another
        // round.
        notifyAll();
    }

    public void release()
    {
        stopPolling();
    }

    public void run()
    {
        final String METHOD = CLASS + "run():";
        LogWrapper.debug( METHOD + "START" );

        while ( true )
        {
            synchronized ( this )
            {
                try
                {
                    if ( polling )
                    {
                        // wait releases the monitor, which lets stopPolling get in. The first
                        // round also starts only after one full interval. An interval of 0 waits
                        // until notified, so no round would run until stop.
                        wait( pollingInterval );
                    }
                }
                catch ( InterruptedException ex )
                {
                    // An interrupt is treated as a request to stop polling.
                    polling = false;
                }
                if ( !polling )
                {
                    break;
                }
            }

            // A copy, so consumers may be added or removed while the round runs.
            Object[] round = consumers.values().toArray();
            for ( int i = 0; i < round.length; i++ )
            {
                try
                {
                    // A WorkException or other failure for one consumer is logged, and the rest of
                    // the round still runs.
                    workManager.doWork( ( Work )round[i] );
                }
                catch ( Exception ex )
                {
                    LogWrapper.err( METHOD + "ERROR:" + ex.toString() );
                }
            }
        }

        LogWrapper.debug( METHOD + "END" );
    }
}
