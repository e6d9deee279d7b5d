import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This class serves as the main entry point of this program.
 * It creates an instance of the <code>GameCanvas</code> class.
 * In its <code>startApp()</code> method, it sets the GameCanvas object as the display.
 * In the <code>destroyApp()</code> method, it stops the {@link MusicPlayer MusicPlayer}.
 */


public class Main extends MIDlet {


    private Display display = Display.getDisplay(this);


    private GameCanvas gameCanvas = new GameCanvas(this);


    public final void startApp() {
        // Runs on every start or resume and reshows the same canvas, so game state survives a
        // pause.
        display.setCurrent(gameCanvas);
    }


    public final void pauseApp() {
    }


    public final void destroyApp(boolean unconditional) {
        // Stops the music whenever the MIDlet is destroyed, whether or not unconditional is set.
        MusicPlayer.stop();
    }


}
