/*
 * Shows the instructions text in a skinned dialog above a back button and scrolls it. The upper
 * and lower halves of the dialog act as scroll areas. beforeShow loads the images, skin sprite,
 * text and font, lays out the rectangles, and then wraps the text to the text rectangle's width.
 * Scrolling is driven by the Keys flags in textActions, which update calls every frame. Because of
 * that, a held key or held touch area keeps scrolling until it is released, and keyReleased adds
 * one more step.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen {
  
    /**
     * Static, so all instances share one; it is rebuilt on each beforeShow using the freshly
     * loaded font.
     */
    private static PreparedText preparedText = null;
    Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    Rectangle rectText = null;
    Rectangle rectDialog = null;
    private final static int COMP_ID_BACK = 0;
    private final static int COMP_ID_SCROLL_UP = 1;
    private final static int COMP_ID_SCROLL_DOWN = 2;
    private final static int TOTAL_COMP_IDS = 3;    
    Rectangle rectSelector;   
    private int selectedCompId;
    /**
     * Pixels of text scrolled past the top of rectText, kept between 0 and the text height minus
     * rectText.height.
     */
    private int textOffsetY;
    Canvas canvas;
    int mode;
    long modeDelay;

    public ScreenInstructions(Canvas canvas) {
        this.canvas = canvas;
    }
    
    /**
     * Reads image and sprite sizes, so those must be loaded first; beforeShow loads them
     * immediately before this call.
     */
    private void calculatePositions() {
        int button1Width = Resources.resImgs[Resources.IMG_NO].getWidth();
        int button1Height = Resources.resImgs[Resources.IMG_NO].getHeight();
        rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - button1Width, MainCanvas.HEIGHT - button1Height, button1Width, button1Height);
        
        // The dialog fills the full width and every row above the back button's height.
        rectDialog = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT - button1Height);
          
        int edgeWidth = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getWidth();
        int edgeHeight = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight();

        int arrowHeight = Resources.resImgs[Resources.IMG_ARROW_UP].getHeight();
        // Insets one skin edge on each side, then leaves room for two edges plus an arrow at both
        // top and bottom: a dialog 280 px high with 8 px edges and 12 px arrows gives text y = 28
        // and height 280 - 32 - 24 = 224.
        rectText = new Rectangle(rectDialog.x + edgeWidth, rectDialog.y + edgeHeight * 2 + arrowHeight, rectDialog.width - edgeWidth * 2, rectDialog.height - edgeHeight * 4 - arrowHeight * 2);

        // upper and lower halves of the dialog act as scroll buttons
        int dlgCenterY = rectDialog.getCenterY();
        // Touching the top half scrolls up and touching the lower half scrolls down; the back
        // button lies below the dialog and does not overlap either half.
        rectItems[COMP_ID_SCROLL_UP] = new Rectangle(rectDialog.x, rectDialog.y, rectDialog.width, dlgCenterY - 1);
        rectItems[COMP_ID_SCROLL_DOWN] = new Rectangle(rectDialog.x, dlgCenterY, rectDialog.width, dlgCenterY - 1);
    
    }
    
    
    public void beforeShow() {
      Resources.loadImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_NO, Resources.IMG_ARROW_UP,
              Resources.IMG_ARROW_DOWN});
      Resources.loadSprites(new int[]{Resources.SPR_DIALOG_SKIN});
      calculatePositions();      
      
      // Must come after calculatePositions, because prepareText wraps to rectText.width.
      Resources.loadText(Resources.TEXT_MAIN);
      // Each show starts at the top of the text.
      textOffsetY = 0;        
      Resources.loadGFont(Resources.GFONT_INSTR);
      preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_INSTR]);
      preparedText.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS), rectText.width);      
    } 
    
    public void afterHide() {
      Resources.freeImages(new int[]{
              Resources.IMG_SPLASH, Resources.IMG_NO, Resources.IMG_ARROW_UP,
              Resources.IMG_ARROW_DOWN});
      Resources.freeSprites(new int[]{Resources.SPR_DIALOG_SKIN});
      Resources.freeGFont(Resources.GFONT_INSTR);
    }           

    public void update(long deltaTime) {
      // keeps scrolling while a scroll area is held
      textActions(-9999);
      canvas.repaint();
    }
    
    private void textActions(int key) {
      // Back is checked first; otherwise only one scroll direction is applied per call, with up
      // winning over down.
      if (Keys.key_fk_right) {
        X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
      } else if (Keys.key_up) {
        // Scrolls by half a line height, so a 14 px font moves 7 px per call, clamped at 0.
        textOffsetY -= Resources.resGFonts[Resources.GFONT_INSTR].getHeight() / 2;
        if (textOffsetY < 0) {
            textOffsetY = 0;
        }
      } else if (Keys.key_down) {
        // If the whole text fits, maxOffset is zero or negative and scrolling down does nothing;
        // otherwise the offset is capped so the last line stays at the bottom of rectText.
        int maxOffset = preparedText.getTextHeight() - rectText.height ;
        if (maxOffset > 0) {
          textOffsetY += Resources.resGFonts[Resources.GFONT_INSTR].getHeight() / 2;
          if (textOffsetY > maxOffset) {
            textOffsetY = maxOffset;
          }
        }
      }
    }

    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
      textActions(key);
      canvas.repaint();
    }
    

    public void paint(Graphics g) {        
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

      
        g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP | Graphics.LEFT);        

        // The clip was just set to the full screen, so the skin is painted against the whole
        // screen area.
        Rectangle currentClip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Rendering2D.paintImageFromSkin3HV(g, currentClip, Resources.resSprs[Resources.SPR_DIALOG_SKIN], rectDialog);

        // Both arrows sit just inside the skin edge, horizontally centred, in the strips that
        // rectText leaves free.
        g.drawImage(Resources.resImgs[Resources.IMG_ARROW_UP], rectDialog.getCenterX(), rectDialog.y + Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight(), Graphics.HCENTER | Graphics.TOP);
        g.drawImage(Resources.resImgs[Resources.IMG_ARROW_DOWN], rectDialog.getCenterX(), rectDialog.getBottom() - Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        
        preparedText.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
        
        g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_BACK].x, rectItems[COMP_ID_BACK].y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Each touched area raises its Keys flag, and the flag stays set until pointerReleased, so
     * update keeps scrolling while the finger is held.
     */
    public void pointerPressed(int x, int y) {
      for (int i = 0; i < rectItems.length; i++) {
        if (rectItems[i].contains(x, y)) {
          selectedCompId = i;
          switch (selectedCompId) {
            case COMP_ID_BACK:
              Keys.key_fk_right = true;
              break;
            case COMP_ID_SCROLL_UP:
              Keys.key_up = true;
              break;
            case COMP_ID_SCROLL_DOWN:
              Keys.key_down = true;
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
      // Acting before clearing the flag matters, since textActions reads it; a release outside the
      // pressed area skips the action but still clears the flag.
      if (rectItems[selectedCompId].contains(x, y)) {
        keyReleased(23);
      }
      switch (selectedCompId) {
        case COMP_ID_BACK:
          Keys.key_fk_right = false;
          break;
        case COMP_ID_SCROLL_UP:
          Keys.key_up = false;
          break;
        case COMP_ID_SCROLL_DOWN:
          Keys.key_down = false;
          break;
        default:
          Keys.key_fire = false;
          break;
      }
    }
}
