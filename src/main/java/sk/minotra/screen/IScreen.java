package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. MainCanvas holds the active one and hands it the update ticks, the
 * paints and the key and pointer events.
 */
public interface IScreen {

    public void beforeShow();

    public void afterHide();

    public void update(long deltaTime);

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void paint(Graphics g);

    public void pointerPressed(int x, int y);

    public void pointerReleased(int x, int y);
}
