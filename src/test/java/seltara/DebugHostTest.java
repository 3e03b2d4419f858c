/*
 * Runs end-to-end tests against an in-process container that DebugHost.boot starts once for the
 * class and DebugHost.shutdown destroys after all tests. One test sends through the session bean
 * and checks three things: a non-MDB box returns messages newest first, the MDB logs the message
 * sent to DebugHost.MDB_BOX, and a null box id fails. The other test checks that four threads
 * sending at once each fill only their own box.
 */
package seltara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.ejb.EJBException;
import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seltara.ejb.DebugSessionRemote;

/**
 * End to end, through DebugHost's boot of the in-process container.
 */
public class DebugHostTest
{
    private static Context ctx;

    @BeforeClass
    public static void boot() throws Exception
    {
        ctx = DebugHost.boot();
    }

    @AfterClass
    public static void shutdown() throws Exception
    {
        DebugHost.shutdown();
    }

    @Test
    public void sendReachesTheMdbAndTheOtherBox() throws Exception
    {
        DebugSessionRemote session = (DebugSessionRemote) ctx.lookup("DebugSessionBeanRemote");
        // nanoTime makes the message unique, so a line left in the log by an earlier run cannot
        // pass the check.
        String msg = "hello-" + System.nanoTime();
        session.send(DebugHost.MDB_BOX, msg);
        session.send("hostTest-box", "one");
        session.send("hostTest-box", "two");

        // Only debugBox has an MDB, so nothing drains this box before readBack takes "two" and
        // then "one", newest first.
        assertArrayEquals(new String[] { "two", "one" }, DebugHost.readBack(ctx, "hostTest-box"));
        // The MDB's log output is searched in the file named by the seltara.file system property.
        Path log = Paths.get(System.getProperty("seltara.file"));
        boolean received = false;
        // Checks up to 50 times, 200 ms apart, for about 10 seconds in all. That covers several
        // polling rounds at POLLING_INTERVAL of 1000 ms.
        for (int i = 0; i < 50 && !received; i++)
        {
            Thread.sleep(200);
            received = new String(Files.readAllBytes(log), Charset.forName("UTF-8")).contains("received message:" + msg);
        }
        assertTrue("the MDB logged no received message:" + msg, received);

        // A send to a null box id fails inside the bean, and the container reports the failure as
        // EJBException.
        assertThrows(EJBException.class, () -> session.send(null, "lost"));
    }

    @Test
    public void concurrentSendsKeepTheirOwnBoxes() throws Exception
    {
        final DebugSessionRemote session = (DebugSessionRemote) ctx.lookup("DebugSessionBeanRemote");
        Thread[] senders = new Thread[4];
        for (int t = 0; t < senders.length; t++)
        {
            // The box id doubles as the message, so a message that lands in the wrong box breaks
            // that box's equality check.
            final String boxId = "concurrent-" + t;
            senders[t] = new Thread(() -> {
                for (int i = 0; i < 100; i++)
                {
                    session.send(boxId, boxId);
                }
            });
            senders[t].start();
        }
        for (Thread sender : senders)
        {
            sender.join();
        }
        for (int t = 0; t < senders.length; t++)
        {
            String[] messages = DebugHost.readBack(ctx, "concurrent-" + t);
            String[] expected = new String[100];
            Arrays.fill(expected, "concurrent-" + t);
            // Expects exactly 100 copies, so a message lost or duplicated under concurrent sends
            // fails the test. Order is not checked, because all the messages are identical.
            assertArrayEquals(expected, messages);
        }
    }
}
