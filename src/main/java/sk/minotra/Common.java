package sk.minotra;

import sk.minotra.util.Rectangle;

public class Common {

    /**
     * The area that holds the column of three menu items: the middle half of the screen's height,
     * so the buttons in the bottom corners stay clear of it.
     */
    public static Rectangle getMenuArea(int w, int h) {
        return new Rectangle(0, h / 4, w, h / 2);
    }
}
