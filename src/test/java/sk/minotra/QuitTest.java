/*
 * Walks the quit flow from the menu. The bottom-right button, painted 0x900000, opens the confirm
 * screen, and a second tap there answers no and returns to the menu. The left soft key on the
 * confirm screen ends the MIDlet and stops the music.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

    @Test
    public void quitButtonAsksNoReturnsYesEndsTheMidlet() throws Exception {
        Phone.startToMenu();
        assertEquals(0x900000, Phone.pixel(220, 380));
        Phone.tap(220, 380);
        assertTrue(Phone.screen() instanceof ScreenRealyQuit);
        Phone.tap(220, 380);
        assertTrue(Phone.screen() instanceof ScreenMenu);
        Phone.tap(220, 380);
        // While the question is open, the MIDlet is still the current one.
        assertSame(X.singleton, MIDletBridge.getCurrentMIDlet());
        Phone.press(Phone.SOFT_LEFT);
        assertNotSame(X.singleton, MIDletBridge.getCurrentMIDlet());
        assertNull(Phone.get(MainCanvas.soundManager, "playing"));
    }
}
