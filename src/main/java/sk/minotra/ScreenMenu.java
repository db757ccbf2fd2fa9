/*
 * Runs the main menu: three stacked items (play, info, score), a gallery button beside them, and
 * music and quit buttons in the bottom corners. beforeShow loads the images, computes the
 * rectangles and selects play. Keyboard and touch input both set the static Keys flags that
 * mainMenuActions reads on release. The music soft key toggles sound through
 * MainCanvas.soundManager, and other actions move the selector or switch the active screen. paint
 * chooses the music icon from the current sound state, so the icon changes on the next repaint
 * after a toggle.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {
  
    /**
     * Hit-test and draw rectangles indexed by the COMP_ID constants, filled in calculatePositions.
     */
    Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    private final static int COMP_ID_MI_PLAY = 0;
    private final static int COMP_ID_MI_INFO = 1;
    private final static int COMP_ID_MI_SCORE = 2;
    private final static int COMP_ID_MI_GALLERY = 3;
    private final static int COMP_ID_MUSIC = 4;
    private final static int COMP_ID_QUIT = 5;
    private final static int TOTAL_COMP_IDS = 6;
    
    Rectangle rectSelector;   
    private int selectedCompId;
     
    Canvas canvas;
    int mode;
    long modeDelay;

    public ScreenMenu(Canvas canvas) {
        this.canvas = canvas;
    }
    
    /**
     * Needs all the menu images loaded, since the layout is built from their sizes.
     */
    private void calculatePositions() {
        Rectangle rectMenuArea = Common.getMenuArea(MainCanvas.WIDTH, MainCanvas.HEIGHT);
        int menuItemWidth = Resources.resImgs[Resources.IMG_MI_PLAY].getWidth();
        int menuItemHeight = Resources.resImgs[Resources.IMG_MI_PLAY].getHeight();        
        // TOTAL_COMP_IDS - 3 is the three stacked items, and the divisor 4 gives one gap above
        // each item plus one below the last: a 200 px area with 40 px items gives (200 - 120) / 4
        // = 20.
        int menuItemsSpace = (rectMenuArea.height - menuItemHeight * (TOTAL_COMP_IDS - 3)) / 4;
        int menuItemX = rectMenuArea.getRight() - menuItemWidth * 2;
        int menuItemY = rectMenuArea.y + menuItemsSpace;
        rectItems[COMP_ID_MI_PLAY] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);
        menuItemY += menuItemHeight + menuItemsSpace;
        rectItems[COMP_ID_MI_INFO] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);
        menuItemY += menuItemHeight + menuItemsSpace;
        rectItems[COMP_ID_MI_SCORE] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);

        int galleryWidth = Resources.resImgs[Resources.IMG_MI_GALLERY].getWidth();
        int galleryHeight = Resources.resImgs[Resources.IMG_MI_GALLERY].getHeight();
        // Centred horizontally between play's right edge and the screen edge, with its top at
        // play's vertical centre: play right 160, width 240 and gallery width 40 give x = 160 +
        // (240 - 160 - 40) / 2 = 180.
        rectItems[COMP_ID_MI_GALLERY] = new Rectangle(rectItems[COMP_ID_MI_PLAY].getRight() + (MainCanvas.WIDTH - rectItems[COMP_ID_MI_PLAY].getRight() - galleryWidth) / 2, rectItems[COMP_ID_MI_PLAY].getCenterY(), galleryWidth, galleryHeight);

        int soundWidth = Resources.resImgs[Resources.IMG_MUSIC_OFF].getWidth();
        int soundHeight = Resources.resImgs[Resources.IMG_MUSIC_OFF].getHeight();
        // Both bottom-corner buttons take their size from IMG_MUSIC_OFF. The image drawn for the music
        // button depends on the sound state.
        rectItems[COMP_ID_MUSIC] = new Rectangle(0, MainCanvas.HEIGHT - soundHeight, soundWidth, soundHeight);
        // Quit mirrors music in the bottom-right corner and uses the same size.
        rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - soundWidth, MainCanvas.HEIGHT - soundHeight, soundWidth, soundHeight);
      
    
        // Sized to the selector image, with its top-left corner later placed at the selected
        // item's centre.
        rectSelector = new Rectangle(0, 0, Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());
    }
    
    private void calculateSelectorPos() {
      // Skipped in touch mode, where paint hides the selector too.
      if (!MainCanvas.touchActivated) {
        rectSelector.x = rectItems[selectedCompId].getCenterX();
        rectSelector.y = rectItems[selectedCompId].getCenterY();
      }
    }
    
    
    public void beforeShow() {
      Resources.loadImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_MI_PLAY, Resources.IMG_MI_INFO,
              Resources.IMG_MI_SCORE, Resources.IMG_MI_GALLERY, Resources.IMG_MI_SELECTOR,
              Resources.IMG_MUSIC_ON, Resources.IMG_MUSIC_OFF, Resources.IMG_QUIT});
      calculatePositions();      
      // Every show starts with play selected.
      selectedCompId = COMP_ID_MI_PLAY;
      calculateSelectorPos();
    } 
    
    public void afterHide() {
      Resources.freeImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_MI_PLAY, Resources.IMG_MI_INFO,
              Resources.IMG_MI_SCORE, Resources.IMG_MI_GALLERY, Resources.IMG_MI_SELECTOR,
              Resources.IMG_MUSIC_ON, Resources.IMG_MUSIC_OFF, Resources.IMG_QUIT});
    }           

    public void update(long deltaTime) {
    }

    /**
     * Reads the static Keys flags; the key argument is not used.
     */
    private void mainMenuActions(int key) {
        // The music soft key takes precedence over all selection handling. Turning sound off stops
        // playback, and turning it on starts SOUND_MENU again.
        if (Keys.key_fk_left) {
            // toggles the menu music
            if (MainCanvas.soundManager.IsSoundOn() ) {
              MainCanvas.soundManager.SetSoundOn(false);
              MainCanvas.soundManager.Stop();
            } else {
              MainCanvas.soundManager.SetSoundOn(true);
              MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
            }
        } else {
        // Up and down cycle play, info and score with wrap-around, right jumps from any of them to
        // the gallery, and left from the gallery returns to play. Music has no case and quit
        // handles only fire, so arrows never leave those two items; they are reached by touch.
        switch (selectedCompId) {
            case COMP_ID_MI_PLAY:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_MI_SCORE;
                  calculateSelectorPos();
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_MI_INFO;
                } else if (Keys.key_right) {
                  selectedCompId = COMP_ID_MI_GALLERY;
                } else if (Keys.key_fire) {
                  // Fire on an item opens its screen: play goes to the game-type screen, info to
                  // instructions, score to the score-type screen and gallery to the gallery.
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME_TYPE, null);
                }        
                break;
            case COMP_ID_MI_INFO:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_MI_PLAY;
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_MI_SCORE;
                } else if (Keys.key_right) {
                  selectedCompId = COMP_ID_MI_GALLERY;
                } else if (Keys.key_fire) {
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_INSTRUCTIONS, null);
                }        
                break;
            case COMP_ID_MI_SCORE:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_MI_INFO;
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_MI_PLAY;
                } else if (Keys.key_right) {
                  selectedCompId = COMP_ID_MI_GALLERY;
                } else if (Keys.key_fire) {
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE_TYPE, null);
                }        
                break;
            case COMP_ID_MI_GALLERY:
                if (Keys.key_left) {
                  selectedCompId = COMP_ID_MI_PLAY;
                } else if (Keys.key_fire) {
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GALLERY, null);
                }        
                break;
            case COMP_ID_QUIT:
                if (Keys.key_fire) {
                  // Fire on quit opens SCREEN_REALY_QUIT rather than leaving directly.
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_REALY_QUIT, null);
                }
                break;
        }      
        // Re-centres the selector on whatever is selected after the switch.
        calculateSelectorPos();
        }
    }

    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
        // All actions happen on release; keyPressed does nothing.
        mainMenuActions(key);
        canvas.repaint();
    }
    

    public void paint(Graphics g) {        
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

      
        g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP | Graphics.LEFT);        
        g.drawImage(Resources.resImgs[Resources.IMG_MI_PLAY], rectItems[COMP_ID_MI_PLAY].x, rectItems[COMP_ID_MI_PLAY].y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_MI_INFO], rectItems[COMP_ID_MI_INFO].x, rectItems[COMP_ID_MI_INFO].y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_MI_SCORE], rectItems[COMP_ID_MI_SCORE].x, rectItems[COMP_ID_MI_SCORE].y, Graphics.TOP | Graphics.LEFT);

        g.drawImage(Resources.resImgs[Resources.IMG_MI_GALLERY], rectItems[COMP_ID_MI_GALLERY].x, rectItems[COMP_ID_MI_GALLERY].y, Graphics.TOP | Graphics.LEFT);
        // The icon reflects the sound manager's state at paint time, so no extra field tracks it.
        if (MainCanvas.soundManager.IsSoundOn()) {
          g.drawImage(Resources.resImgs[Resources.IMG_MUSIC_ON], rectItems[COMP_ID_MUSIC].x, rectItems[COMP_ID_MUSIC].y, Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(Resources.resImgs[Resources.IMG_MUSIC_OFF], rectItems[COMP_ID_MUSIC].x, rectItems[COMP_ID_MUSIC].y, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(Resources.resImgs[Resources.IMG_QUIT], rectItems[COMP_ID_QUIT].x, rectItems[COMP_ID_QUIT].y, Graphics.TOP | Graphics.LEFT);
        if (!MainCanvas.touchActivated) {
          g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR], rectSelector.x, rectSelector.y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The music button maps to key_fk_left and every other item to key_fire, which feeds touch
     * into the same paths as the keyboard.
     */
    public void pointerPressed(int x, int y) {
      for (int i = 0; i < rectItems.length; i++) {
        if (rectItems[i].contains(x, y)) {
          selectedCompId = i;
          switch (selectedCompId) {
            case COMP_ID_MUSIC:
              Keys.key_fk_left = true;
              break;
            default:
              Keys.key_fire = true;
              break;
          }
          keyPressed(23);
        }
      }            
    }

    public void pointerReleased(int x, int y) {
      // The action runs only when the pointer is released inside the pressed item, and it runs
      // before the flag is cleared because mainMenuActions reads it; a release elsewhere only
      // clears the flag.
      if (rectItems[selectedCompId].contains(x, y)) {
        keyReleased(23);
      }
      switch (selectedCompId) {
        case COMP_ID_MUSIC:
          Keys.key_fk_left = false;
          break;
        default:
          Keys.key_fire = false;
          break;
      }
    }
}
