/*
 * Drives the title compass with the left and right keys and checks that its index wraps over four
 * entries, and that load, help and quit each open or end what they should.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class CompassTest {
    static int facing() {
        return ((Integer) Handset.get("Compass", "facing")).intValue();
    }

    @Test
    public void leftAndRightCycleLoadHelpAndQuit() throws Exception {
        Handset.compass();
        assertEquals(0, facing());
        // From index 0, LEFT goes back to 3, and two RIGHT presses pass 0 to reach 1.
        Handset.keys(-3);
        assertEquals(3, facing());
        Handset.keys(-4, -4);
        assertEquals(1, facing());

        Handset.keys(-5);                       // load, with nothing saved
        assertEquals(20, Handset.state());
        assertEquals("目前没有进度", Handset.text("dialogBox"));
        Handset.keys(-5);
        assertEquals(1, Handset.state());

        Handset.keys(-4, -5);                   // help
        assertEquals(20, Handset.state());
        assertTrue(Handset.text("dialogBox").startsWith("游戏按键：\n"));
        // Help can run over several pages, so FIRE is pressed until the dialog closes, with a
        // bound of 50 presses.
        for (int i = 0; i < 50 && Handset.state() == 20; i++) {
            Handset.keys(-5);
        }
        assertEquals(1, Handset.state());
        assertEquals(2, facing());

        Handset.keys(-4, -5);                   // quit
        assertNotSame(Handset.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
