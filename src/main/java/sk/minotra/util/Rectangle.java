/*
 * A mutable box of ints with its corner at (x, y); right and bottom are one past the last pixel
 * inside.
 */
package sk.minotra.util;

public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Integer division rounds down: x 0 and width 5 give center 2.
     */
    public int getCenterX() {
        return x + width / 2;
    }

    public int getCenterY() {
        return y + height / 2;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    /**
     * The left and top edges are inside, the right and bottom edges are not.
     */
    public boolean contains(int px, int py) {
        // Example: x 10 and width 20 take px 10 to 29, but not 30.
        return (px >= x) && (px < x + width) && (py >= y) && (py < y + height);
    }
}
