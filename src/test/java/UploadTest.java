/*
 * Checks the score upload opened from the system menu. It covers entering the phone number,
 * sending it to a local HTTP gateway run as a separate process, and the error path when nothing
 * listens on the port, both from the menu and at the end of the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

public class UploadTest {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1;

    /** From the town map: the system menu's 上传积分. */
    static void openUpload() {
        Handset.keys(LEFT_SOFT, UP, UP, UP, FIRE);
        assertEquals(31, Handset.state());
    }

    @Test
    public void uploadFromTheSystemMenuReachesTheGatewayOrShowsTheError() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening there until the
        // gateway starts.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Handset.start("Score-Gateway: 127.0.0.1:" + port);
        Handset.toTownMap();

        openUpload();
        assertTrue(Handset.shown.toString().contains("恭喜您获得1000积分"));
        // The number starts as 13 and holds 11 digits, so the tenth key, 0, is dropped: 13
        // followed by 123456789.
        Handset.keys('1', '2', '3', '4', '5', '6', '7', '8', '9', '0');
        assertEquals("13123456789", Handset.get("phoneNumber"));
        // The star key clears the typed digits back to the 13 prefix.
        Handset.keys('*');
        assertEquals("13", Handset.get("phoneNumber"));
        Handset.keys(RIGHT_SOFT);
        assertEquals(26, Handset.state());

        // Runs the gateway source file with the same Java installation; reading its listening line
        // waits until it accepts connections.
        Process gateway = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "stubs/ScoreGateway.java", String.valueOf(port)).start();
        try {
            BufferedReader heard = new BufferedReader(new InputStreamReader(gateway.getInputStream(), "UTF-8"));
            assertTrue(heard.readLine().startsWith("listening"));
            openUpload();
            // Nine digits after 13 make the 11-digit number 13800138000.
            Handset.keys('8', '0', '0', '1', '3', '8', '0', '0', '0');
            Handset.keys(LEFT_SOFT);
            assertEquals(32, Handset.state());
            // The gateway's printed line shows the method, query and X-Online-Host header that the
            // game sent.
            assertEquals("GET number=13800138000&name=ding&score=1000 X-Online-Host: wap.xinghe.example",
                heard.readLine());
            Handset.keys(FIRE);
            assertEquals(26, Handset.state());
        } finally {
            // Destroying the process and waiting for it frees the port, so the next upload fails
            // to connect.
            gateway.destroy();
            gateway.waitFor();
        }

        openUpload();
        Handset.keys(LEFT_SOFT);
        assertEquals(20, Handset.state());
        assertEquals("网络连接错误！", Handset.text("dialogBox"));
        Handset.keys(FIRE);                     // back to the system menu it came from
        assertEquals(22, Handset.state());
        Handset.keys(RIGHT_SOFT);
        assertEquals(26, Handset.state());

        // the end-of-game upload: its error leads to the compass, the game reset
        Handset.set("uploadMode", Integer.valueOf(2));
        Handset.set("mode", Byte.valueOf((byte) 8));
        Handset.set("screenState", Byte.valueOf((byte) 31));
        // The score of 6000 is not kept: after the error, FIRE returns to state 1 with the score
        // reset to 1000.
        Handset.setScore(6000);
        Handset.keys(LEFT_SOFT);
        assertEquals("网络连接错误！", Handset.text("dialogBox"));
        Handset.keys(FIRE);
        assertEquals(1, Handset.state());
        assertEquals(1000, Handset.score());
    }
}
