/*
 * Checks DebugMessageBox directly: unknown boxes give null, messages come back newest first, and
 * receiving empties the box.
 */
package seltara.ra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DebugMessageBoxTest
{
    /**
     * Each test uses its own box ids, which keeps tests apart even if createInstance returns
     * shared state.
     */
    private final DebugMessageBox mbox = DebugMessageBox.createInstance();

    @Test
    public void unknownBoxGivesNull()
    {
        assertNull(mbox.receiveMessage("boxTest-unknown"));
        assertNull(mbox.receiveMessages("boxTest-unknown"));
    }

    @Test
    public void messagesComeBackNewestFirstAndEmptyTheBox()
    {
        mbox.sendMessage("boxTest-order", "first");
        mbox.sendMessage("boxTest-order", "second");
        mbox.sendMessage("boxTest-order", "third");
        assertEquals("third", mbox.receiveMessage("boxTest-order"));
        assertArrayEquals(new String[] { "second", "first" }, mbox.receiveMessages("boxTest-order"));
        // Once the last message is taken, the box answers as an unknown box does, with null rather
        // than an empty array.
        assertNull(mbox.receiveMessages("boxTest-order"));
        assertNull(mbox.receiveMessage("boxTest-order"));
    }
}
