/*
 * Runs the game-type menu: three game-type buttons stacked on the right and a back button in the
 * bottom-right corner. beforeShow loads the images, lays out the rectangles and selects the first
 * item. Key and pointer input both end in gameTypeActions, which reads the static Keys flags
 * rather than its key argument. Those actions either move the selection or switch the active
 * screen. Pointer events set a Keys flag on press and act on release, so the keyboard and touch
 * paths share the same action code.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGameType implements IScreen {
  
    /**
     * Hit-test and draw rectangles indexed by the COMP_ID constants; entries stay null until
     * calculatePositions runs in beforeShow.
     */
    Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    private final static int COMP_ID_GT1 = 0;
    private final static int COMP_ID_GT2 = 1;
    private final static int COMP_ID_GT3 = 2;
    private final static int COMP_ID_BACK = 3;
    private final static int TOTAL_COMP_IDS = 4;
    
    /**
     * Sized to the selector image; calculateSelectorPos moves its top-left corner to the centre of
     * the selected item.
     */
    Rectangle rectSelector;   
    /**
     * Index into rectItems, changed by arrow keys and by pointerPressed, and read back by
     * pointerReleased to decide what to fire and which flag to clear.
     */
    private int selectedCompId;
     
    Canvas canvas;
    int mode;
    long modeDelay;

    public ScreenGameType(Canvas canvas) {
        this.canvas = canvas;
    }
    
    /**
     * Reads image sizes, so it needs IMG_GT1, IMG_NO and IMG_MI_SELECTOR already loaded, as
     * beforeShow does just before calling it.
     */
    private void calculatePositions() {
        Rectangle rectMenuArea = Common.getMenuArea(MainCanvas.WIDTH, MainCanvas.HEIGHT);
        int menuItemWidth = Resources.resImgs[Resources.IMG_GT1].getWidth();
        int menuItemHeight = Resources.resImgs[Resources.IMG_GT1].getHeight();        
        // Splits the space left after three item heights into four equal gaps, one above each item
        // and one below the last: a 200 px area with 40 px items gives (200 - 120) / 4 = 20, so
        // items start at y+20, y+80 and y+140.
        int menuItemsSpace = (rectMenuArea.height - menuItemHeight * (TOTAL_COMP_IDS - 1)) / TOTAL_COMP_IDS;
        // Leaves one item width free on the right: a right edge of 220 and a 60 px item width give
        // x = 100.
        int menuItemX = rectMenuArea.getRight() - menuItemWidth * 2;
        int menuItemY = rectMenuArea.y + menuItemsSpace;
        rectItems[COMP_ID_GT1] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);
        menuItemY += menuItemHeight + menuItemsSpace;
        rectItems[COMP_ID_GT2] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);
        menuItemY += menuItemHeight + menuItemsSpace;
        rectItems[COMP_ID_GT3] = new Rectangle(menuItemX, menuItemY, menuItemWidth, menuItemHeight);

        int backWidth = Resources.resImgs[Resources.IMG_NO].getWidth();
        int backHeight = Resources.resImgs[Resources.IMG_NO].getHeight();
        // The back button sits flush in the bottom-right screen corner, outside the menu area.
        rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - backWidth, MainCanvas.HEIGHT - backHeight, backWidth, backHeight);
      
    
        rectSelector = new Rectangle(0, 0, Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());
    }
    
    private void calculateSelectorPos() {
      // In touch mode the selector is neither moved nor drawn.
      if (!MainCanvas.touchActivated) {
        rectSelector.x = rectItems[selectedCompId].getCenterX();
        rectSelector.y = rectItems[selectedCompId].getCenterY();
      }
    }
    
    
    public void beforeShow() {
      // background, three game type buttons, back button and selector
      Resources.loadImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_GT1, Resources.IMG_GT2, Resources.IMG_GT3,
              Resources.IMG_NO, Resources.IMG_MI_SELECTOR});
      calculatePositions();      
      // Every show starts with the first game type selected.
      selectedCompId = COMP_ID_GT1;
      calculateSelectorPos();
    } 
    
    public void afterHide() {
      Resources.freeImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_GT1, Resources.IMG_GT2, Resources.IMG_GT3,
              Resources.IMG_NO, Resources.IMG_MI_SELECTOR});
    }           

    public void update(long deltaTime) {
    }

    private void gameTypeActions(int key) {
        // The back soft key is checked first, so it wins over any arrow or fire flag that is also
        // set.
        if (Keys.key_fk_right) {
            X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
        } else {
        // Up and down cycle GT1, GT2, GT3 and wrap at both ends; BACK has no case, so arrows and
        // fire do nothing while it is selected.
        switch (selectedCompId) {
            case COMP_ID_GT1:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_GT3;
                  calculateSelectorPos();
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_GT2;
                } else if (Keys.key_fire) {
                  // The chosen game type goes to the game screen as its Game level.
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME, new Integer(Game.LEVEL1));
                }        
                break;
            case COMP_ID_GT2:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_GT1;
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_GT3;
                } else if (Keys.key_fire) {
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME, new Integer(Game.LEVEL2));
                }        
                break;
            case COMP_ID_GT3:
                if (Keys.key_up) {
                  selectedCompId = COMP_ID_GT2;
                } else if (Keys.key_down) {
                  selectedCompId = COMP_ID_GT1;
                } else if (Keys.key_fire) {
                  X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_GAME, new Integer(Game.LEVEL3));
                }        
                break;
        }      
        // Run after every branch so the selector follows whichever item is now selected.
        calculateSelectorPos();
        }
    }

    public void keyPressed(int key) {
    }

    /**
     * All actions happen on release; keyPressed does nothing.
     */
    public void keyReleased(int key) {
        gameTypeActions(key);
        canvas.repaint();
    }
    

    public void paint(Graphics g) {        
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

      
        g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP | Graphics.LEFT);        
        g.drawImage(Resources.resImgs[Resources.IMG_GT1], rectItems[COMP_ID_GT1].x, rectItems[COMP_ID_GT1].y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_GT2], rectItems[COMP_ID_GT2].x, rectItems[COMP_ID_GT2].y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_GT3], rectItems[COMP_ID_GT3].x, rectItems[COMP_ID_GT3].y, Graphics.TOP | Graphics.LEFT);

        g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_BACK].x, rectItems[COMP_ID_BACK].y, Graphics.TOP | Graphics.LEFT);
        if (!MainCanvas.touchActivated) {
          g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR], rectSelector.x, rectSelector.y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Touch is translated into the same Keys flags the keyboard sets: the back button raises
     * key_fk_right, and any other item raises key_fire.
     */
    public void pointerPressed(int x, int y) {
      for (int i = 0; i < rectItems.length; i++) {
        if (rectItems[i].contains(x, y)) {
          selectedCompId = i;
          switch (selectedCompId) {
            case COMP_ID_BACK:
              Keys.key_fk_right = true;
              break;
                    default:
              Keys.key_fire = true;
              break;
          }
          // keyPressed is empty and the argument is not read.
          keyPressed(23);
        }
      }            
    }

    public void pointerReleased(int x, int y) {
      // The action fires only if the pointer is released inside the item it pressed, so dragging
      // off cancels it. keyReleased must run before the flag below is cleared, because
      // gameTypeActions reads that flag.
      if (rectItems[selectedCompId].contains(x, y)) {
        keyReleased(23);
      }
      switch (selectedCompId) {
        case COMP_ID_BACK:
          Keys.key_fk_right = false;
          break;
        default:
          Keys.key_fire = false;
          break;
      }
    }
}
