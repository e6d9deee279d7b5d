import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the MIDlet in MicroEmulator's Headless mode, as the phone would, and reaches the game's
 * classes, which live in the emulator's class loader, through reflection.
 */
final class Handset {
    static MIDlet midlet;
    static Object canvas;
    static Graphics screen;
    /** The lock the emulator holds while it paints the canvas on its own event thread. */
    static Object paintLock = new Object();

    /** The strings the last paint drew, a line each. */
    static final StringBuilder shown = new StringBuilder();

    /** Starts the MIDlet once for this test JVM and waits for its canvas. */
    static synchronized void start(String... properties) throws Exception {
        if (canvas != null) {
            return;
        }
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "Main"));
        if (properties.length > 0) {
            File jad = File.createTempFile("game", ".jad");
            jad.deleteOnExit();
            Files.write(jad.toPath(), Arrays.asList(properties));
            args.add("--propertiesjad");
            args.add(jad.getPath());
        }
        Headless.main(args.toArray(new String[0]));
        for (int i = 0; i < 100 && midlet == null; i++) {
            midlet = MIDletBridge.getCurrentMIDlet();
            Thread.sleep(50);
        }
        for (int i = 0; i < 100 && canvas == null; i++) {
            canvas = Display.getDisplay(midlet).getCurrent();
            Thread.sleep(50);
        }
        paintLock = get(get(Display.getDisplay(midlet), "eventDispatcher"), "serviceRepaintsLock");
        J2SEMutableImage image = new J2SEMutableImage(176, 208);
        Graphics2D awt = ((BufferedImage) image.getImage()).createGraphics();
        awt.setClip(0, 0, 176, 208);
        screen = new J2SEDisplayGraphics(awt, image) {
            public void drawString(String text, int x, int y, int anchor) {
                shown.append(text).append('\n');
                super.drawString(text, x, y, anchor);
            }
        };
    }

    /** Starts the game and passes the intro to the sound question (screen 33). */
    static void toSoundQuestion() throws Exception {
        start();
        for (int i = 0; i < 200 && state() == 5; i++) {
            Thread.sleep(25);
        }
        if (state() != 33) {
            press(-5);
        }
        waitFor(33);
    }

    /** The compass (screen 1) of a new game: after the intro, or reset by the game's resetGame. */
    static void compass() throws Exception {
        start();
        byte state = state();
        if (state == 33 || state >= 3 && state <= 5) {
            toSoundQuestion();
            keys(-6);
        } else {
            call(canvas, "resetGame", new Object[0]);
            set("screenState", Byte.valueOf((byte) 1));
        }
    }

    /** A new game from the compass, through the opening script to the town map (screen 26). */
    static void toTownMap() throws Exception {
        compass();
        keys(-5);
        for (int i = 0; i < 300 && state() != 26; i++) {
            keys(-5);
        }
    }

    /** In a menu (screen 22): moves to the item with this label and chooses it. */
    static void choose(String label) {
        for (int i = 0; i < 12 && !label.equals(selected()); i++) {
            keys(-1);
        }
        keys(-5);
    }

    static String selected() {
        Object menu = call(get("menuController"), "current", new Object[0]);
        return (String) call(call(menu, "getSelectedItem", new Object[0]), "getLabel", new Object[0]);
    }

    /** From the town map, chooses a marker (1-6 for locations 0-5) and waits out the fade. */
    static void visit(int marker) throws Exception {
        while (((Integer) get("markerIndex")).intValue() != marker) {
            keys(-1);
        }
        keys(-5);
        keys(-5);
        waitFor(0);
    }

    static void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 200 && state() != state; i++) {
            Thread.sleep(25);
        }
    }

    static byte state() {
        return ((Byte) get("screenState")).byteValue();
    }

    static void press(int key) {
        call(canvas, "keyPressed", new Object[] {Integer.valueOf(key)});
    }

    static void release(int key) {
        call(canvas, "keyReleased", new Object[] {Integer.valueOf(key)});
    }

    /** Presses and releases each key in turn, painting after each as the phone would. */
    static void keys(int... keys) {
        for (int key : keys) {
            press(key);
            release(key);
            paint();
        }
    }

    static void paint() {
        shown.setLength(0);
        call(canvas, "paint", new Object[] {screen});
    }

    /** One walking step: the key goes down and up, and frames are painted until the walk ends. */
    static void step(int key) {
        press(key);
        release(key);
        for (int i = 0; i < 20 && state() >= 10 && state() <= 13; i++) {
            paint();
        }
    }

    static void steps(int key, int count) {
        for (int i = 0; i < count; i++) {
            step(key);
        }
    }

    /** Holds a direction key down until the walk leaves the walking screens, then lets it go. */
    static void hold(int key) {
        press(key);
        for (int i = 0; i < 100 && state() >= 10 && state() <= 13; i++) {
            paint();
        }
        release(key);
    }

    /** The player's tile as "x,y". */
    static String position() {
        Object p = call(get("Game", "player"), "getMapPos", new Object[0]);
        return call(p, "getX", new Object[0]) + "," + call(p, "getY", new Object[0]);
    }

    static int score() {
        return ((Integer) get(get("Game", "progress"), "score")).intValue();
    }

    static void setScore(int score) {
        set(get("Game", "progress"), "score", Integer.valueOf(score));
    }

    static Class type(String name) {
        try {
            return Class.forName(name, true, canvas.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(String field) {
        return get(canvas, field);
    }

    static void set(String field, Object value) {
        set(canvas, field, value);
    }

    /** A field of an object, or a static field when target is a class name. */
    static Object get(Object target, String field) {
        try {
            return field(target, field).get(target instanceof String ? null : target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, String field, Object value) {
        try {
            field(target, field).set(target instanceof String ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object target, String name) {
        Class c = target instanceof String ? type((String) target) : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Calls a method by name and argument count; target may be a class name for a static one. On a
     * phone, keys and paints come one at a time on one thread, so the call holds the emulator's
     * paint lock: a paint that the game's own repaint asks for can't run beside it.
     */
    static Object call(Object target, String name, Object[] args) {
        Class c = target instanceof String ? type((String) target) : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        synchronized (paintLock) {
                            return m.invoke(target instanceof String ? null : target, args);
                        }
                    } catch (Exception e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Entry i of a static table, such as Dialogue.scripts. */
    static Object entry(String type, String table, int i) {
        return ((Object[]) get(type, table))[i];
    }

    /** The object layer of the map now loaded, [row][column]. */
    static byte[][] objects() {
        Object level = call(get(get("sceneController"), "mapView"), "getLevel", new Object[] {Integer.valueOf(1)});
        return (byte[][]) get(level, "grid");
    }

    /** The whole text a text box holds now. */
    static String text(String box) {
        return (String) get(get(box), "text");
    }
}
