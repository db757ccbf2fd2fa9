/*
 * Shows the local high scores of one game as a wrapped text list inside a skinned dialog. The list
 * scrolls with the up and down keys or by touching the upper or lower half of the dialog, and a
 * back button opens the menu. The game type passed to the constructor is mapped to a game id once.
 * beforeShow then loads resources, lays out the rectangles, opens the local-score record store and
 * turns its entries for that id into text. Touch and keys both act through the shared Keys flags,
 * which update reads on every tick and keyReleased reads once per release, and textOffsetY holds
 * the scroll position between calls.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.screen.IScreen;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Scrollable local high-score list for one game, with a back button that returns to the menu.
 */
public class ScreenScore implements IScreen {

	Canvas canvas;
	int mode = 0;
	long modeDelay = 0l;
	
	private static final int COMP_ID_BACK=0;
	private static final int COMP_ID_SCROLL_UP=1;
	private static final int COMP_ID_SCROLL_DOWN=2;
	private static final int TOTAL_COMP_IDS=COMP_ID_SCROLL_DOWN+1;

	Rectangle rectSelector;
	private int selectedCompId;
	
	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS]; 
	Rectangle rectText=null;
	Rectangle rectDialog=null;

    private int powGameId=0;
	
	/**
	 * Maps the game type to the id that the score store groups entries by.
	 */
	public ScreenScore(Canvas canvas, int powGameType_ID) {
		this.canvas = canvas;
		powGameId = RMSObjects.getPowGameId(powGameType_ID);
	}

	/**
	 * The back button uses the IMG_NO size and sits in the bottom right corner. The text area is
	 * inset like the quit dialog's and is shrunk by one more arrow height at top and bottom, which
	 * leaves bands for the arrows paint draws there. The two scroll targets split the dialog at
	 * its centre line: the upper one runs from the top edge and the lower one starts at the
	 * centre.
	 */
	private void calculatePositions() {
		int btnW = Resources.resImgs[Resources.IMG_NO].getWidth();
		int btnH = Resources.resImgs[Resources.IMG_NO].getHeight();
		
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH-btnW,MainCanvas.HEIGHT-btnH,btnW,btnH);
	
		rectDialog = new Rectangle(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT-btnH);
		
		int outdentW = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getWidth();
		int outdentH = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight();
		int scrBtnH = Resources.resImgs[Resources.IMG_ARROW_UP].getHeight();
		
		rectText = new Rectangle(rectDialog.x+outdentW,rectDialog.y+outdentH*2+scrBtnH,rectDialog.width-outdentW*2, rectDialog.height-outdentH*4-scrBtnH*2);
		
		int centerY = rectDialog.getCenterY();
				
		rectItems[COMP_ID_SCROLL_UP] = new Rectangle(rectDialog.x,rectDialog.y,rectDialog.width,centerY-1);
		rectItems[COMP_ID_SCROLL_DOWN] = new Rectangle(rectDialog.x,centerY,rectDialog.width,centerY-1);
		
	}

	private static PreparedText preparedText=null;

	/**
	 * Builds one line per stored score as position, name and value, joined by newlines with none
	 * after the last line. With no entries for this game it returns an empty string. It reads
	 * rectText.width, so calculatePositions must run first.
	 */
	private String prepareScoreList(){
	
		String scoreTable = "";
		// If the store cannot be loaded, it is created empty instead.
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load()) { RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create(); }
		Vector powScores = RMSObjects.localScores.getScoresForGame(powGameId);
		if(powScores != null){			
		    int size = powScores.size();
		    PowV2ScoreItem score = null;
	    	for(int i=0; i < size; i++){
	    		score = (PowV2ScoreItem)powScores.elementAt(i);
	    		String userName = score.userName;
	    		String scoreItem = score.scorePos + " " + userName + " " + score.scoreValue;
	    		
	    		// pad the name with spaces until the line fills the text width
	    		while (Resources.resGFonts[Resources.GFONT_INSTR].stringWidth((scoreItem+" ").toCharArray()) < rectText.width) {
	    			// The spaces go into the name rather than the end of the line, which pushes
	    			// the value towards the right edge. For example, if "1 AB 500 " measures 90
	    			// pixels in a 100-pixel area, spaces are added after AB until the measured
	    			// line plus one space reaches 100.
	    			userName += " ";
	    			scoreItem = score.scorePos + " " + userName + " " + score.scoreValue;
				}
	    		
	    		scoreTable += scoreItem + (i==size-1 ? "" : "\n");
	    	}
		    return scoreTable;
		}
		return scoreTable;
	}
	public void beforeShow() {

		Resources.loadImages(new int[]{
				Resources.IMG_SPLASH, Resources.IMG_NO, Resources.IMG_ARROW_UP,
				Resources.IMG_ARROW_DOWN});
		Resources.loadSprites(new int[]{Resources.SPR_DIALOG_SKIN});
		
		calculatePositions();
		textOffsetY = 0;
		Resources.loadGFont(Resources.GFONT_INSTR);
		preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_INSTR]);
		// Must come before prepareScoreList, which indexes rmsConnects at RMS_LOCAL_SCORE.
		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
	    preparedText.prepareText(prepareScoreList(), rectText.width);
		
	}

	public void afterHide() {
		Resources.freeImages(new int[]{
				Resources.IMG_SPLASH, Resources.IMG_NO, Resources.IMG_ARROW_UP,
				Resources.IMG_ARROW_DOWN});
		Resources.freeSprites(new int[]{Resources.SPR_DIALOG_SKIN});
		Resources.freeGFont(Resources.GFONT_INSTR);
	}

	/**
	 * Because textActions runs on every tick, holding an arrow key or keeping a finger on a scroll
	 * half scrolls continuously, by half a font line per tick.
	 */
	public void update(long tick) {
		textActions(-9999);
		canvas.repaint();
	}


	private void textActions(int keyCode) {	
		
		if (Keys.key_fk_right) {
			X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		} 		
		else if (Keys.key_up) {
			// Each step moves half a font line, and the offset is clamped at the top of the list.
			textOffsetY-=Resources.resGFonts[Resources.GFONT_INSTR].getHeight()/2;
			if (textOffsetY<0) textOffsetY=0;
		} 
		else if (Keys.key_down) {
			// With a 12-pixel font the step is 6 pixels. A 200-pixel text in a 150-pixel area
			// gives maxOffsetY 50, so the offset runs 0, 6, ... 48 and is then clamped to 50. When
			// the whole text fits, maxOffsetY is zero or less and down does nothing.
			int maxOffsetY = preparedText.getTextHeight() - rectText.height;
			if (maxOffsetY > 0) {
				textOffsetY+=Resources.resGFonts[Resources.GFONT_INSTR].getHeight()/2;
				if (textOffsetY>maxOffsetY) textOffsetY=maxOffsetY;
			}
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
		
		// The arrows sit just inside the skin border at top and bottom, in the bands that rectText
		// leaves free.
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_UP], 
				rectDialog.getCenterX(), 
				rectDialog.y+Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_DOWN], 
				rectDialog.getCenterX(), 
				rectDialog.getBottom()-Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight(), 
				Graphics.HCENTER | Graphics.BOTTOM);

		// The list is drawn top-aligned, unlike the quit message, so textOffsetY moves it within
		// rectText.
		preparedText.drawText(g, rectText, textOffsetY, Graphics.HCENTER | Graphics.TOP);
		
		
		g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_BACK].x, rectItems[COMP_ID_BACK].y, g.LEFT | g.TOP);
		
	}
	


	/**
	 * Sets the flag for each rectangle that contains the point and records the last match in
	 * selectedCompId. A press outside all of them leaves selectedCompId at its earlier value.
	 */
	public void pointerPressed(int px, int py) {
		
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(px, py)) {
				selectedCompId = i;
				switch (selectedCompId) {
				case COMP_ID_BACK:
					Keys.key_fk_right=true;
					break;
				case COMP_ID_SCROLL_UP:
					Keys.key_up=true;
					break;
				case COMP_ID_SCROLL_DOWN:
					Keys.key_down=true;
					break;
				default:
					Keys.key_fire=true;
				}
				keyPressed(23);
			}
		}
		
	}

	/**
	 * Clears the flag set on press even if the finger has moved off. keyReleased runs only when
	 * the release ends on the same item.
	 */
	public void pointerReleased(int px, int py) {
		
		if (rectItems[selectedCompId].contains(px, py)) keyReleased(23);
		
		switch (selectedCompId) {
		case COMP_ID_BACK:
			Keys.key_fk_right=false;
			break;
		case COMP_ID_SCROLL_UP:
			Keys.key_up=false;
			break;
		case COMP_ID_SCROLL_DOWN:
			Keys.key_down=false;
			break;
		default:
			Keys.key_fire=false;
		}
		
	}
}
