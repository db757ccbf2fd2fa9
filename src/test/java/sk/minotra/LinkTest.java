/*
 * Checks that quitApp with a link hands the link to the host and ends the app. A listener on
 * MicroEmulator's Message collects the texts the host shows. The current MIDlet must also differ
 * from X.singleton afterwards.
 */
package sk.minotra;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class LinkTest {

    /**
     * Collects the text of every message the host shows, across all listener calls.
     */
    private static String shown = "";

    @Test
    public void quitAppWithLinkHandsItToThePlatformAndEnds() throws Exception {
        Phone.startToMenu();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown += text;
            }
        });
        X.singleton.quitApp("http://localhost/more");
        Phone.waitFor(() -> shown.contains("http://localhost/more"));
        // Seeing the link is not enough: the MIDlet must also no longer be the current one.
        assertNotSame(X.singleton, MIDletBridge.getCurrentMIDlet());
    }
}
