/*
 * Starts the MIDlet and goes from the intro through the sound question to the compass and into the
 * opening script.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void introLeadsToSoundQuestionThenMainMenu() throws Exception {
        Handset.start();
        assertEquals("GameCanvas", Handset.canvas.getClass().getName());
        // Needs the game still in its intro, which holds only when this test is the first to start
        // the game in the JVM.
        Handset.waitFor(33);
        assertEquals(33, Handset.state());
        Handset.keys(-6);
        assertEquals(1, Handset.state());
        // new game: the opening script over the yamen backdrop
        Handset.keys(-5);
        assertEquals(2, Handset.state());
        Object opening = ((Object[]) Handset.get("Dialogue", "scripts"))[0];
        assertEquals(((String[]) Handset.get(opening, "lines"))[0], Handset.text("speechBox"));
    }
}
