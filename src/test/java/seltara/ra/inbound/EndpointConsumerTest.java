/*
 * Runs one EndpointConsumer pass against proxy endpoints. It checks that a throwing onMessage does
 * not stop delivery, that every created endpoint is released, and that the box is empty
 * afterwards.
 */
package seltara.ra.inbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;

import org.junit.Test;

import seltara.ra.ActivationSpecImpl;
import seltara.ra.DebugMessageBox;
import seltara.ra.ResourceAdapterImpl;

public class EndpointConsumerTest
{
    @Test
    public void failedDeliveryIsSkippedAndEveryEndpointReleased()
    {
        final List<String> seen = new ArrayList<String>();
        final ClassLoader loader = getClass().getClassLoader();
        // Every call on the factory proxy returns a new endpoint proxy that implements
        // MessageEndpoint and DebugMessageListener. Each endpoint records the method name plus any
        // first argument, and throws for the message bad.
        MessageEndpointFactory factory = (MessageEndpointFactory) Proxy.newProxyInstance(loader,
                new Class[] { MessageEndpointFactory.class },
                (f, fm, fargs) -> Proxy.newProxyInstance(loader,
                        new Class[] { MessageEndpoint.class, DebugMessageListener.class },
                        (e, method, args) -> {
                            // release takes no arguments, so it is recorded by name only.
                            seen.add(method.getName() + (args == null ? "" : ":" + args[0]));
                            if ("bad".equals(args == null ? null : args[0]))
                            {
                                throw new IllegalStateException("bad");
                            }
                            return null;
                        }));
        ActivationSpecImpl spec = new ActivationSpecImpl();
        spec.setBoxId("consumerTest-box");
        // This adapter is never started. That is enough, because EndpointConsumer only asks it for
        // getOnMessageMethod.
        spec.setResourceAdapter(new ResourceAdapterImpl());
        DebugMessageBox.createInstance().sendMessage("consumerTest-box", "good");
        DebugMessageBox.createInstance().sendMessage("consumerTest-box", "bad");

        new EndpointConsumer(factory, spec).run();

        // bad comes first because the box hands out newest first. Its IllegalStateException
        // reaches EndpointConsumer wrapped in an InvocationTargetException by Method.invoke and is
        // logged, and release still follows.
        assertEquals("[onMessage:bad, release, onMessage:good, release]", seen.toString());
        // The failed message is not put back, so the box is empty.
        assertNull(DebugMessageBox.createInstance().receiveMessages("consumerTest-box"));
    }
}
