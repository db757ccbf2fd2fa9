/*
 * Tests the game's model directly, without going through screens: the puzzle board and its moves,
 * the score and timer with save and load, the record store connect, the local score table, the
 * bitmap font and wrapped text. The phone is started once so images and record stores are
 * available. A two-glyph font is built from a painted 10x10 strip, so widths and colours can be
 * predicted exactly. The paint helper draws text into a fresh white 100x100 image and returns two
 * neighbouring pixels.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.graphics.GFont;
import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Gallery;
import sk.minotra.util.Rectangle;

/**
 * The rules the game rests on: the board, the record stores, the score table and the text.
 */
public class RulesTest {

    private static final int RED = 0xff0000, GREEN = 0x00ff00;

    // 'A' is 6 wide and red, 'B' 4 wide and green; 2 between letters; any other character 5
    private static GFont font;

    @BeforeClass
    public static void startPhone() throws Exception {
        // images and record stores need the host
        Phone.start(240, 400);
        Image strip = Image.createImage(10, 10);
        Graphics g = strip.getGraphics();
        g.setColor(RED);
        g.fillRect(0, 0, 6, 10);
        g.setColor(GREEN);
        g.fillRect(6, 0, 4, 10);
        // The strip is split left to right in the order of the character array, so 'A' takes
        // columns 0 to 5 and 'B' columns 6 to 9.
        font = new GFont(strip, new char[] { 'A', 'B' }, new short[] { 6, 4 }, (short) 2, 5);
    }

    private static int[] paint(PreparedText text, Rectangle rect, int offsetY, int anchor, int x, int y) {
        Image img = Image.createImage(100, 100);
        text.drawText(img.getGraphics(), rect, offsetY, anchor);
        int[] rgb = new int[2];
        img.getRGB(rgb, 0, 2, x, y, 2, 1);
        // The alpha byte is masked off so the values compare with plain 0xRRGGBB colours.
        return new int[] { rgb[0] & 0xffffff, rgb[1] & 0xffffff };
    }

    @Test
    public void gameSwapsOnlyNeighboursOfTheEmptyCellAndCompletes() {
        Game game = new Game();
        game.restartGame(Game.LEVEL1);
        assertEquals(0, game.getMoves());
        assertFalse(game.isGameCompleted());
        // Phone.solve treats the negative tile as the empty cell. Each move in its path moves the
        // empty cell by STEPS, so the move count must equal the path length.
        String path = Phone.solve(game.getPuzzleParts());
        for (int i = 0; i < path.length(); i++) {
            game.swapEmptyTile(game.getEmptyTileIdx() + Phone.STEPS[path.charAt(i) - '0']);
        }
        assertTrue(game.isGameCompleted());
        assertEquals(path.length(), game.getMoves());

        // out of range, itself, diagonal and two away
        int[] refused = { 9, -1, 8, 4, 6 };
        // The solved board has its empty cell at index 8. Against that, 9 and -1 are off the
        // board, 8 is the cell itself, 4 is diagonal and 6 is two away, so none of them counts as
        // a move.
        for (int i = 0; i < refused.length; i++) {
            game.swapEmptyTile(refused[i]);
        }
        assertEquals(path.length(), game.getMoves());
        assertTrue(game.isGameCompleted());
        // From 8 the empty cell goes up to 5, then left to 4 and 3, which leaves the board
        // unsolved.
        game.swapEmptyTile(5);
        game.swapEmptyTile(4);
        game.swapEmptyTile(3);
        assertEquals(3, game.getEmptyTileIdx());
        assertFalse(game.isGameCompleted());
        // the last cell of the row above is next in the array, not on the board
        game.swapEmptyTile(2);
        assertEquals(3, game.getEmptyTileIdx());
    }

    @Test
    public void scoreIsClampedAtZeroAndTheTimerSkipsGaps() throws Exception {
        Game game = new Game();
        game.restartGame(Game.LEVEL2);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // save writes the time as its first int, as read back below. A time of 20000000 therefore
        // drives the score below zero, and it comes out as 0.
        dos.writeInt(20000000);
        dos.writeInt(5);
        game.load(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())), "game2.conf");
        assertEquals(0, game.getScore());

        game.restartGame(Game.LEVEL2);
        // The 300 ms between the first two runTime calls counts, but the 1100 ms gap does not. The
        // saved time thus lands between 300 and 999.
        game.runTime();
        Thread.sleep(300);
        game.runTime();
        Thread.sleep(1100);
        game.runTime();
        bos.reset();
        game.save(dos, "game2.conf");
        int time = new DataInputStream(new ByteArrayInputStream(bos.toByteArray())).readInt();
        assertTrue(time >= 300 && time < 1000);
        assertEquals(10000, game.getScore());
    }

    @Test
    public void recordStoreConnectLoadsCreatesSavesAndDeletes() {
        Gallery gallery = new Gallery(3);
        RMSConnect connect = new RMSConnect("rules.conf", gallery);
        // A store that was never created neither exists nor loads.
        assertFalse(connect.isExist());
        assertFalse(connect.load());

        connect.create();
        assertTrue(connect.isExist());
        gallery.setPictureUnlocked(1, true);
        // The store was created while picture 1 was locked, so loading overwrites the unlock made
        // in memory.
        assertTrue(connect.load());
        assertFalse(gallery.isPictureUnlocked(1));

        gallery.setPictureUnlocked(2, true);
        connect.save();
        gallery.setPictureUnlocked(2, false);
        assertTrue(connect.load());
        assertTrue(gallery.isPictureUnlocked(2));
        // a record too short for its reader does not load
        assertFalse(new RMSConnect("rules.conf", new Gallery(4)).load());

        // After delete the store is gone and load fails, as it did at the start.
        connect.delete();
        assertFalse(connect.isExist());
        assertFalse(connect.load());
    }

    private static void insert(PowV2LocalScores scores, int game, int value) {
        PowV2ScoreItem item = new PowV2ScoreItem();
        item.powGameId = game;
        item.scoreValue = value;
        item.userName = "N" + value;
        scores.insertScoreItem(item, true);
    }

    @Test
    public void localScoresKeepEachGamesTableBestFirstNumberedFromOne() {
        PowV2LocalScores scores = new PowV2LocalScores();
        insert(scores, 4, 100);
        insert(scores, 5, 999);
        insert(scores, 4, 300);
        insert(scores, 4, 200);
        // Game 4's entries come back best first (300, 200, 100) numbered 1 to 3. Game 5 is
        // numbered on its own, and a game with no entries gives an empty table.
        Vector table = scores.getScoresForGame(4);
        assertEquals(3, table.size());
        for (int i = 0; i < 3; i++) {
            PowV2ScoreItem item = (PowV2ScoreItem) table.elementAt(i);
            assertEquals(300 - 100 * i, item.scoreValue);
            assertEquals(i + 1, item.scorePos);
        }
        assertEquals(1, ((PowV2ScoreItem) scores.getScoresForGame(5).elementAt(0)).scorePos);
        assertEquals(0, scores.getScoresForGame(6).size());
    }

    @Test
    public void fontMeasuresAndDrawsGlyphsWithSpaceAndDefaultWidth() {
        assertEquals(6 + 2 + 4, font.stringWidth("AB".toCharArray()));
        // the blank is as wide as a character the font lacks
        assertEquals(6 + 5 + 4 + 2 * 2, font.stringWidth("A B".toCharArray()));
        assertEquals(0, font.stringWidth(new char[0]));

        Image img = Image.createImage(100, 100);
        // Anchored RIGHT|BOTTOM at (100, 100), the 12-wide string spans x 88 to 99 and rows 90 to
        // 99. On row 95, 'A' is red at 88 to 93, the gap is white at 94 and 95, and 'B' is green
        // at 96 to 99.
        font.drawString(img.getGraphics(), "AB".toCharArray(), 100, 100, Graphics.RIGHT | Graphics.BOTTOM);
        int[] row = new int[12];
        img.getRGB(row, 0, 12, 88, 95, 12, 1);
        assertEquals(RED, row[0] & 0xffffff);
        assertEquals(RED, row[5] & 0xffffff);
        assertEquals(0xffffff, row[6] & 0xffffff);
        assertEquals(GREEN, row[8] & 0xffffff);
        assertEquals(GREEN, row[11] & 0xffffff);
    }

    @Test
    public void preparedTextWrapsAtTheWidthAndAtNewlinesAndIsPlacedByTheAnchor() {
        PreparedText text = new PreparedText(font);
        // "AA AA" is 6+6+5+6+6 plus four gaps of 2, so 37 wide. At width 30 it takes two 10-high
        // lines, and at 37 it fits on one.
        text.prepareText("AA AA", 30);
        assertEquals(20, text.getTextHeight());
        text.prepareText("AA AA", 37);
        assertEquals(10, text.getTextHeight());
        // A newline breaks the line even when the width would hold both words.
        text.prepareText("AA\nAA", 100);
        assertEquals(20, text.getTextHeight());
        // a word wider than the width stands alone
        text.prepareText("AAAAAA B", 20);
        // "AAAAAA" is 6*6 + 5*2 = 46 wide, more than 20, yet it takes one line and "B" the next,
        // 20 high in all.
        assertEquals(20, text.getTextHeight());

        text.prepareText("A", 100);
        // A 6x10 'A' centred in 100x100 starts at x 47 and y 45. So x 46 is white and x 47 is red.
        int[] px = paint(text, new Rectangle(0, 0, 100, 100), 0, Graphics.HCENTER | Graphics.VCENTER, 46, 45);
        assertEquals(0xffffff, px[0]);
        assertEquals(RED, px[1]);
        // scrolled up by 5, and cut at the rectangle's top
        px = paint(text, new Rectangle(0, 20, 100, 50), 5, Graphics.TOP | Graphics.LEFT, 0, 24);
        // With the rectangle's top at y 20 and an offset of 5, the glyph covers rows 15 to 24. Row
        // 24 is inside both the glyph and the rectangle, while row 19 is above the rectangle and
        // stays white.
        assertEquals(RED, px[0]);
        px = paint(text, new Rectangle(0, 20, 100, 50), 5, Graphics.TOP | Graphics.LEFT, 0, 19);
        assertEquals(0xffffff, px[0]);
    }
}
