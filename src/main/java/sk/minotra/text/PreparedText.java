package sk.minotra.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * A text broken into lines of a bitmap font, to be drawn inside a rectangle.
 */
public class PreparedText {

    private GFont font;
    private Vector lines = new Vector();

    public PreparedText(GFont font) {
        this.font = font;
    }

    /**
     * Breaks the text at each '\n' and, where a line is wider than width, at its last blank that
     * lets it fit. A word wider than width stands alone on its line.
     */
    public void prepareText(String text, int width) {
        lines.removeAllElements();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String paragraph = text.substring(start, end);
            while (font.stringWidth(paragraph.toCharArray()) > width) {
                int cut = paragraph.lastIndexOf(' ');
                while (cut > 0 && font.stringWidth(paragraph.substring(0, cut).toCharArray()) > width) {
                    cut = paragraph.lastIndexOf(' ', cut - 1);
                }
                if (cut <= 0) {
                    cut = paragraph.indexOf(' ');
                    if (cut < 0) {
                        break;
                    }
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(cut + 1);
            }
            lines.addElement(paragraph);
            start = end + 1;
        }
    }

    public int getTextHeight() {
        return lines.size() * font.getHeight();
    }

    /**
     * Draws the lines inside rect, scrolled up by offsetY. The anchor's horizontal part aligns
     * each line, its vertical part the whole text, with MIDP's constants.
     */
    public void drawText(Graphics g, Rectangle rect, int offsetY, int anchor) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
        int x = rect.x;
        int hAnchor = Graphics.LEFT;
        if ((anchor & Graphics.HCENTER) != 0) {
            x = rect.getCenterX();
            hAnchor = Graphics.HCENTER;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x = rect.getRight();
            hAnchor = Graphics.RIGHT;
        }
        int y = rect.y - offsetY;
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (rect.height - getTextHeight()) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += rect.height - getTextHeight();
        }
        for (int i = 0; i < lines.size(); i++) {
            font.drawString(g, ((String) lines.elementAt(i)).toCharArray(), x, y, hAnchor | Graphics.TOP);
            y += font.getHeight();
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
