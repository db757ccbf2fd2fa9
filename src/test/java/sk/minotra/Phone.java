package sk.minotra;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, as a phone would, and drives
 * X.mainCanvas with key codes and taps. Each test class runs in a JVM of its own.
 */
public class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

    static final int[] KEYS = { LEFT, RIGHT, UP, DOWN };
    // where each of KEYS takes the empty cell of a 3x3 board
    static final int[] STEPS = { 1, -1, 3, -3 };

    static boolean legal(int empty, int k) {
        int next = empty + STEPS[k];
        return next >= 0 && next < 9 && (k > 1 || next / 3 == empty / 3);
    }

    /** The shortest way to solve a 3x3 board, found breadth first: one index of KEYS a move. */
    static String solve(int[] tiles) {
        StringBuffer start = new StringBuffer();
        for (int i = 0; i < tiles.length; i++) {
            start.append(tiles[i] < 0 ? '8' : (char) ('0' + tiles[i]));
        }
        HashMap<String, String> from = new HashMap<String, String>();
        from.put(start.toString(), "");
        ArrayDeque<String> queue = new ArrayDeque<String>();
        queue.add(start.toString());
        while (!from.containsKey("012345678")) {
            String state = queue.poll();
            int empty = state.indexOf('8');
            for (int k = 0; k < 4; k++) {
                if (legal(empty, k)) {
                    char[] next = state.toCharArray();
                    next[empty] = next[empty + STEPS[k]];
                    next[empty + STEPS[k]] = '8';
                    String n = new String(next);
                    if (!from.containsKey(n)) {
                        from.put(n, from.get(state) + k);
                        queue.add(n);
                    }
                }
            }
        }
        return from.get("012345678");
    }

    static void start(int width, int height) throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice",
                String.valueOf(width), String.valueOf(height), "--propertiesjad", System.getProperty("jad"), "sk.minotra.X" });
        waitFor(() -> X.mainCanvas != null && MainCanvas.WIDTH == width);
    }

    /** Starts at 240x400 and goes from the logo through the splash to the main menu. */
    static void startToMenu() throws Exception {
        start(240, 400);
        waitFor(() -> screen() instanceof ScreenSplash);
        press(FIRE);
        waitFor(() -> screen() instanceof ScreenMenu);
    }

    static Object screen() throws Exception {
        return get(MainCanvas.class, null, "activeScreen");
    }

    static Object get(Object target, String name) throws Exception {
        return get(target.getClass(), target, name);
    }

    static Object get(Class type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void press(int keyCode) {
        X.mainCanvas.keyPressed(keyCode);
        X.mainCanvas.keyReleased(keyCode);
    }

    static void tap(int x, int y) {
        X.mainCanvas.pointerPressed(x, y);
        X.mainCanvas.pointerReleased(x, y);
    }

    /** The colour that the active screen paints at (x, y), as 0xRRGGBB. */
    static int pixel(int x, int y) {
        return pixels(x, y, 1)[0];
    }

    /** The colours of width pixels of row y from x on, from one paint of the active screen. */
    static int[] pixels(int x, int y, int width) {
        Image img = Image.createImage(MainCanvas.WIDTH, MainCanvas.HEIGHT);
        X.mainCanvas.paint(img.getGraphics());
        int[] rgb = new int[width];
        img.getRGB(rgb, 0, width, x, y, width, 1);
        for (int i = 0; i < width; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
