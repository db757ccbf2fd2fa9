package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: the glyphs stand side by side in one row of the strip, in the order of chars,
 * each as wide as its width. A character that is not in chars, the blank among them, is drawn as
 * an empty gap of the default width.
 */
public class GFont {

    private Image strip;
    private char[] chars;
    private short[] widths;
    // x of each glyph in the strip
    private int[] offsets;
    private int space;
    private int defaultWidth;

    public GFont(Image strip, char[] chars, short[] widths, short space, int defaultWidth) {
        this.strip = strip;
        this.chars = chars;
        this.widths = widths;
        this.space = space;
        this.defaultWidth = defaultWidth;
        offsets = new int[widths.length];
        for (int i = 1; i < widths.length; i++) {
            offsets[i] = offsets[i - 1] + widths[i - 1];
        }
    }

    public int getHeight() {
        return strip.getHeight();
    }

    /**
     * @return index of the glyph, or -1 when the font has none for c
     */
    private int getCharIdx(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private int charWidth(int idx) {
        return (idx < 0) ? defaultWidth : widths[idx];
    }

    /**
     * The glyphs' widths with space between each two of them.
     */
    public int stringWidth(char[] text) {
        int width = 0;
        for (int i = 0; i < text.length; i++) {
            width += charWidth(getCharIdx(text[i]));
        }
        if (text.length > 1) {
            width += space * (text.length - 1);
        }
        return width;
    }

    /**
     * Draws the text with the anchor's MIDP meaning; BASELINE is taken as the bottom.
     */
    public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(text) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= getHeight() / 2;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= getHeight();
        }
        for (int i = 0; i < text.length; i++) {
            int idx = getCharIdx(text[i]);
            if (idx >= 0) {
                g.drawRegion(strip, offsets[idx], 0, widths[idx], getHeight(), Sprite.TRANS_NONE, x, y,
                        Graphics.TOP | Graphics.LEFT);
            }
            x += charWidth(idx) + space;
        }
    }
}
