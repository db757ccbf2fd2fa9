/*
 * Starts the MIDlet on a 400x240 landscape screen, waits for the rotation image to load, then
 * checks two pixels of that picture.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LandscapeTest {

    @Test
    public void landscapeScreenShowsTheTurnYourPhonePicture() throws Exception {
        Phone.start(400, 240);
        Phone.waitFor(() -> Resources.resImgs[Resources.IMG_RES_ROTATION] != null);
        assertEquals(0xff8000, Phone.pixel(200, 120));
        assertEquals(0x000000, Phone.pixel(140, 120));
    }
}
