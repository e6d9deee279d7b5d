/*
 * Drives the game through its trial and final deduction with simulated key presses, using Handset
 * to reach the town map, set fields and read the screen state, score and dialog text. The helpers
 * set up progress by marking scripts finished, select panel entries by name and confirm through
 * story screens. Each test then asserts the state codes, scores and texts the game reaches after
 * each input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrialTest {
    /**
     * Key codes passed to Handset.keys; BACK has the same value as the right soft key in
     * UploadTest.
     */
    static final int UP = -1, RIGHT = -4, FIRE = -5, BACK = -7;

    static Object script(int i) {
        return Handset.entry("Dialogue", "scripts", i);
    }

    static void finish(int... scripts) {
        for (int i : scripts) {
            // Marking a script finished makes the game treat that story step as done, so a test
            // can start from a later point without playing it.
            Handset.set(script(i), "finished", Boolean.TRUE);
        }
    }

    /** In the witness or evidence panel: moves to the entry with this name and picks it. */
    static void pick(String name) {
        Object panel = Handset.get("evidencePanel");
        // Presses RIGHT until the selected entry's name matches, at most 12 times; if there is
        // still no match, FIRE picks whatever entry is selected at that point.
        for (int i = 0; i < 12 && !name.equals(Handset.get(Handset.call(panel, "getSelected", new Object[0]), "name")); i++) {
            Handset.keys(RIGHT);
        }
        Handset.keys(FIRE);
    }

    /** Confirms through the story until it stops on another screen. */
    static void story() {
        // The loop runs while the state is 2, and the cap of 300 presses ends it even if the story
        // never leaves that state.
        for (int i = 0; i < 300 && Handset.state() == 2; i++) {
            Handset.keys(FIRE);
        }
    }

    @Test
    public void theTrialRunsInTheCourtAndEndsTheTrialVersion() throws Exception {
        Handset.toTownMap();
        // With scripts 1, 2 and 4 finished, one FIRE on the town map opens script 5 as the current
        // case.
        finish(1, 2, 4);
        Handset.keys(FIRE);
        assertEquals(2, Handset.state());
        assertSame(script(5), Handset.get("currentCase"));
        assertEquals(Handset.get("GameCanvas", "bottomBar").toString(),
            Handset.get(Handset.get("speechBox"), "bounds").toString());
        story();
        assertEquals(30, Handset.state());
        assertTrue(Handset.text("dialogBox").startsWith("试玩版剧情到此结束"));
        Handset.keys(FIRE);
        assertEquals(1, Handset.state());
        // Reaching the trial-version end and returning to state 1 leaves script 5 not marked
        // finished.
        assertTrue(!InvestigationTest.flag(script(5), "finished"));
    }

    @Test
    public void behindTheTrialTheAccusationAndTheFinalDeduction() throws Exception {
        Handset.toTownMap();
        // Scripts 5 and 8 finished, with clues 7 and 11 and suspects 3 and 4 placed, is the setup
        // under which FIRE brings up the accusation question.
        finish(5, 8);
        for (int i : new int[] {7, 11}) {
            InvestigationTest.place("placeItem", Handset.entry("Clue", "clues", i));
        }
        for (int i : new int[] {3, 4}) {
            InvestigationTest.place("placePerson", Handset.entry("Suspect", "suspects", i));
        }
        Handset.keys(FIRE);
        assertEquals("问题：谁是凶手？", Handset.text("dialogBox"));
        Handset.keys(FIRE);
        assertEquals(25, Handset.state());
        pick("林福");
        assertEquals("请继续调查。", Handset.text("dialogBox"));
        // A wrong accusation leaves the score at 0.
        assertEquals(0, Handset.score());
        Handset.keys(FIRE);
        assertEquals(26, Handset.state());

        Handset.keys(FIRE, FIRE);
        pick("林安");
        // The right accusation adds 2000 and moves the current case on to script 9.
        assertEquals(2000, Handset.score());
        assertSame(script(9), Handset.get("currentCase"));
        story();
        assertEquals(20, Handset.state());
        Handset.keys(FIRE);
        pick("细绳");
        assertEquals("推理错误，请重新选择。", Handset.text("dialogBox"));
        // A wrong deduction costs 1000, so 2000 becomes 1000.
        assertEquals(1000, Handset.score());
        // Each of the three right answers adds 1000, so 1000 + 3 × 1000 gives the 4000 asserted at
        // the end.
        for (String answer : new String[] {"病人记录", "细绳", "林福"}) {
            assertEquals(20, Handset.state());
            Handset.keys(FIRE);
            assertEquals(25, Handset.state());
            pick(answer);
            story();
        }
        assertEquals(30, Handset.state());
        assertEquals(4000, Handset.score());
        assertTrue(Handset.text("dialogBox").endsWith("评价：\n  名捕"));
        Handset.keys(FIRE);
        assertEquals(31, Handset.state());
        Handset.keys(BACK);
        assertEquals(1, Handset.state());
        // Leaving the end screen resets the score to 1000.
        assertEquals(1000, Handset.score());
    }

    @Test
    public void theRatingFollowsTheFinalScore() throws Exception {
        Handset.toTownMap();
        Object last = script(9);
        // The pairs 2000/1999, 1000/999 and -1000/-1001 sit on each side of the rating thresholds:
        // 2000 and up, 1000 and up, -1000 and up, and below.
        int[] scores = {2000, 1999, 1000, 999, -1000, -1001};
        String[] ratings = {"  神捕", "  名捕", "  名捕", "  捕头", "  捕头", "见习捕快"};
        for (int i = 0; i < scores.length; i++) {
            Handset.set("currentCase", last);
            // With the index at the length of codes, mode 8 and screen state 2, the next FIRE ends
            // script 9 and shows the rating for the score just set.
            Handset.set(last, "index", Integer.valueOf(((int[]) Handset.get(last, "codes")).length));
            Handset.set("mode", Byte.valueOf((byte) 8));
            Handset.set("screenState", Byte.valueOf((byte) 2));
            Handset.setScore(scores[i]);
            Handset.keys(FIRE);
            assertTrue(Handset.text("dialogBox").endsWith("评价：\n" + ratings[i]));
            // FIRE then BACK leaves the rating screen, so each round starts from the same state.
            Handset.keys(FIRE, BACK);
        }
    }

    @Test
    public void afterTheTrialTheRoomDropsZhanfeiAndTheFirstQuestionGetsTheNextAnswer() throws Exception {
        Handset.toTownMap();
        finish(5);
        Handset.visit(3);
        Handset.hold(UP);                       // to 葛展飞房间
        Handset.keys(FIRE);
        Handset.waitFor(0);
        // After script 5 the room object at [2][2] is cleared, which leaves two placed objects.
        assertEquals(0, Handset.objects()[2][2]);
        assertEquals(2, ((Integer) Handset.get(Handset.get("sceneController"), "placedCount")).intValue());

        // These steps walk to the person in the room, and FIRE, FIRE then opens the talk.
        Handset.steps(UP, 8);
        Handset.steps(RIGHT, 3);
        Handset.steps(UP, 1);
        Handset.keys(FIRE, FIRE);               // 金氏
        Handset.choose("询问");
        assertEquals(InvestigationTest.statement("jinStatements", 1), Handset.text("speechBox"));

        Object[] suspects = (Object[]) Handset.get("Suspect", "suspects");
        // For each of the first 11 suspects, the asking option resolves to its second answer once
        // script 5 is finished.
        for (int i = 0; i < 11; i++) {
            assertSame(((Object[]) Handset.get(suspects[i], "answers"))[1],
                Handset.call(suspects[i], "findAnswer", new Object[] {"询问"}));
        }
    }
}
