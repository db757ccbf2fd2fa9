package sk.minotra.util;

import javax.microedition.lcdui.Canvas;

/**
 * The state of the keys the screens read. Arrows and fire come from the canvas' game actions, the
 * soft keys and clear from their key codes, so a screen reads the same flags on every phone. Touch
 * handlers set the same flags by hand.
 */
public class Keys {

    private static final int KEY_CODE_FK_LEFT = -6;
    private static final int KEY_CODE_FK_RIGHT = -7;
    private static final int KEY_CODE_FK_CLEAR = -8;
    private static final int KEY_CODE_FK_ENTER = 10;

    public static int fkLeftCode = KEY_CODE_FK_LEFT;

    public static boolean key_left, key_right, key_up, key_down, key_fire;
    public static boolean key_fk_left, key_fk_right, key_fk_enter, key_fk_clear;

    private Canvas canvas;

    public Keys(Canvas canvas) {
        this.canvas = canvas;
    }

    public void keyPressed(int keyCode) {
        setKey(keyCode, true);
    }

    public void keyReleased(int keyCode) {
        setKey(keyCode, false);
    }

    public void resetKeys() {
        key_left = key_right = key_up = key_down = key_fire = false;
        key_fk_left = key_fk_right = key_fk_enter = key_fk_clear = false;
    }

    private void setKey(int keyCode, boolean down) {
        switch (keyCode) {
            case KEY_CODE_FK_LEFT:
                key_fk_left = down;
                return;
            case KEY_CODE_FK_RIGHT:
                key_fk_right = down;
                return;
            case KEY_CODE_FK_CLEAR:
                key_fk_clear = down;
                return;
            case KEY_CODE_FK_ENTER:
                key_fk_enter = down;
                return;
        }
        int gameAction = 0;
        try {
            gameAction = canvas.getGameAction(keyCode);
        } catch (Exception e) {
            // not a key of this phone
        }
        switch (gameAction) {
            case Canvas.LEFT:
                key_left = down;
                break;
            case Canvas.RIGHT:
                key_right = down;
                break;
            case Canvas.UP:
                key_up = down;
                break;
            case Canvas.DOWN:
                key_down = down;
                break;
            case Canvas.FIRE:
                key_fire = down;
                break;
        }
    }
}
