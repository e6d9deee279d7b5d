/*
 * Walks the town map and each location through Handset: entering and leaving places, walls and
 * furniture that block steps, clues and suspects found by FIRE, doors between rooms, map data
 * loading and drawing without a picture. The game is shared by all tests in the JVM, and the check
 * before each test requires the town map (screen 26). So every test leaves a location by walking
 * out of it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MapTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    @Before
    public void townMap() throws Exception {
        // Only the first test to run starts the game; later ones continue from the town map the
        // previous test returned to.
        if (Handset.canvas == null) {
            Handset.toTownMap();
        }
        assertEquals(26, Handset.state());
    }

    @Test
    public void eachPlaceShowsItsNameAndSpawnAndItsExitLeadsBack() throws Exception {
        String[] labels = (String[]) Handset.get("locationLabels");
        for (int marker = 1; marker <= 6; marker++) {
            // Markers 1 to 6 lead to locations 0 to 5, and UP is pressed until the marker index
            // reaches the wanted one.
            while (((Integer) Handset.get("markerIndex")).intValue() != marker) {
                Handset.keys(UP);
            }
            Handset.keys(FIRE);
            assertEquals(27, Handset.state());
            assertEquals(labels[marker - 1] + "\n", Handset.shown.toString());
            Handset.keys(FIRE);
            Handset.waitFor(0);
            // Location 5 spawns at 10,3 and is left by holding RIGHT; the others spawn at 5,11 and
            // are left by holding DOWN.
            assertEquals(marker == 6 ? "10,3" : "5,11", Handset.position());
            Handset.hold(marker == 6 ? RIGHT : DOWN);
            assertEquals(26, Handset.state());
        }
    }

    @Test
    public void wallsAndObjectsStopWalkingAndFurnitureGivesItsClueOnce() throws Exception {
        Handset.visit(2);                       // 济世堂, location 1
        Handset.steps(UP, 1);
        Handset.steps(RIGHT, 3);
        // One step up and three right from the spawn 5,11 reach 8,10.
        assertEquals("8,10", Handset.position());
        Handset.steps(DOWN, 1);                 // the wall along the bottom
        assertEquals("8,10", Handset.position());
        Handset.steps(UP, 1);                   // the bedside cabinet at (8,9)
        assertEquals("8,10", Handset.position());
        int score = Handset.score();
        // FIRE beside the cabinet gives clue 8: description screen 21 and 300 points.
        Handset.keys(FIRE);
        assertEquals(21, Handset.state());
        assertEquals(score + 300, Handset.score());
        Object rouge = Handset.entry("Clue", "clues", 8);
        assertSame(rouge, ((Object[]) Handset.get(Handset.get("Game", "board"), "items"))[8]);
        assertEquals(Handset.get(rouge, "description"), Handset.text("speechBox"));
        Handset.keys(FIRE);
        assertEquals(0, Handset.state());
        // A second FIRE at the same cabinet finds nothing new and scores nothing.
        Handset.keys(FIRE);
        assertEquals(20, Handset.state());
        assertEquals("没有发现什么新情况", Handset.text("dialogBox"));
        assertEquals(score + 300, Handset.score());
        Handset.keys(FIRE);
        // Heads back to the spawn column and holds DOWN to reach the town map.
        Handset.steps(DOWN, 1);
        Handset.steps(LEFT, 3);
        Handset.hold(DOWN);
    }

    @Test
    public void mapFilesReadWithTheirOwnLengthOrByANameBesideTheClass() throws Exception {
        Class type = Handset.type("jlyz.gameapi.map.MapData");
        java.lang.reflect.Constructor make = type.getConstructor(String.class, String.class, int.class, boolean.class);
        // The path with and without a leading slash must both load, and each gives a grid of 12
        // rows.
        for (String name : new String[] {"/map/map10.mp", "map/map10.mp"}) {
            Object map = make.newInstance(name, "Main", 156, false);
            assertEquals(12, ((byte[][]) Handset.get(map, "grid")).length);
        }
    }

    @Test
    public void aPictureThatFailedToLoadIsLeftOut() throws Exception {
        Handset.visit(2);
        Object scene = Handset.get("ImageAssets", "sceneImage");
        Object picture = Handset.call(scene, "getImage", new Object[0]);
        // With the scene image cleared, render must complete; an exception would come back from
        // Handset.call as IllegalStateException and fail the test.
        Handset.call(scene, "setImage", new Object[] {null});
        try {
            Handset.call(Handset.get("sceneController"), "render", new Object[] {Handset.screen});
        } finally {
            Handset.call(scene, "setImage", new Object[] {picture});
        }
        Handset.hold(DOWN);
    }

    @Test
    public void meetingASuspectScoresOnceThenOpensTheAskMenu() throws Exception {
        Handset.visit(2);
        Handset.steps(UP, 1);
        Handset.steps(LEFT, 3);
        Handset.steps(UP, 8);                   // stops below 郭千 at (2,2)
        // From 2,10 eight UP steps would reach 2,2, but the last is blocked by 郭千, so the player
        // stops at 2,3.
        assertEquals("2,3", Handset.position());
        int score = Handset.score();
        Handset.keys(FIRE);
        assertEquals(21, Handset.state());
        assertEquals(score + 300, Handset.score());
        assertEquals(Handset.get(Handset.entry("Suspect", "suspects", 9), "description"), Handset.text("speechBox"));
        Handset.keys(FIRE);
        assertEquals(22, Handset.state());
        Handset.keys(-7);
        assertEquals(0, Handset.state());
        // Meeting him again goes straight to the ask menu, with no second description or score.
        Handset.keys(FIRE);
        assertEquals(22, Handset.state());
        assertEquals(score + 300, Handset.score());
        Handset.keys(-7);
        Handset.steps(DOWN, 7);
        Handset.steps(RIGHT, 3);
        Handset.hold(DOWN);
    }

    @Test
    public void doorsLeadToTheNextRoomAndBack() throws Exception {
        Handset.visit(1);                       // 林府大厅, location 0
        // Each row gives the key into a door, the location it leads to, the arrival tile, the key
        // back and the arrival tile in the hall. For the first row, holding UP leads to location 8
        // at 5,11, and holding DOWN returns to location 0 at 5,0.
        String[][] doors = {{"-1", "8", "5,11", "-2", "5,0"}, {"-4", "7", "0,5", "-3", "10,5"},
            {"-3", "9", "10,5", "-4", "0,5"}};
        for (String[] door : doors) {
            Handset.hold(Integer.parseInt(door[0]));
            assertEquals(27, Handset.state());
            assertEquals(door[1], String.valueOf(Handset.get("locationIndex")));
            Handset.keys(FIRE);
            Handset.waitFor(0);
            assertEquals(door[2], Handset.position());
            Handset.hold(Integer.parseInt(door[3]));
            assertEquals("0", String.valueOf(Handset.get("locationIndex")));
            Handset.keys(FIRE);
            Handset.waitFor(0);
            assertEquals(door[4], Handset.position());
            // back to the middle of the hall
            Handset.steps(Integer.parseInt(door[3]), 5);
        }
        Handset.hold(DOWN);
        assertEquals(26, Handset.state());
        // Marker 3 opens location 2, whose UP door leads to location 6.
        Handset.visit(3);                       // 济世堂 and the room behind it
        Handset.hold(UP);
        assertEquals("6", String.valueOf(Handset.get("locationIndex")));
        Handset.keys(FIRE);
        Handset.waitFor(0);
        assertEquals("5,11", Handset.position());
        Handset.hold(DOWN);
        Handset.keys(FIRE);
        Handset.waitFor(0);
        assertEquals("2", String.valueOf(Handset.get("locationIndex")));
        assertEquals("5,0", Handset.position());
        Handset.hold(DOWN);
        assertEquals(26, Handset.state());
    }

    @Test
    public void theRiversideRevealsTheVictimAndTheSceneThenDrawsMap52() throws Exception {
        Handset.visit(6);                       // 案发现场, location 5
        Handset.steps(LEFT, 8);
        Handset.steps(UP, 1);
        assertEquals("2,3", Handset.position());
        Handset.keys(FIRE);
        assertEquals(21, Handset.state());
        Object victim = Handset.entry("Suspect", "suspects", 11);
        // FIRE beside the victim marks suspect 11 as revealed and shows its description.
        assertTrue(InvestigationTest.flag(victim, "revealed"));
        assertEquals(Handset.get(victim, "description"), Handset.text("speechBox"));
        Handset.keys(FIRE);
        Handset.hold(RIGHT);
        assertEquals(26, Handset.state());
        Handset.visit(6);
        // On the second visit the object layer at row 2, column 2 is empty, and the scene places
        // two objects.
        assertEquals(0, Handset.objects()[2][2]);
        assertEquals(2, ((Integer) Handset.get(Handset.get("sceneController"), "placedCount")).intValue());
        Handset.steps(LEFT, 1);
        Handset.hold(RIGHT);
    }
}
