/*
 * Checks that the soft keys answer the sound question by turning music on or off, and that '#'
 * turns music on without moving the compass, or only resumes while paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MusicTest {
    static boolean playing() {
        return ((Boolean) Handset.get("MusicPlayer", "playing")).booleanValue();
    }

    @Test
    public void softKeysAnswerTheSoundQuestionAndHashTurnsMusicOver() throws Exception {
        Handset.toSoundQuestion();
        Handset.keys(-6);
        assertTrue(playing());
        assertEquals(1, Handset.state());
        assertEquals("menu", Handset.get("MusicPlayer", "currentTrack"));

        // The state is forced back to the sound question so the right soft key can be tried
        // without restarting the game.
        Handset.set("screenState", Byte.valueOf((byte) 33));
        Handset.keys(-7);
        assertFalse(playing());
        assertEquals(1, Handset.state());

        // '#' on the compass: music on again, and the compass does not move
        Handset.keys(35);
        assertTrue(playing());
        assertEquals(1, Handset.state());
        assertEquals(0, CompassTest.facing());

        // on the pause screen '#' only resumes
        Handset.call(Handset.canvas, "hideNotify", new Object[0]);
        Handset.keys(35);
        assertTrue(playing());
        assertFalse(InvestigationTest.flag(Handset.canvas, "paused"));
        assertEquals(1, Handset.state());
    }
}
