package seltara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
        String msg = "hello-" + System.nanoTime();
        session.send(DebugHost.MDB_BOX, msg);
        session.send("hostTest-box", "one");
        session.send("hostTest-box", "two");

        assertArrayEquals(new String[] { "two", "one" }, DebugHost.readBack(ctx, "hostTest-box"));
        Path log = Paths.get(System.getProperty("seltara.file"));
        boolean received = false;
        for (int i = 0; i < 50 && !received; i++)
        {
            Thread.sleep(200);
            received = new String(Files.readAllBytes(log), Charset.forName("UTF-8")).contains("received message:" + msg);
        }
        assertTrue("the MDB logged no received message:" + msg, received);

        assertThrows(EJBException.class, () -> session.send(null, "lost"));
    }
}
