/*
 * Plays a level 1 board through an emulated phone that starts once for the whole class, so record
 * stores and the canvas carry over between tests. Tests press keys and tap points through Phone,
 * then check the active screen's private fields, the game in RMSObjects, and stores read back
 * through a new RMSConnect.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.util.Gallery;

/**
 * Playing a 3x3 board: moves, the in-game menu, winning, name entry and pausing.
 */
public class GameTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.startToMenu();
    }

    @Before
    public void newBoard() {
        // Each test begins on a newly set up level 1 board, whatever the previous test left.
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME, new Integer(Game.LEVEL1));
    }

    private static int mode() throws Exception {
        // The tests read 0 while the board is played, 1 with the in-game menu open and 2 once it
        // is won.
        return ((Integer) Phone.get(Phone.screen(), "mode")).intValue();
    }

    private static int[] tileCenter(int idx) {
        // Cells are 80 wide and 123 tall, three to a row; cell 5 (row 1, column 2) gives (200,
        // 184).
        return new int[] { idx % 3 * 80 + 40, idx / 3 * 123 + 61 };
    }

    @Test
    public void tilesNextToTheEmptyCellMoveByKeysAndTaps() throws Exception {
        int empty = RMSObjects.game.getEmptyTileIdx();
        int moves = RMSObjects.game.getMoves();
        // Key 0 is pressed when Phone.legal allows it from the empty cell, otherwise key 1;
        // STEPS[k] is the expected shift of the empty cell's index.
        int k = Phone.legal(empty, 0) ? 0 : 1;
        Phone.press(Phone.KEYS[k]);
        empty += Phone.STEPS[k];
        assertEquals(empty, RMSObjects.game.getEmptyTileIdx());
        // a tile in another row and column stays
        int[] far = tileCenter((empty / 3 + 1) % 3 * 3 + (empty % 3 + 1) % 3);
        Phone.tap(far[0], far[1]);
        assertEquals(empty, RMSObjects.game.getEmptyTileIdx());
        // The cell straight above, or below when the empty cell is in the top row.
        int near = empty >= 3 ? empty - 3 : empty + 3;
        Phone.tap(tileCenter(near)[0], tileCenter(near)[1]);
        assertEquals(near, RMSObjects.game.getEmptyTileIdx());
        // The key move and the near tap count; the far tap adds no move.
        assertEquals(moves + 2, RMSObjects.game.getMoves());
        int seconds = RMSObjects.game.getTimeInSec();
        Phone.waitFor(() -> RMSObjects.game.getTimeInSec() > seconds);
    }

    @Test
    public void inGameMenuSavesAndTheSameSizeResumes() throws Exception {
        int empty = RMSObjects.game.getEmptyTileIdx();
        // Makes a legal move with key 2 or 3 before the point (220, 385) opens the in-game menu.
        Phone.press(Phone.KEYS[Phone.legal(empty, 2) ? 2 : 3]);
        Phone.tap(220, 385);
        assertEquals(1, mode());
        assertTrue(RMSObjects.rmsConnects[RMSObjects.RMS_GAME_LEVEL1].isExist());
        int moves = RMSObjects.game.getMoves();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT);
        // Three steps right and one back leave component 4 selected, which fire turns into the
        // main menu.
        assertEquals(4, Phone.get(Phone.screen(), "selectedCompId"));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.screen() instanceof ScreenMenu);

        // From the main menu, two presses of fire bring back the saved board with its moves.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(moves, RMSObjects.game.getMoves());
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(0, mode());
        assertEquals(moves, RMSObjects.game.getMoves());
        // Soft right and fire returned to the same board; soft right, right and fire start it anew
        // at zero moves.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(0, mode());
        assertEquals(0, RMSObjects.game.getMoves());
    }

    @Test
    public void winningUnlocksThePictureDeletesTheSaveAndAsksForTheName() throws Exception {
        Phone.press(Phone.SOFT_RIGHT);
        // Going through the menu saves the board, so the win can be seen to delete that store.
        Phone.press(Phone.FIRE);
        assertTrue(RMSObjects.rmsConnects[RMSObjects.RMS_GAME_LEVEL1].isExist());
        int picture = ((Integer) Phone.get(Phone.screen(), "puzzleResourceIdx")).intValue() - Resources.IMG_PUZZLE1;
        String path = Phone.solve(RMSObjects.game.getPuzzleParts());
        for (int i = 0; i < path.length(); i++) {
            // Each digit of the solution names an entry of KEYS.
            Phone.press(Phone.KEYS[path.charAt(i) - '0']);
        }
        Phone.waitFor(() -> mode() == 2);
        assertFalse(RMSObjects.rmsConnects[RMSObjects.RMS_GAME_LEVEL1].isExist());
        Gallery stored = new Gallery(6);
        assertTrue(new RMSConnect("gallery.conf", stored).load());
        assertTrue(stored.isPictureUnlocked(picture));
        // The expected pixel color differs between picture 0 and the others.
        assertEquals(picture == 0 ? 0xe04040 : 0x40e040, Phone.pixel(120, 200));

        int score = RMSObjects.game.getScore();
        // The score is 10000 less the moves and the seconds: 20 moves in 15 s give 9965.
        assertEquals(10000 - path.length() - RMSObjects.game.getTimeInSec(), score);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.screen() instanceof ScreenScoreAdd);
        assertEquals(score, Phone.get(Phone.screen(), "scoreValue"));
    }

    @Test
    public void nameEntrySubmitsIntoTheSizesTableAndIsOfferedAgain() throws Exception {
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE_ADD, new int[] { Game.LEVEL3, 9500 });
        Object screen = Phone.screen();
        assertEquals("", Phone.get(screen, "userName"));
        Phone.press(Phone.RIGHT);
        // Right selects a character; nine presses of fire still leave eight, the name's limit.
        for (int i = 0; i < 9; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals("BBBBBBBB", Phone.get(screen, "userName"));
        Phone.press(Phone.CLEAR);
        Phone.tap(220, 380);
        // Held for 1.5 s, right keeps moving the selection, past character 3.
        X.mainCanvas.keyPressed(Phone.RIGHT);
        Thread.sleep(1500);
        X.mainCanvas.keyReleased(Phone.RIGHT);
        assertTrue(((Integer) Phone.get(screen, "selectedChar")).intValue() > 3);
        Phone.tap(120, 200);
        String name = (String) Phone.get(screen, "userName");
        assertEquals(7, name.length());
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.screen() instanceof ScreenScore);

        PowV2LocalScores stored = new PowV2LocalScores();
        assertTrue(new RMSConnect("local.scores", stored).load());
        PowV2ScoreItem item = (PowV2ScoreItem) stored.getScoresForGame(RMSObjects.getPowGameId(Game.LEVEL3)).elementAt(0);
        assertEquals(name, item.userName);
        assertEquals(9500, item.scoreValue);
        assertEquals(name, stored.userName);
        // A second score for the same size starts with the saved name.
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE_ADD, new int[] { Game.LEVEL3, 9600 });
        assertEquals(name, Phone.get(Phone.screen(), "userName"));
    }

    @Test
    public void pauseOpensTheGameMenuAndStopsTheMusicResumeStartsIt() throws Exception {
        assertEquals(0, mode());
        MIDletBridge.getMIDletAccess(X.singleton).pauseApp();
        assertEquals(1, mode());
        assertTrue(RMSObjects.rmsConnects[RMSObjects.RMS_GAME_LEVEL1].isExist());
        assertNull(Phone.get(MainCanvas.soundManager, "playing"));
        MIDletBridge.getMIDletAccess(X.singleton).startApp();
        // Gives the restarted player time to reach STARTED.
        Thread.sleep(500);
        assertEquals(Player.STARTED, ((Player) Phone.get(MainCanvas.soundManager, "playing")).getState());
    }
}
