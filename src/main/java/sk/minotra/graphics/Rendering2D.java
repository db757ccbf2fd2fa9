package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rectangle;

/**
 * Fills rectangles from skins. Each method draws only inside the rectangle and the given clip,
 * and sets the clip back to the given one when done.
 */
public class Rendering2D {

    /**
     * A nine-part frame from a 3x3 sprite: the corners from frames 0, 2, 6 and 8, the edges from
     * 1, 3, 5 and 7 and the middle from 4, each repeated to fill its part.
     */
    public static void paintImageFromSkin3HV(Graphics g, Rectangle clip, Sprite skin, Rectangle rect) {
        int fw = skin.getWidth();
        int fh = skin.getHeight();
        int right = rect.getRight() - fw;
        int bottom = rect.getBottom() - fh;
        clipTo(g, clip, rect);
        // middle, then the edges and the corners over its overflow
        fill(g, skin, 4, rect.x + fw, rect.y + fh, right, bottom);
        fill(g, skin, 1, rect.x + fw, rect.y, right, rect.y);
        fill(g, skin, 7, rect.x + fw, bottom, right, bottom);
        fill(g, skin, 3, rect.x, rect.y + fh, rect.x, bottom);
        fill(g, skin, 5, right, rect.y + fh, right, bottom);
        drawFrame(g, skin, 0, rect.x, rect.y);
        drawFrame(g, skin, 2, right, rect.y);
        drawFrame(g, skin, 6, rect.x, bottom);
        drawFrame(g, skin, 8, right, bottom);
        g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    /**
     * A bar from a 3x1 sprite: left cap, repeated middle, right cap.
     */
    public static void paintImageFromSkin3H(Graphics g, Rectangle clip, Sprite skin, Rectangle rect) {
        int right = rect.getRight() - skin.getWidth();
        clipTo(g, clip, rect);
        fill(g, skin, 1, rect.x + skin.getWidth(), rect.y, right, rect.y);
        drawFrame(g, skin, 0, rect.x, rect.y);
        drawFrame(g, skin, 2, right, rect.y);
        g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    /**
     * The image repeated over the rectangle.
     */
    public static void paintImageFromSkin1HV(Graphics g, Rectangle clip, Image img, Rectangle rect) {
        clipTo(g, clip, rect);
        for (int y = rect.y; y < rect.getBottom(); y += img.getHeight()) {
            for (int x = rect.x; x < rect.getRight(); x += img.getWidth()) {
                g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    private static void clipTo(Graphics g, Rectangle clip, Rectangle rect) {
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
    }

    // repeats the frame from (x1, y1) until it passes (x2, y2)
    private static void fill(Graphics g, Sprite skin, int frame, int x1, int y1, int x2, int y2) {
        for (int y = y1; y <= y2; y += skin.getHeight()) {
            for (int x = x1; x <= x2; x += skin.getWidth()) {
                drawFrame(g, skin, frame, x, y);
            }
        }
    }

    private static void drawFrame(Graphics g, Sprite skin, int frame, int x, int y) {
        skin.setFrame(frame);
        skin.setPosition(x, y);
        skin.paint(g);
    }
}
