/*
 * Drives the main menu and the screens behind it on one phone that is started once for the class.
 * Before each test the canvas is set straight to the menu screen, so a test never depends on what
 * the previous one left open. Helpers read private fields by reflection, such as the selector
 * index, the playing Player and the scroll offset. Painted pixels are sampled to check what the
 * screen shows. The score tests first insert entries into the local score store and save it, so
 * the score screens read them when they open.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.jar.Attributes;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;

import sk.minotra.text.PreparedText;

/**
 * The screens reached from the main menu, each test starting at the menu.
 */
public class MenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.startToMenu();
    }

    @Before
    public void toMenu() throws Exception {
        // Sets the screen directly rather than by keys, so no test has to back out of whatever
        // screen the last one ended on.
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
    }

    private static int selected() throws Exception {
        // The index of the focused item on whatever screen is active, read by reflection.
        return ((Integer) Phone.get(Phone.screen(), "selectedCompId")).intValue();
    }

    private static Player music() throws Exception {
        // The Player the sound manager is playing, which is null once sound is turned off.
        return (Player) Phone.get(MainCanvas.soundManager, "playing");
    }

    /** Moves the menu's selector with the key and opens that item. */
    private static Object open(int key, Class type) throws Exception {
        Phone.press(key);
        Phone.press(Phone.FIRE);
        // Fails at once if the selected item opened a different screen than expected.
        assertTrue(type.isInstance(Phone.screen()));
        return Phone.screen();
    }

    @Test
    public void menuSelectorWrapsAndMusicToggles() throws Exception {
        // The key sequence traces the selector: UP from 0 wraps to 2, DOWN goes back to 0, DOWN
        // then RIGHT lands on 3, and LEFT returns to 0.
        Phone.press(Phone.UP);
        assertEquals(2, selected());
        Phone.press(Phone.DOWN);
        assertEquals(0, selected());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        assertEquals(3, selected());
        Phone.press(Phone.LEFT);
        assertEquals(0, selected());

        assertEquals(Player.STARTED, music().getState());
        // The sound button at (20, 380) paints 0x00c0c0 while sound is on and 0x505050 while it is
        // off. The left soft key and a tap on the button both toggle it.
        assertEquals(0x00c0c0, Phone.pixel(20, 380));
        Phone.press(Phone.SOFT_LEFT);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
        // Turning sound off drops the Player rather than only pausing it, and turning it on starts
        // a new one.
        assertNull(music());
        assertEquals(0x505050, Phone.pixel(20, 380));
        Phone.tap(20, 380);
        assertTrue(MainCanvas.soundManager.IsSoundOn());
        assertEquals(Player.STARTED, music().getState());
        assertEquals(0x00c0c0, Phone.pixel(20, 380));
    }

    @Test
    public void eachSizeOpensAShuffledBoardAndBackReturns() throws Exception {
        Phone.press(Phone.FIRE);
        assertTrue(Phone.screen() instanceof ScreenGameType);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.screen() instanceof ScreenMenu);
        // Whatever the tap at (135, 140) opens, the bottom-right tap at (220, 380) must lead back
        // to the menu.
        Phone.tap(135, 140);
        Phone.tap(220, 380);
        assertTrue(Phone.screen() instanceof ScreenMenu);
        for (int size = 3; size <= 5; size++) {
            Phone.press(Phone.FIRE);
            // the three sizes stand at y 120, 180 and 240
            Phone.tap(90, 140 + (size - 3) * 60);
            assertTrue(Phone.screen() instanceof ScreenGame);
            assertEquals(size, RMSObjects.game.getPuzzleTilesInLineCount());
            assertFalse(RMSObjects.game.isGameCompleted());
            // Back to the menu directly, so the next FIRE opens the game type screen again.
            X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
        }
    }

    @Test
    public void instructionsScrollWhileHeldAndStopAtBothEnds() throws Exception {
        Object screen = open(Phone.DOWN, ScreenInstructions.class);
        // Holding DOWN without a release keeps the text scrolling until it reaches the bottom,
        // where the offset stops changing.
        X.mainCanvas.keyPressed(Phone.DOWN);
        int bottom = steadyOffset(screen);
        X.mainCanvas.keyReleased(Phone.DOWN);
        assertTrue(bottom > 0);
        // Holding the pointer low (y 300) must not move the text past its bottom offset. Holding
        // it high (y 50) scrolls all the way back to 0.
        X.mainCanvas.pointerPressed(120, 300);
        assertEquals(bottom, steadyOffset(screen));
        X.mainCanvas.pointerReleased(120, 300);
        X.mainCanvas.pointerPressed(120, 50);
        assertEquals(0, steadyOffset(screen));
        X.mainCanvas.pointerReleased(120, 50);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.screen() instanceof ScreenMenu);
    }

    /** The scroll offset once it has stopped changing. */
    private static int steadyOffset(Object screen) throws Exception {
        int last;
        // Starting at -1 means the loop reads at least twice, 500 ms apart. For example, a read of
        // 40 is followed by another 40, which is then returned.
        int offset = -1;
        do {
            last = offset;
            Thread.sleep(500);
            offset = ((Integer) Phone.get(screen, "textOffsetY")).intValue();
        } while (offset != last);
        return offset;
    }

    @Test
    public void galleryPagesWithWrapAndShowsOnlyUnlockedPictures() throws Exception {
        Object screen = open(Phone.RIGHT, ScreenGallery.class);
        // The first picture paints 0xd0b000 at the centre of the screen.
        assertEquals(0xd0b000, Phone.pixel(120, 200));
        // the counter "1/6" at the bottom left
        assertEquals(0xfffffe, Phone.pixel(1, 395));
        // LEFT from the first picture wraps to the last index, 5. The tap at the top right (220,
        // 20) pages forward and wraps back to 0.
        Phone.press(Phone.LEFT);
        assertEquals(5, Phone.get(screen, "showedImgIdx"));
        Phone.tap(220, 20);
        assertEquals(0, Phone.get(screen, "showedImgIdx"));

        // Picture 1 is unlocked only in the saved store, then relocked in memory. The later pixel
        // check therefore proves the gallery reloads from the store rather than reading memory.
        RMSObjects.gallery.setPictureUnlocked(1, true);
        RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].save();
        RMSObjects.gallery.setPictureUnlocked(1, false);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.screen() instanceof ScreenMenu);
        // the gallery reads the unlocked picture from its store when it opens
        Phone.tap(200, 160);
        // RIGHT moves to index 1, whose unlocked picture paints 0x40e040 at the centre.
        Phone.press(Phone.RIGHT);
        assertEquals(0x40e040, Phone.pixel(120, 200));
    }

    @Test
    public void scoreTypeOpensEachSizesList() throws Exception {
        // Only LEVEL2 gets an entry here, so the second size's list shows text.
        storeScoreFor(RMSObjects.getPowGameId(Game.LEVEL2));
        open(Phone.UP, ScreenScoreType.class);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.screen() instanceof ScreenScore);
        // the first line of the list, in the dialog's text area
        assertEquals(0xfffffe, rowHasText(40));
        // Back on the score type screen, the tap at (90, 260) must open a list with no text on row
        // 40.
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE_TYPE, null);
        Phone.tap(90, 260);
        assertTrue(Phone.screen() instanceof ScreenScore);
        assertNotEquals(0xfffffe, rowHasText(40));
        Phone.tap(220, 380);
        assertTrue(Phone.screen() instanceof ScreenMenu);
    }

    @Test
    public void scoreListHasOneLinePerEntry() throws Exception {
        storeScoreFor(RMSObjects.getPowGameId(Game.LEVEL1));
        storeScoreFor(RMSObjects.getPowGameId(Game.LEVEL1));
        open(Phone.UP, ScreenScoreType.class);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.screen() instanceof ScreenScore);
        // preparedText is a static field of ScreenScore, hence the null target.
        PreparedText list = (PreparedText) Phone.get(ScreenScore.class, null, "preparedText");
        // Two entries for the same size give two lines, so the text is exactly twice the first
        // font's height.
        assertEquals(2 * Resources.resGFonts[0].getHeight(), list.getTextHeight());
    }

    @Test
    public void instructionsReadTheLanguageOfARegionalLocale() throws Exception {
        // Reaches the emulator's JAD attributes through Common's jad field, so the locale can be
        // changed after the phone has started.
        Attributes jad = ((JadProperties) Phone.get(Common.class, MIDletBridge.getMicroEmulator(), "jad")).getMainAttributes();
        jad.putValue("locale", "en-GB");
        try {
            open(Phone.DOWN, ScreenInstructions.class);
            // A regional locale such as en-GB must still yield a non-empty hashed string 2 in the
            // first text resource.
            assertNotEquals("", Resources.resTexts[0].getHashedString(2));
        } finally {
            // Puts back "en" so the later tests in this JVM see the usual locale.
            jad.putValue("locale", "en");
        }
    }

    private static void storeScoreFor(int powGameId) {
        sk.minotra.powV2.PowV2ScoreItem item = new sk.minotra.powV2.PowV2ScoreItem();
        item.powGameId = powGameId;
        item.scoreValue = 9000;
        item.userName = "ANNA";
        RMSObjects.localScores.insertScoreItem(item, true);
        // createRMSConnect runs before save is called on the rmsConnects entry of the same store.
        RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
        RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].save();
    }

    /** The font's colour if any pixel of row y shows it, else another colour of that row. */
    private static int rowHasText(int y) {
        // Samples 224 pixels of row y from x 8 on. The last pixel is returned only when none
        // matched, so it is never 0xfffffe.
        int[] row = Phone.pixels(8, y, 224);
        for (int i = 0; i < row.length; i++) {
            if (row[i] == 0xfffffe) {
                return row[i];
            }
        }
        return row[row.length - 1];
    }
}
