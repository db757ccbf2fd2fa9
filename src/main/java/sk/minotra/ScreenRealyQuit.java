/*
 * Shows a full-screen confirmation over the splash image: a skinned dialog with a centred message
 * and two image buttons along the bottom edge. beforeShow loads the images, sprite, text table and
 * font, lays out the rectangles and wraps the message, and it must run before paint, which reads
 * all of them; afterHide frees the images, sprite and font again. Input is never acted on
 * directly: touch sets or clears the shared Keys flags, and both update and keyReleased pass those
 * flags to textActions, which either quits or switches to the menu.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Quit confirmation screen. The left button quits the application and the right one returns to
 * the menu. Both buttons act through the shared Keys flags, so keys and touch go through the same
 * path.
 */
public class ScreenRealyQuit implements IScreen {

	Canvas canvas;
	int mode = 0;
	long modeDelay = 0l;
	
	private static final int COMP_ID_YES=0;
	private static final int COMP_ID_NO=1;
	private static final int TOTAL_COMP_IDS=COMP_ID_NO+1;

	Rectangle rectSelector;
	private int selectedCompId;
	
	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS]; 
	Rectangle rectText=null;
	Rectangle rectDialog=null;

	public ScreenRealyQuit(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Both buttons take the size of the IMG_NO image and sit in the bottom corners, and the dialog
	 * fills the screen above them. The text area is inset by one skin-sprite width on each side
	 * and two skin-sprite heights at top and bottom. For example, a 320-wide, 240-high screen with
	 * 40-pixel-high buttons and an 8x8 skin gives a 320x200 dialog and a 304x168 text area at
	 * (8,16).
	 */
	private void calculatePositions() {
		int btnW = Resources.resImgs[Resources.IMG_NO].getWidth();
		int btnH = Resources.resImgs[Resources.IMG_NO].getHeight();
		
		rectItems[COMP_ID_YES] = new Rectangle(0,MainCanvas.HEIGHT-btnH,btnW,btnH);
		rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH-btnW,MainCanvas.HEIGHT-btnH,btnW,btnH);
	
		rectDialog = new Rectangle(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT-btnH);
		
		int outdentW = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getWidth();
		int outdentH = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight();
		
		rectText = new Rectangle(rectDialog.x+outdentW,rectDialog.y+outdentH*2,rectDialog.width-outdentW*2, rectDialog.height-outdentH*4);
		
		
	}

	/**
	 * Static, so all instances share one wrapped message, and beforeShow replaces it each time the
	 * screen is shown.
	 */
	private static PreparedText preparedText=null;
	public void beforeShow() {

		Resources.loadImages(new int[]{Resources.IMG_SPLASH, Resources.IMG_YES, Resources.IMG_NO});
		Resources.loadSprites(new int[]{Resources.SPR_DIALOG_SKIN});
		
		// Must come before prepareText below, which wraps the message to rectText.width.
		calculatePositions();
		

		Resources.loadText(Resources.TEXT_MAIN);
		
		// Nothing on this screen changes the offset later, so the message is always drawn
		// unscrolled and vertically centred.
		textOffsetY = 0;
		
		Resources.loadGFont(Resources.GFONT_INSTR);
		preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_INSTR]);
		preparedText.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_REALY_QUIT), rectText.width);
		

	}

	public void afterHide() {
		Resources.freeImages(new int[]{Resources.IMG_SPLASH, Resources.IMG_YES, Resources.IMG_NO});
		Resources.freeSprites(new int[]{Resources.SPR_DIALOG_SKIN});
		Resources.freeGFont(Resources.GFONT_INSTR);
	}

	/**
	 * Because the flags are checked on every tick, a flag set by pointerPressed takes effect on
	 * the next tick, before the press is released.
	 */
	public void update(long tick) {
		textActions(-9999);
		canvas.repaint();
	}


	/**
	 * keyCode is not read, so only the flags decide. If both flags are set, the left one wins and
	 * the app quits.
	 */
	private void textActions(int keyCode) {	
		
		if (Keys.key_fk_left) {
			X.quitApp();
		}else if (Keys.key_fk_right) {
			X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		}
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {

		textActions(keyCode);
		canvas.repaint();
	}
	
	private int textOffsetY=0;

	public void paint(Graphics g) {
		
		g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		
		g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, g.LEFT | g.TOP);
		Rectangle clip = new Rectangle(g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight());
		Rendering2D.paintImageFromSkin3HV(g, clip, Resources.resSprs[Resources.SPR_DIALOG_SKIN], rectDialog);
		
		preparedText.drawText(g, rectText, textOffsetY, Graphics.HCENTER | Graphics.VCENTER);
		
		
		g.drawImage(Resources.resImgs[Resources.IMG_YES], rectItems[COMP_ID_YES].x, rectItems[COMP_ID_YES].y, g.LEFT | g.TOP);
		
		g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_NO].x, rectItems[COMP_ID_NO].y, g.LEFT | g.TOP);
		

	}
	


	/**
	 * Sets the flag for the button under the point and records that button in selectedCompId. If
	 * the point hits no button, selectedCompId keeps its earlier value, which is 0 at first.
	 */
	public void pointerPressed(int px, int py) {
		
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(px, py)) {
				selectedCompId = i;
				switch (selectedCompId) {
				case COMP_ID_YES:
					Keys.key_fk_left=true;
					break;
				case COMP_ID_NO:
					Keys.key_fk_right=true;
					break;
				default:
					Keys.key_fire=true;
				}
				keyPressed(23);
			}
		}
		
	}

	/**
	 * Clears the flag of the button chosen on press whether or not the release lands on it.
	 * keyReleased runs only when the release lands on that same button.
	 */
	public void pointerReleased(int px, int py) {
		
		if (rectItems[selectedCompId].contains(px, py)) keyReleased(23);
		
		switch (selectedCompId) {
		case COMP_ID_YES:
			Keys.key_fk_left=false;
			break;
		case COMP_ID_NO:
			Keys.key_fk_right=false;
			break;
		default:
			Keys.key_fire=false;
		}
		
	}

}
