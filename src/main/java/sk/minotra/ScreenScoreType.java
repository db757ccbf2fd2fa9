/*
 * Lets the player pick one of three highscore types or go back to the menu. beforeShow loads the
 * images and lays out three stacked type buttons plus a back button in the bottom-right corner.
 * Key releases move the selection or open the score screen with the chosen Game level. Taps are
 * turned into the same Keys flags, so they go through the same handler. The keyboard selector is
 * placed and drawn only while MainCanvas.touchActivated is false, and afterHide frees the images
 * that beforeShow loaded.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

// Selection of highscore type
public class ScreenScoreType implements IScreen
{
    /**
     * Component ids are also indexes into rectItems and the values selectedCompId takes.
     */
    private static final int COMP_ID_ST1 = 0;
    private static final int COMP_ID_ST2 = 1;
    private static final int COMP_ID_ST3 = 2;
    private static final int COMP_ID_BACK = 3;
    
    private static final int TOTAL_COMP_IDS = 4;
    
    /**
     * Index into rectItems. Keys move it only among the three type items, and only a tap can set
     * it to the back item.
     */
    private int selectedCompId;

    Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    /**
     * Its size is that of the selector image, and only its position changes after layout.
     */
    Rectangle rectSelector;

    int mode;
    long modeDelay;

    Canvas canvas;
    
    public ScreenScoreType(Canvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * Needs the images loaded, so it runs from beforeShow after loadImages. All three type buttons
     * are given the size of IMG_GT1.
     */
    private void calculatePositions()
    {
        Rectangle rectMenu = Common.getMenuArea(MainCanvas.WIDTH, MainCanvas.HEIGHT);
        
        int iW = Resources.resImgs[Resources.IMG_GT1].getWidth();
        int iH = Resources.resImgs[Resources.IMG_GT1].getHeight();

        // three menu buttons with equal gaps
        int yMargin = (rectMenu.height - 3 * iH) / 4;

        // The margin splits the free height into four equal gaps: above, between and below the
        // three buttons. A menu 300 high with buttons 60 high gives (300 - 180) / 4 = 30, so the
        // buttons start 30, 120 and 210 below the menu top. This x leaves one button width free at
        // the menu's right edge.
        int x = rectMenu.getRight() - 2 * iW;
        int y = rectMenu.y + yMargin;

        rectItems[COMP_ID_ST1] = new Rectangle(x, y, iW, iH);
        
        y += iH + yMargin;

        rectItems[COMP_ID_ST2] = new Rectangle(x, y, iW, iH);
        
        y += iH + yMargin;

        rectItems[COMP_ID_ST3] = new Rectangle(x, y, iW, iH);
        
        // The back button uses IMG_NO instead of the button image, so its size is measured
        // separately.
        iW = Resources.resImgs[Resources.IMG_NO].getWidth();
        iH = Resources.resImgs[Resources.IMG_NO].getHeight();

        // The back button sits flush with the bottom-right corner of the screen.
        x = MainCanvas.WIDTH - iW;
        y = MainCanvas.HEIGHT - iH;

        rectItems[COMP_ID_BACK] = new Rectangle(x, y, iW, iH);

        rectSelector = new Rectangle(0, 0, Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());
    }

    /**
     * The selector's top-left corner goes to the centre of the selected item, since paint draws it
     * with TOP|LEFT. In touch mode it stays where it was.
     */
    private void calculateSelectorPos()
    {
        if(!MainCanvas.touchActivated)
        {
            rectSelector.x = rectItems[selectedCompId].getCenterX();
            rectSelector.y = rectItems[selectedCompId].getCenterY();
        }
    }
    
    public void beforeShow()
    {
        // afterHide frees this same list.
        Resources.loadImages(new int[]{
                Resources.IMG_SPLASH, Resources.IMG_GT1, Resources.IMG_GT2, Resources.IMG_GT3,
                Resources.IMG_NO, Resources.IMG_MI_SELECTOR});
        
        calculatePositions();
        
        // Each time the screen is shown, the selection resets to the first type.
        selectedCompId = COMP_ID_ST1;
        calculateSelectorPos();
    }

    public void afterHide()
    {
        Resources.freeImages(new int[]{
                Resources.IMG_SPLASH, Resources.IMG_GT1, Resources.IMG_GT2, Resources.IMG_GT3,
                Resources.IMG_NO, Resources.IMG_MI_SELECTOR});
    }


    public void update(long deltaTime)
    {
      
    }

    /**
     * keyCode is ignored. The action comes from the Keys flags, which key handling or
     * pointerPressed set beforehand.
     */
    private void scoreTypeActions(int keyCode)
    {
        // The right soft key leaves for the menu whatever item is selected.
        if(Keys.key_fk_right)
        {
            X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
        }
        else
        {
            // Up and down wrap around the three types: up from the first goes to the third, and
            // down from the third goes to the first. With the back item selected no case matches,
            // and only the selector update below runs.
            switch(selectedCompId)
            {
                case COMP_ID_ST1:
                    if(Keys.key_up)
                    {
                        selectedCompId = COMP_ID_ST3;
                        calculateSelectorPos();
                    }
                    else if(Keys.key_down)
                    {
                        selectedCompId = COMP_ID_ST2;
                    }
                    else if(Keys.key_fire)
                    {
                        // The selected type's Game level is passed on to the score list.
                        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE, new Integer(Game.LEVEL1));
                    }
                    break;
                case COMP_ID_ST2:
                    if(Keys.key_up)
                    {
                        selectedCompId = COMP_ID_ST1;
                    }
                    else if(Keys.key_down)
                    {
                        selectedCompId = COMP_ID_ST3;
                    }
                    else if(Keys.key_fire)
                    {
                        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE, new Integer(Game.LEVEL2));
                    }
                    break;
                case COMP_ID_ST3:
                    if(Keys.key_up)
                    {
                        selectedCompId = COMP_ID_ST2;
                    }
                    else if(Keys.key_down)
                    {
                        selectedCompId = COMP_ID_ST1;
                    }
                    else if(Keys.key_fire)
                    {
                        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE, new Integer(Game.LEVEL3));
                    }
                    break;
            }
            // Placing the selector after the switch covers every move, including the branches that
            // set no position themselves.
            calculateSelectorPos();
        }
    }
        
    public void keyPressed(int keyCode)
    {
       
    }

    public void keyReleased(int keyCode)
    {
        scoreTypeActions(keyCode);
        // Repaints after each release so that a moved selector or the next screen shows.
        canvas.repaint();
    }

    public void paint(Graphics g)
    {
        // Clears the whole screen to black before drawing the splash background. The buttons
        // follow, and the selector is drawn last so it lies on top.
        g.setClip(0,0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP|Graphics.LEFT);
        
        g.drawImage(Resources.resImgs[Resources.IMG_GT1], rectItems[COMP_ID_ST1].x, rectItems[COMP_ID_ST1].y, Graphics.TOP|Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_GT2], rectItems[COMP_ID_ST2].x, rectItems[COMP_ID_ST2].y, Graphics.TOP|Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_GT3], rectItems[COMP_ID_ST3].x, rectItems[COMP_ID_ST3].y, Graphics.TOP|Graphics.LEFT);
        
        g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_BACK].x, rectItems[COMP_ID_BACK].y, Graphics.TOP | Graphics.LEFT);
        

        if(!MainCanvas.touchActivated)
        {
            g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR], rectSelector.x, rectSelector.y, Graphics.TOP|Graphics.LEFT);
        }

    }

    public void pointerPressed(int x, int y)
    {

        // Selecting an item sets the flag that scoreTypeActions checks. Back maps to the right soft
        // key, and the three types map to fire.
        for(int i=0; i<rectItems.length; i++)
        {
            // The loop does not stop at a hit, so if rectangles overlap, the last matching item
            // wins.
            if(rectItems[i].contains(x,y))
            {
                selectedCompId = i;
                switch(selectedCompId)
                {
                    case COMP_ID_BACK:
                        Keys.key_fk_right = true;
                        break;
                    default:
                        Keys.key_fire = true;
                        break;
                }
                // keyPressed does nothing here; the action runs on release.
                keyPressed(23);
            }
        }
    }

    public void pointerReleased(int x, int y)
    {
        // The action runs only if the release lands on the item that was pressed, so sliding off
        // it cancels the action.
        if(rectItems[selectedCompId].contains(x,y))
        {
            keyReleased(23);
        }


        // The flag is cleared wherever the release lands, so it cannot carry into a later key
        // event.
        switch(selectedCompId)
        {
            case COMP_ID_BACK:
                Keys.key_fk_right = false;
                break;
            default:
                Keys.key_fire = false;
                break;
        }
    }


}
