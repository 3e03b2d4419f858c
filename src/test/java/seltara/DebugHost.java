package seltara;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.cci.ConnectionFactory;

import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.loader.SystemInstance;

import seltara.ejb.DebugSessionRemote;
import seltara.ra.DebugBox;
import seltara.ra.outbound.DebugConnection;

/**
 * The start: boots Apache OpenEJB in-process as the host, deploys the adapter and the beans,
 * sends each (boxId, message) pair of the arguments through DebugSessionRemote, lets the MDB
 * receive what went to debugBox and prints what is left in the other boxes.
 */
public class DebugHost
{
    public static final String MDB_BOX = "debugBox";
    public static final int POLLING_INTERVAL = 1000;

    /**
     * Does the container's part: the adapter first, then the beans, as two applications.
     */
    public static Context boot() throws Exception
    {
        Properties props = new Properties();
        // Creating this context boots OpenEJB embedded, in this process.
        props.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        // Classpath scanning is off, so only the two applications below are deployed.
        props.put("openejb.deployments.classpath", "false");
        // PollingInterval for the adapter; main waits in multiples of the same value.
        props.put("rarRA.PollingInterval", String.valueOf(POLLING_INTERVAL));
        Context ctx = new InitialContext(props);
        Assembler assembler = SystemInstance.get().getComponent(Assembler.class);
        ConfigurationFactory config = new ConfigurationFactory();
        // The adapter first, so the beans' resources and MDB activation can find it.
        assembler.createApplication(config.configureApplication(new File("src/main/rar")));
        assembler.createApplication(config.configureApplication(new File("target/classes")));
        return ctx;
    }

    /**
     * The beans go first, so their endpoint is deactivated before the adapter stops.
     */
    public static void shutdown() throws Exception
    {
        Assembler assembler = SystemInstance.get().getComponent(Assembler.class);
        // Destroyed by the absolute path it was deployed from.
        assembler.destroyApplication(new File("target/classes").getAbsolutePath());
        // Stops everything still deployed, the adapter included.
        assembler.destroy();
    }

    /**
     * Reads back what is left in a box, as a caller of the adapter would.
     */
    public static String[] readBack(Context ctx, String boxId) throws Exception
    {
        ConnectionFactory cf = (ConnectionFactory) ctx.lookup("openejb:Resource/subfolderv15allinoneCF");
        DebugBox box = (DebugBox) ctx.lookup("openejb:Resource/subfolderv15allinoneAO");
        // readBack empties the box, since receiveMessages takes what it returns.
        box.setId(boxId);
        DebugConnection con = (DebugConnection) cf.getConnection();
        try
        {
            return con.createBoxManager(box).receiveMessages();
        }
        finally
        {
            // Closed in finally, so the connection goes back even if reading throws.
            con.close();
        }
    }

    public static void main(String[] args) throws Exception
    {
        Context ctx = boot();
        try
        {
            DebugSessionRemote session = (DebugSessionRemote) ctx.lookup("DebugSessionBeanRemote");
            // Each box is printed once, in the order it was first sent to.
            Set<String> boxes = new LinkedHashSet<String>();
            // Arguments go in pairs; an odd last argument is ignored.
            for (int i = 0; i + 1 < args.length; i += 2)
            {
                session.send(args[i], args[i + 1]);
                boxes.add(args[i]);
            }
            // 1000 * 5 / 2 = 2500 ms: about two polling rounds pass before boxes are read.
            Thread.sleep(POLLING_INTERVAL * 5 / 2);
            // The MDB drains debugBox, so there would be nothing to read back.
            boxes.remove(MDB_BOX);
            for (String boxId : boxes)
            {
                System.out.println(boxId + ": " + Arrays.toString(readBack(ctx, boxId)));
            }
        }
        finally
        {
            shutdown();
        }
    }
}
