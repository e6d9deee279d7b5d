/*
 * Plays the investigation through Handset: the opening script and its choice, the town map's place
 * names, questions with a score charge, interrogation by picking evidence, the evidence panels,
 * the case log, saving and loading, game over, pause and line wrapping. Tests set up story state
 * directly through reflection instead of playing to it. They place suspects and clues on the
 * board, or mark statements heard and scripts finished.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvestigationTest {
    /**
     * Key codes as the canvas receives them; LEFT_SOFT opens the in-game menu and BACK leaves
     * panels and menus.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, BACK = -7;
    /**
     * The reply asserted when a question gets no statement, as in the unheard and repeated cases
     * below.
     */
    static final String SILENT = "我没什么好说的。";

    static Object board(String field) {
        // Reads a field of the static Game.board object, such as its people or items arrays.
        return Handset.get(Handset.get("Game", "board"), field);
    }

    static void place(String method, Object entity) {
        Handset.call(Handset.get("Game", "board"), method, new Object[] {entity});
    }

    static String statement(String table, int i) {
        // The text as the Testimony entry resolves it, so assertions follow the game's own text
        // rather than copies of it.
        return (String) Handset.call(Handset.entry("Testimony", table, i), "resolveText", new Object[0]);
    }

    static void hear(String table, int i) {
        // Marks a statement as heard by setting its resolved flag, which some questions need
        // beforehand.
        Handset.set(Handset.entry("Testimony", table, i), "resolved", Boolean.TRUE);
    }

    static boolean flag(Object target, String field) {
        return ((Boolean) Handset.get(target, field)).booleanValue();
    }

    /** Confirms until the story text, the screen or the page changes. */
    static void next() {
        Object text = Handset.text("speechBox");
        byte state = Handset.state();
        Handset.keys(FIRE);
        // The box text is compared by reference, so any newly assigned string ends the loop even
        // if its content is equal; at most 21 FIRE presses are made.
        for (int i = 0; i < 20 && state == Handset.state() && text == Handset.text("speechBox"); i++) {
            Handset.keys(FIRE);
        }
    }

    /** Into 济世堂 and up to 郭千: his description, then the ask menu. */
    static void meetGuo() throws Exception {
        Handset.toTownMap();
        // Marker 2 is location 1; from the spawn 5,11, one step up, three left and eight up stop
        // at 2,3 below 郭千, and two FIREs give his description and then the ask menu.
        Handset.visit(2);
        Handset.steps(UP, 1);
        Handset.steps(LEFT, 3);
        Handset.steps(UP, 8);
        Handset.keys(FIRE, FIRE);
        assertEquals(22, Handset.state());
    }

    @Test
    public void openingScriptRunsLineByLineToTheChoiceAndTheTownMap() throws Exception {
        Handset.compass();
        Handset.keys(FIRE);
        Object opening = Handset.entry("Dialogue", "scripts", 0);
        String[] lines = (String[]) Handset.get(opening, "lines");
        int[] codes = (int[]) Handset.get(opening, "codes");
        // Each of the first nine lines shows on screen 2 with the portrait of the role whose code
        // the script gives for that line.
        for (int i = 0; i < 9; i++) {
            assertEquals(2, Handset.state());
            assertEquals(lines[i], Handset.text("speechBox"));
            assertSame(Handset.get(Handset.entry("Dialogue", "roles", codes[i]), "image"),
                Handset.get(Handset.get("speechBox"), "mapView"));
            next();
        }
        assertEquals(22, Handset.state());
        assertEquals("需要", Handset.selected());
        Handset.keys(FIRE);
        assertEquals(lines[10], Handset.text("speechBox"));
        next();
        assertEquals(lines[11], Handset.text("speechBox"));
        next();
        assertEquals(26, Handset.state());

        Handset.compass();
        Handset.keys(FIRE);
        for (int i = 0; i < 9; i++) {
            next();
        }
        Handset.keys(UP);
        assertEquals("不需要", Handset.selected());
        Handset.keys(FIRE);
        assertEquals("丁聪：不用了，多谢师爷。", Handset.text("speechBox"));
        next();
        assertEquals(26, Handset.state());
    }

    @Test
    public void townMapNamesThePlacesRefusesTheYamenAndOpensTheSystemMenu() throws Exception {
        Handset.toTownMap();
        String[] names = (String[]) Handset.get("locationNames");
        // Seven UP presses go through all seven names, and the painted text starts with names[i %
        // 7]; the last press comes back to names[0], where FIRE gives the refusal.
        for (int i = 1; i <= 7; i++) {
            Handset.keys(UP);
            assertTrue(Handset.shown.toString().startsWith(names[i % 7] + "\n"));
        }
        Handset.keys(FIRE);
        assertEquals(20, Handset.state());
        assertEquals("证据似乎还不足，不能够结案。", Handset.text("dialogBox"));
        Handset.keys(FIRE);
        assertEquals(26, Handset.state());
        Handset.keys(LEFT_SOFT);
        assertEquals(22, Handset.state());
        assertEquals("查看 >", Handset.selected());
    }

    @Test
    public void questionsCostButTheFirstAndUnheardStatementsStaySilent() throws Exception {
        meetGuo();
        // Suspect 11 and clue 8 are placed so the 追问 panels have entries to pick.
        place("placePerson", Handset.entry("Suspect", "suspects", 11));
        place("placeItem", Handset.entry("Clue", "clues", 8));
        int score = Handset.score();
        // The first question is free, and each later one here costs 100, so three more leave the
        // score at score - 300.
        Handset.choose("询问");
        assertEquals(statement("guoStatements", 0), Handset.text("speechBox"));
        assertEquals(score, Handset.score());
        Handset.keys(FIRE);
        Handset.choose("威吓");
        assertEquals(SILENT, Handset.text("speechBox"));
        assertEquals(score - 100, Handset.score());
        Handset.keys(FIRE);
        Handset.choose("追问 >");
        Handset.choose("证人 >");
        assertEquals(25, Handset.state());
        assertEquals(11, ((Integer) Handset.get(Handset.get("evidencePanel"), "selectedIndex")).intValue());
        Handset.keys(FIRE);
        assertEquals(statement("guoStatements", 5), Handset.text("speechBox"));
        assertEquals(score - 200, Handset.score());
        Handset.keys(FIRE, BACK);
        assertEquals(22, Handset.state());
        Handset.choose("证物 >");
        Handset.keys(FIRE);
        assertEquals(statement("guoStatements", 3), Handset.text("speechBox"));
        assertEquals(score - 300, Handset.score());
    }

    @Test
    public void interrogationAsksForEvidenceUntilTheRightPick() throws Exception {
        Handset.toTownMap();
        Handset.visit(1);
        Handset.steps(UP, 6);
        // Holding RIGHT walks through the door; FIRE then passes the place name, and the fade is
        // waited out.
        Handset.hold(RIGHT);                    // through the door to 林之平房间
        Handset.keys(FIRE);
        Handset.waitFor(0);
        Handset.steps(RIGHT, 2);
        Handset.steps(UP, 3);
        Handset.keys(FIRE, FIRE);
        assertEquals(22, Handset.state());
        // These two statements and clues 2 and 8 are set up before the charge, which then reaches
        // screen 23 and adds 1000.
        hear("linZhipingStatements", 5);
        hear("huangStatements", 2);
        place("placeItem", Handset.entry("Clue", "clues", 2));
        place("placeItem", Handset.entry("Clue", "clues", 8));
        int score = Handset.score();
        Handset.choose("威吓");
        assertEquals(23, Handset.state());
        assertEquals(score + 1000, Handset.score());
        // FIRE is pressed through the interrogation lines until the game leaves screen 23 for the
        // evidence dialog.
        for (int i = 0; i < 20 && Handset.state() == 23; i++) {
            next();
        }
        assertEquals(20, Handset.state());
        Handset.keys(FIRE);
        assertEquals(25, Handset.state());
        assertSame(board("items"), Handset.get(Handset.get("evidencePanel"), "items"));
        Handset.keys(RIGHT, FIRE);              // 胭脂
        assertEquals("推理错误，请重新选择。", Handset.text("dialogBox"));
        // A wrong pick costs 500, taking the score from score + 1000 to score + 500.
        assertEquals(score + 500, Handset.score());
        Handset.keys(FIRE, LEFT, FIRE);         // 画像
        assertEquals(23, Handset.state());
        for (int i = 0; i < 20 && Handset.state() == 23; i++) {
            next();
        }
        // After the right pick the remaining lines play, and the game returns to walking.
        assertEquals(0, Handset.state());
        Handset.keys(FIRE);
        Handset.choose("威吓");
        // Charging again gets no statement, and the score stays at score + 500.
        assertEquals(SILENT, Handset.text("speechBox"));
        assertEquals(score + 500, Handset.score());
    }

    @Test
    public void panelsMoveAmongWhatWasFoundAndPageTheDescription() throws Exception {
        Handset.toTownMap();
        place("placePerson", Handset.entry("Suspect", "suspects", 0));
        place("placePerson", Handset.entry("Suspect", "suspects", 3));
        place("placePerson", Handset.entry("Suspect", "suspects", 9));
        place("placeItem", Handset.entry("Clue", "clues", 7));
        Handset.keys(LEFT_SOFT);
        Handset.choose("查看 >");
        Handset.choose("证人 >");
        Object panel = Handset.get("evidencePanel");
        // RIGHT moves only among the placed people, 0, 3, 9, then wraps to 0; after the fourth
        // RIGHT the index is 3, and two LEFT presses pass 0 and wrap to 9.
        int[] expected = {0, 3, 9, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((Integer) Handset.get(panel, "selectedIndex")).intValue());
            Handset.keys(RIGHT);
        }
        Handset.keys(LEFT, LEFT);
        assertEquals(9, ((Integer) Handset.get(panel, "selectedIndex")).intValue());
        Handset.keys(BACK);
        assertEquals(22, Handset.state());
        Handset.choose("证物 >");
        // The item panel shows the clue description, which DOWN pages forward and UP pages back.
        assertEquals(Handset.get(Handset.entry("Clue", "clues", 7), "description"), Handset.text("evidencePanel"));
        Handset.keys(DOWN);
        assertEquals(1, ((Integer) Handset.get(panel, "pageIndex")).intValue());
        Handset.keys(UP);
        assertEquals(0, ((Integer) Handset.get(panel, "pageIndex")).intValue());
        Handset.keys(BACK);
        assertEquals(22, Handset.state());
    }

    @Test
    public void caseLogHoldsTheOpeningRecordsAndOneForEachFinishedScript() throws Exception {
        Handset.toTownMap();
        Handset.keys(LEFT_SOFT);
        Handset.choose("日志");
        // Splitting on the record marker and subtracting one counts the records: two from the
        // opening.
        assertEquals(2, Handset.text("dialogBox").split("记录：").length - 1);
        Handset.keys(BACK);
        Handset.set(Handset.entry("Dialogue", "scripts", 1), "finished", Boolean.TRUE);
        Handset.choose("日志");
        assertEquals(3, Handset.text("dialogBox").split("记录：").length - 1);
    }

    @Test
    public void mainMenuClearsTheGameAndLoadRestoresWhatWasSaved() throws Exception {
        meetGuo();
        Handset.keys(BACK);
        // The saved state: 郭千 met, position 2,3 in location 1, two statements heard and script 2
        // finished.
        hear("huangStatements", 9);
        hear("jinStatements", 5);
        Handset.set(Handset.entry("Dialogue", "scripts", 2), "finished", Boolean.TRUE);
        Handset.keys(LEFT_SOFT);
        Handset.choose("系统 >");
        Handset.choose("存储进度");
        assertEquals("游戏存储成功", Handset.text("dialogBox"));
        Handset.keys(FIRE, LEFT);
        // Returning to the main menu clears the board, resets the score to 1000 and clears each
        // flag.
        Handset.choose("回主菜单");
        assertEquals(1, Handset.state());
        assertNull(((Object[]) board("people"))[9]);
        assertEquals(1000, Handset.score());
        assertTrue(!flag(Handset.entry("Testimony", "huangStatements", 9), "resolved"));
        assertTrue(!flag(Handset.entry("Testimony", "jinStatements", 5), "resolved"));
        assertTrue(!flag(Handset.entry("Dialogue", "scripts", 2), "finished"));

        // RIGHT moves the compass from new game to load, and loading restores the saved state,
        // including 1300 = 1000 + 300 for meeting 郭千.
        Handset.keys(RIGHT, FIRE);
        assertEquals(0, Handset.state());
        assertSame(Handset.entry("Suspect", "suspects", 9), ((Object[]) board("people"))[9]);
        assertEquals(1300, Handset.score());
        assertTrue(flag(Handset.entry("Testimony", "huangStatements", 9), "resolved"));
        assertTrue(flag(Handset.entry("Testimony", "jinStatements", 5), "resolved"));
        assertTrue(flag(Handset.entry("Dialogue", "scripts", 2), "finished"));
        assertEquals("1", String.valueOf(Handset.get("locationIndex")));
        assertEquals("2,3", Handset.position());

        // Loading in the middle of a game also puts the player back on the saved tile.
        Handset.steps(DOWN, 2);
        Handset.keys(LEFT_SOFT);
        Handset.choose("系统 >");
        Handset.choose("读取进度");
        assertEquals(0, Handset.state());
        assertEquals("2,3", Handset.position());
    }

    @Test
    public void aChargeBelowZeroEndsTheGame() throws Exception {
        meetGuo();
        // With the score at 0 the charge leads to screen 30, and dismissing it returns to the
        // compass with the score reset to 1000.
        Handset.setScore(0);
        Handset.choose("威吓");
        assertEquals(30, Handset.state());
        assertEquals("捕元不足，就请您重头来过吧！", Handset.text("dialogBox"));
        Handset.keys(FIRE);
        assertEquals(1, Handset.state());
        assertEquals(1000, Handset.score());
    }

    @Test
    public void pauseShowsOverTheScreenAndTheNextKeyOnlyResumes() throws Exception {
        Handset.toTownMap();
        Handset.visit(2);
        // hideNotify while UP is held pauses the game, and the paint then draws only the pause
        // text.
        Handset.press(UP);
        Handset.call(Handset.canvas, "hideNotify", new Object[0]);
        Handset.paint();
        assertEquals("游戏已暂停！\n按任意键继续。\n", Handset.shown.toString());
        Handset.release(UP);
        // The first key after a pause only resumes, so LEFT leaves the player on the spawn 5,11.
        Handset.keys(LEFT);
        assertEquals(0, Handset.state());
        assertEquals("5,11", Handset.position());
        Handset.keys(LEFT_SOFT);
        Handset.call(Handset.canvas, "hideNotify", new Object[0]);
        // Here FIRE only resumes the menu, so 查看 stays selected rather than being chosen.
        Handset.keys(FIRE);
        assertEquals(22, Handset.state());
        assertEquals("查看 >", Handset.selected());
        Handset.choose("日志");
        String log = Handset.text("dialogBox");
        Handset.call(Handset.canvas, "hideNotify", new Object[0]);
        Handset.paint();
        // Paused over the log, FIRE resumes and the same log text stays open.
        Handset.keys(FIRE);
        assertEquals(20, Handset.state());
        assertEquals(log, Handset.text("dialogBox"));
        Handset.keys(BACK);
    }

    @Test
    public void aWideCharacterThatPassesTheWidthStartsTheNextLine() throws Exception {
        Handset.toTownMap();
        Object box = Handset.get("dialogBox");
        // With 7 as the second argument, the first line holds the narrow A and seven wide
        // characters, and 八 starts line two.
        Handset.call(box, "setText", new Object[] {"A一二三四五六七八", Integer.valueOf(7)});
        assertEquals(2, ((Integer) Handset.get(box, "lineCount")).intValue());
        assertEquals("A一二三四五六七", ((String[]) Handset.get(box, "lines"))[0]);
    }
}
