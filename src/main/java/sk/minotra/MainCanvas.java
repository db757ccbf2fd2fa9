/*
 * Runs the app's single canvas. A background thread calls update on the active screen every
 * FRAME_TIME milliseconds, and paint, key and pointer callbacks go to that same screen.
 * setActiveScreen builds screens on demand from a type constant and optional params, calling
 * afterHide on the old screen and beforeShow on the new one. The first paint reads the real clip
 * size, sets up graphics and opens the splash screen. Hide and show notifications stop sound, move
 * a running game into its menu mode and restart the menu music.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

    public static final int SCREEN_SPLASH = 0;
    public static final int SCREEN_MENU = 1;
    public static final int SCREEN_GAME_TYPE = 2;
    public static final int SCREEN_GAME = 3;
    public static final int SCREEN_INSTRUCTIONS = 4;
    public static final int SCREEN_SCORE_TYPE = 5;
    public static final int SCREEN_GALLERY = 6;
    public static final int SCREEN_SCORE_ADD = 7;
    public static final int SCREEN_SCORE = 8;
    public static final int SCREEN_REALY_QUIT = 9;
    public static final int TOTAL_SCREENS = 10;
    /**
     * Milliseconds between updates: 40 ms is about 25 updates per second.
     */
    public static final int FRAME_TIME = 40;
    /**
     * WIDTH and HEIGHT start as the parsed design size and are replaced by the clip size on the
     * first paint. The _FROM_DC pair keeps the design size so that paint can detect a rotated
     * display.
     */
    public static int WIDTH = 0, HEIGHT = 0,
            WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;
    // objects
    private static IScreen activeScreen;
    private static Keys keys;
    private static Thread mainThread;
    public static SoundManager soundManager;
    public static boolean touchActivated = false;
    private boolean bScreenSizeAdjusted;
    public int iFrameTime;
    private boolean interuptionIn;
    public long lLastRun;
    private boolean paintIn;
    private boolean paintPaused;
    private IScreen screens[] = new IScreen[TOTAL_SCREENS];

    static {
        // The width is the part before the x and the height the part after it. If parsing fails,
        // all four sizes stay 0.
        String fullCanvasSize = "240x400";
        try {
            WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
        } catch (Exception e) {
        }
    }

    public MainCanvas() {
        // Passing false keeps key events delivered to keyPressed and keyReleased.
        super(false);
        initCanvas();
        // create sound manager
        soundManager = new SoundManager(1);
        // setup sounds
        soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES, Sounds.GAME_SOUND_FLAGS);
    }

    private void initCanvas() {
        super.setFullScreenMode(true);
        // The update thread starts here. run keeps looping only while this thread is the one
        // stored in mainThread.
        mainThread = new Thread(this);
        mainThread.start();
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
        iFrameTime = FRAME_TIME;
        keys = new Keys(this);

    }

    /**
     * Builds a fresh screen on every call. params must be an Integer for SCREEN_GAME and
     * SCREEN_SCORE, and an int array of at least two values for SCREEN_SCORE_ADD; other types
     * ignore it. An unknown type gives null.
     */
    private IScreen createScreen(int screenType, Object params) {
        IScreen screen;
        switch (screenType) {
            case SCREEN_SPLASH:
                screen = new ScreenSplash(this);
                break;
            case SCREEN_MENU:
                screen = new ScreenMenu(this);
                break;
            case SCREEN_GAME_TYPE:
                screen = new ScreenGameType(this);
                break;
            case SCREEN_GAME:
                screen = new ScreenGame(this, (Integer) params);
                break;

            case SCREEN_INSTRUCTIONS:
                screen = new ScreenInstructions(this);
                break;
            case SCREEN_SCORE_TYPE:
                screen = new ScreenScoreType(this);
                break;
            case SCREEN_GALLERY:
                screen = new ScreenGallery(this);
                break;
            case SCREEN_SCORE_ADD:
                screen = new ScreenScoreAdd(this, ((int[]) params)[0], ((int[]) params)[1]);
                break;
            case SCREEN_SCORE:
                screen = new ScreenScore(this, (Integer) params);
                break;

            case SCREEN_REALY_QUIT:
                screen = new ScreenRealyQuit(this);
                break;

            default:
                screen = null;
        }
        return screen;
    }

    public synchronized void setActiveScreen(int screenType, Object params) {
        keys.resetKeys();
        // The new screen replaces any earlier one of the same type in screens. If creation returns
        // null, the slot is cleared and the current screen stays active.
        screens[screenType] = createScreen(screenType, params);

        if (screens[screenType] != null) {
            // Paint and the switch hold the canvas's lock, so a paint in progress ends before
            // afterHide and the next one finds the new screen.
            paintPaused = true;

            if (activeScreen != null) {
                while (paintIn) {
                    System.out.println("wait");
                }
                activeScreen.afterHide();
                activeScreen = null;
                System.gc();
            }

            // beforeShow runs before the screen is stored in activeScreen, so the update thread
            // never updates a screen that has not been prepared.
            screens[screenType].beforeShow();
            activeScreen = screens[screenType];
            paintPaused = false;
        }
    }

    @Override
    public void hideNotify() {
        // The flag makes repeated hide notifications do nothing until showNotify clears it.
        if (!interuptionIn) {
            interuptionIn = true;
            soundManager.Stop();

            // if game is playing go into menu mode
            if ((activeScreen == screens[SCREEN_GAME])) {
                // The reference test matches only when the game screen created last is the active
                // one, so the cast gets the right type.
                if (((ScreenGame) activeScreen).isModeGamePlaying()) {
                    ((ScreenGame) activeScreen).setModeGameMenu();
                }
            }

        }
    }

    @Override
    public void showNotify() {
        if (interuptionIn) {
            interuptionIn = false;
            // Music restarts for every screen except the splash, and only when sound is enabled.
            if (activeScreen != screens[SCREEN_SPLASH]) {
                // eventualy play MENU song
                if (soundManager.IsSoundOn()) {
                    soundManager.Play(Sounds.SOUND_MENU, -1);
                }
            }
            repaint();
        }
    }

    @Override
    public void run() {
        while (Thread.currentThread() == mainThread) {
            // The loop spins without sleeping, and update always receives the fixed iFrameTime
            // rather than the measured gap. For example, if 55 ms have passed, update still
            // receives 40.
            if (System.currentTimeMillis() - lLastRun >= iFrameTime) {
                Thread.yield();
                // Until the first paint has sized the screen, each tick requests a repaint so that
                // this setup happens.
                if (!bScreenSizeAdjusted) {
                    repaint();
                }
                if (activeScreen != null) {
                    activeScreen.update(iFrameTime);
                }
                lLastRun = System.currentTimeMillis();
            }
        }
    }

    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        // On the first call the image is only loaded and the screen stays black. The image is
        // drawn centred on later paints.
        if (Resources.resImgs[Resources.IMG_RES_ROTATION] == null) {
            Resources.loadImage(Resources.IMG_RES_ROTATION);
        } else {
            g.drawImage(Resources.resImgs[Resources.IMG_RES_ROTATION],
                    MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    @Override
    public synchronized void paint(Graphics g) {
        if (!paintPaused) {
            // On the first paint the clip gives the real screen size, then the splash screen
            // opens. setActiveScreen can be called here because both methods lock the same canvas.
            if (!bScreenSizeAdjusted) {
                HEIGHT = g.getClipHeight();
                WIDTH = g.getClipWidth();
                Resources.initGraphicsDirs(WIDTH, HEIGHT);
                bScreenSizeAdjusted = true;
                setActiveScreen(SCREEN_SPLASH, null);
            }

            // Orientation check: with the 240x400 design size, a 400x240 clip is wider than tall,
            // so the rotation notice is painted instead of the screen. Equal design sides never
            // trigger it.
            if (
                    ((WIDTH_FROM_DC < HEIGHT_FROM_DC) && (WIDTH > HEIGHT)) ||
                    ((WIDTH_FROM_DC > HEIGHT_FROM_DC) && (WIDTH < HEIGHT))) {
                paintResRotation(g);
            } else if (activeScreen != null) {
                // paintIn is raised around the screen's paint so that setActiveScreen waits before
                // hiding that screen.
                paintIn = true;
                activeScreen.paint(g);
                paintIn = false;
            }
        }
    }

    @Override
    protected void keyPressed(int keyCode) {
        // Keys gets the press before the screen does, while on release the screen runs first and
        // keys gets it after.
        keys.keyPressed(keyCode);
        if (activeScreen != null) {
            activeScreen.keyPressed(keyCode);
        }
    }

    @Override
    protected void keyReleased(int keyCode) {
        if (activeScreen != null) {
            activeScreen.keyReleased(keyCode);
        }
        keys.keyReleased(keyCode);
    }

    @Override
    protected void pointerPressed(int x, int y) {
        // Any touch sets this static flag for the rest of the run; this class never clears it.
        touchActivated = true;
        if (activeScreen != null) {
            activeScreen.pointerPressed(x, y);
        }
    }

    @Override
    protected void pointerReleased(int x, int y) {
        if (activeScreen != null) {
            activeScreen.pointerReleased(x, y);
        }
    }
}
