package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenSplashThenMenuWithMusic() throws Exception {
        Phone.start(240, 400);
        Phone.waitFor(() -> Phone.screen() instanceof ScreenSplash);
        // the logo, centred on the screen
        assertEquals(0xf0f0f0, Phone.pixel(120, 200));
        assertEquals(0x000000, Phone.pixel(120, 160));
        Phone.waitFor(() -> Phone.screen() instanceof ScreenMenu);
        // the splash picture from the 240x400 folder behind the menu, the music on
        assertEquals(0x203060, Phone.pixel(5, 5));
        assertTrue(MainCanvas.soundManager.IsSoundOn());
    }
}
