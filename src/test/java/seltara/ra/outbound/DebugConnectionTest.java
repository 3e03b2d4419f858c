/*
 * Tests the outbound side without a container. A factory made with no ConnectionManager still
 * gives a working connection. Closing a handle notifies the managed connection's listeners once,
 * with CONNECTION_CLOSED and the handle itself, and sendEvent rejects an unknown event id.
 */
package seltara.ra.outbound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import javax.resource.cci.ConnectionFactory;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;

import org.junit.Test;

import seltara.ra.BoxManager;
import seltara.ra.DebugBoxImpl2;

public class DebugConnectionTest
{
    @Test
    public void factoryWithoutConnectionManagerSendsAndReadsBack() throws Exception
    {
        // The no-argument createConnectionFactory is the form used outside a container.
        ConnectionFactory cf = (ConnectionFactory) new DebugManagedConnectionFactory().createConnectionFactory();
        DebugConnection con = (DebugConnection) cf.getConnection();
        DebugBoxImpl2 box = new DebugBoxImpl2();
        box.setId("connectionTest-box");
        BoxManager bm = con.createBoxManager(box);
        bm.sendMessage("one");
        bm.sendMessage("two");
        // Messages come back newest first, the same order DebugMessageBox gives.
        assertArrayEquals(new String[] { "two", "one" }, bm.receiveMessages());
        con.close();
    }

    @Test
    public void closeTellsListenersAndUnknownEventIsRefused() throws Exception
    {
        DebugManagedConnection mc = (DebugManagedConnection) new DebugManagedConnectionFactory().createManagedConnection(null, null);
        final List<ConnectionEvent> closed = new ArrayList<ConnectionEvent>();
        // Only connectionClosed records anything; the other callbacks are there because the
        // interface requires them.
        mc.addConnectionEventListener(new ConnectionEventListener()
        {
            public void connectionClosed(ConnectionEvent event) { closed.add(event); }
            public void localTransactionStarted(ConnectionEvent event) { }
            public void localTransactionCommitted(ConnectionEvent event) { }
            public void localTransactionRolledback(ConnectionEvent event) { }
            public void connectionErrorOccurred(ConnectionEvent event) { }
        });
        // Null subject and null request info, the same arguments DebugConnectionFactory passes
        // when it has no ConnectionManager.
        DebugConnection con = (DebugConnection) mc.getConnection(null, null);
        con.close();
        assertEquals(1, closed.size());
        assertEquals(ConnectionEvent.CONNECTION_CLOSED, closed.get(0).getId());
        assertSame(con, closed.get(0).getConnectionHandle());
        // 99 is not a ConnectionEvent id, and sendEvent refuses it with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> mc.sendEvent(99, null, con));
    }
}
