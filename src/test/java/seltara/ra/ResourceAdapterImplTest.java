/*
 * Checks that ResourceAdapterImpl refuses lifecycle calls made out of order, throwing
 * InternalException in each case. The refused calls are stop or activation before start,
 * deactivation of an inactive endpoint, activating the same factory twice, stopping while an
 * endpoint is active, and stopping twice.
 */
package seltara.ra;

import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;

import javax.resource.spi.endpoint.MessageEndpointFactory;

import org.apache.openejb.core.transaction.SimpleBootstrapContext;
import org.apache.openejb.core.transaction.SimpleWorkManager;
import org.junit.Test;

public class ResourceAdapterImplTest
{
    private static MessageEndpointFactory factory()
    {
        // hashCode answers 1, and any other call compares the proxy with its first argument, which
        // gives identity equals. These two are what the factory needs to serve as a hash key.
        return (MessageEndpointFactory) Proxy.newProxyInstance(MessageEndpointFactory.class.getClassLoader(),
                new Class[] { MessageEndpointFactory.class },
                (proxy, method, args) -> "hashCode".equals(method.getName()) ? (Object) 1 : proxy == args[0]);
    }

    @Test
    public void lifecycleOutOfOrderIsRefused() throws Exception
    {
        final ResourceAdapterImpl ra = new ResourceAdapterImpl();
        final ActivationSpecImpl spec = new ActivationSpecImpl();
        final MessageEndpointFactory factory = factory();
        assertThrows(InternalException.class, () -> ra.stop());
        assertThrows(InternalException.class, () -> ra.endpointActivation(factory, spec));

        // Gives start a WorkManager from OpenEJB that runs work on a cached thread pool.
        ra.start(new SimpleBootstrapContext(new SimpleWorkManager(Executors.newCachedThreadPool())));
        assertThrows(InternalException.class, () -> ra.endpointDeactivation(factory, spec));
        ra.endpointActivation(factory, spec);
        assertThrows(InternalException.class, () -> ra.endpointActivation(factory, spec));
        assertThrows(InternalException.class, () -> ra.stop());

        // The endpoint is deactivated before stop, which is the only order in which stop succeeds
        // here. DebugHost.shutdown keeps the same order.
        ra.endpointDeactivation(factory, spec);
        ra.stop();
        assertThrows(InternalException.class, () -> ra.stop());
    }
}
