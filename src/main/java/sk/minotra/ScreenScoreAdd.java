/*
 * Lets the player enter a name of up to eight letters for a finished game's score and then stores
 * it. A letter strip in the dialog's middle row shows the selected letter in a red frame with its
 * neighbours on each side. Left and right move the selection, fire appends the selected letter to
 * the name, and the name is shown in a text-edit field above the strip. Touch maps each rectangle
 * to a Keys flag, keyReleased runs onKeyActions once per release, and update repeats only the
 * arrow movement while an arrow is held. Submitting saves the name and score to the local-score
 * record store and switches to the score screen for the same game type.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.graphics.Rendering2D;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Name entry after a game. The arrows pick a letter from INPUT_CHARS and fire appends it. The
 * right button deletes the last letter, and the left button saves the score and opens the scores for
 * this game type.
 */
public class ScreenScoreAdd implements IScreen {

	Canvas canvas;
	int mode = 0;
	long modeDelay = 0l;
	
	private static final int COMP_ID_SUBMIT=0;
	private static final int COMP_ID_SCROLL_LEFT=1;
	private static final int COMP_ID_SCROLL_RIGHT=2;
	private static final int COMP_ID_CHAR_OK=3;
	private static final int COMP_ID_CHAR_CLEAR=4;
	private static final int COMP_ID_TEXTEDIT=5;
	private static final int TOTAL_COMP_IDS=COMP_ID_TEXTEDIT+1;

	Rectangle rectSelector;
	private int selectedCompId;
	
	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS]; 
	Rectangle rectDialog=null;

	/**
	 * Only these 26 letters can be entered. selectedChar indexes this array and is kept within
	 * 0..25.
	 */
	private static final char[] INPUT_CHARS = new char[]{
		'A','B','C','D','E','F','G','H','I','J',
		'K','L','M','N','O','P','Q','R','S','T',
		'U','V','W','X','Y','Z'		
	};
	
	private static final int MAX_INPUT_LENGHT=8;
	
	private int selectedChar;
	
	/**
	 * The score value and game type are kept for saving, and the game id is derived from the type
	 * only when the score is stored.
	 */
	public ScreenScoreAdd(Canvas canvas, int powGameType_ID, int scoreValue) {
		this.canvas = canvas;
		this.scoreValue = scoreValue;
		gameType = powGameType_ID;
		
	}

	/**
	 * The bottom buttons use the IMG_YES size. The text-edit field starts one skin height plus two
	 * font lines below the dialog top, leaving room for the score line, and is as tall as the
	 * text-edit skin. GFONT_INDEX_BLUE has the same value as GFONT_INDEX_RED, so this reads the
	 * font that beforeShow loads at index 1. The two arrows and the letter cell share the dialog's
	 * centre row: the arrows sit just inside the left and right borders, and the letter cell is
	 * centred and sized like an arrow.
	 */
	private void calculatePositions() {
		int btnW = Resources.resImgs[Resources.IMG_YES].getWidth();
		int btnH = Resources.resImgs[Resources.IMG_YES].getHeight();
		
		rectItems[COMP_ID_SUBMIT] = new Rectangle(0,MainCanvas.HEIGHT-btnH,btnW,btnH);
		rectItems[COMP_ID_CHAR_CLEAR] = new Rectangle(MainCanvas.WIDTH-btnW,MainCanvas.HEIGHT-btnH,btnW,btnH);
	
		rectDialog = new Rectangle(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT-btnH);
		
		int outdentW = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getWidth();
		int outdentH = Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight();
		
		rectItems[COMP_ID_TEXTEDIT] = new Rectangle(
				rectDialog.x+outdentW,
				rectDialog.y+outdentH+Resources.resGFonts[GFONT_INDEX_BLUE].getHeight()*2,
				rectDialog.width-outdentW*2, 
				Resources.resSprs[Resources.SPR_TEXTEDIT_SKIN].getHeight());
		
		int arrW = Resources.resImgs[Resources.IMG_ARROW_LEFT].getWidth();
		int arrH = Resources.resImgs[Resources.IMG_ARROW_LEFT].getHeight();

		int rectDialogCenterY = rectDialog.getCenterY();
		rectItems[COMP_ID_SCROLL_LEFT] = new Rectangle(
				rectDialog.x+outdentW, 
				rectDialogCenterY, 
				arrW, 
				arrH);
		
		rectItems[COMP_ID_SCROLL_RIGHT] = new Rectangle(
				rectDialog.getRight()-outdentW-arrW, 
				rectDialogCenterY, 
				arrW, 
				arrH);
		
		rectItems[COMP_ID_CHAR_OK] = new Rectangle(
				rectDialog.getCenterX()-arrW/2, 
				rectDialogCenterY, 
				arrW, 
				arrH);

		
	}

	public void beforeShow() {

		Resources.loadImages(new int[]{
				Resources.IMG_SPLASH, Resources.IMG_YES, Resources.IMG_CLEAR,
				Resources.IMG_ARROW_LEFT, Resources.IMG_ARROW_RIGHT});
		
		Resources.loadSprites(new int[]{Resources.SPR_DIALOG_SKIN, Resources.SPR_TEXTEDIT_SKIN});
		Resources.loadGFonts(new int[]{GFONT_INDEX_ITEMS, GFONT_INDEX_RED});
		
		calculatePositions();
		
		// Every showing starts the strip at A.
		selectedChar = 0;
		
		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
		RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load();
		// The name field starts with the name that addScoreToTable last saved to the store.
		userName = RMSObjects.localScores.userName;
	}

	public void afterHide() {
		Resources.freeImages(new int[]{
				Resources.IMG_SPLASH, Resources.IMG_YES, Resources.IMG_CLEAR,
				Resources.IMG_ARROW_LEFT, Resources.IMG_ARROW_RIGHT});
		Resources.freeSprites(new int[]{Resources.SPR_DIALOG_SKIN, Resources.SPR_TEXTEDIT_SKIN});
		Resources.freeGFonts(new int[]{GFONT_INDEX_ITEMS, GFONT_INDEX_RED});
	}
	
	/**
	 * Counts ticks for key repeat. keyPressed sets it to -20, and update increments it and acts
	 * only at positive multiples of 5. As a result, the first repeat after a press comes on the
	 * 25th tick and later repeats come every 5 ticks.
	 */
	int keyPause=0;

	public void update(long tick) {
		if (++keyPause%5==0 && keyPause>0) {
			onUpdateActions();
			keyPause=0;
		}
		canvas.repaint();
	}
	
	/**
	 * scorePos is left at 0 for insertScoreItem. The name is also kept as the default for the next
	 * entry. The store is created first if it does not exist and then saved.
	 */
	private void addScoreToTable(){
		PowV2ScoreItem newScore = new PowV2ScoreItem();
		newScore.powGameId = RMSObjects.getPowGameId(gameType);
		newScore.scorePos = 0;
		newScore.scoreValue = scoreValue;
		newScore.userName = userName;
		RMSObjects.localScores.userName = userName;
		RMSObjects.localScores.insertScoreItem(newScore, true);
		
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].isExist()) RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();
		RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].save();
	}


	/**
	 * Handles arrow movement only. It clamps at both ends instead of wrapping, so moving right at
	 * Z stays at Z.
	 */
	private void onUpdateActions() {
		if (Keys.key_left) {
			selectedChar--;
			if (selectedChar < 0) selectedChar = 0;
		} else if (Keys.key_right) {
			selectedChar++;
			if (selectedChar > INPUT_CHARS.length - 1) selectedChar = INPUT_CHARS.length-1;
		}
	}
	
	private static final int GFONT_INDEX_ITEMS=0;
	private static final int GFONT_INDEX_RED=1;
	private static final int GFONT_INDEX_BLUE=1;

	private String userName;

	private int scoreValue;

	private int gameType;
	
	/**
	 * Runs the arrow step first, so a short tap on an arrow still moves one letter on release. The
	 * else-if chain then performs at most one of submit, delete or append, and submit wins when
	 * several flags are set.
	 */
	private void onKeyActions(int keyCode) {	
		
		onUpdateActions();
		
		if (Keys.key_fk_left || Keys.key_fk_enter) {
			addScoreToTable();
			// The game type is passed boxed as an Integer to the score screen.
			X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE, new Integer(gameType));
		} else if (Keys.key_fk_right || Keys.key_fk_clear) {
			// Delete does nothing when the name is empty.
			if(userName.length() > 0) userName = userName.substring(0,userName.length() - 1);
		} else if (Keys.key_fire) {
			// Letters after the eighth are ignored.
			if(userName.length() < MAX_INPUT_LENGHT) userName += INPUT_CHARS[selectedChar];
		}
	}

	public void keyPressed(int keyCode) {
		// Any press restarts the repeat delay described at keyPause.
		keyPause=-20;
	}

	public void keyReleased(int keyCode) {

		onKeyActions(keyCode);
		canvas.repaint();
	}

	public void paint(Graphics g) {
		
		g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		
		g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, g.LEFT | g.TOP);
		Rectangle clip = new Rectangle(g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight());
		Rendering2D.paintImageFromSkin3HV(g, clip, Resources.resSprs[Resources.SPR_DIALOG_SKIN], rectDialog);
		
		// The score is drawn with an S prefix in the font at index 1, one skin height below the
		// dialog top.
		GFont font = Resources.resGFonts[GFONT_INDEX_RED];
		font.drawString(g, ("S"+scoreValue).toCharArray(), rectDialog.getCenterX(), rectDialog.y+Resources.resSprs[Resources.SPR_DIALOG_SKIN].getHeight(), Graphics.HCENTER | Graphics.TOP);

		
		Rendering2D.paintImageFromSkin3H(g, clip, Resources.resSprs[Resources.SPR_TEXTEDIT_SKIN], rectItems[COMP_ID_TEXTEDIT]);
		
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_LEFT], rectItems[COMP_ID_SCROLL_LEFT].x, rectItems[COMP_ID_SCROLL_LEFT].y, g.LEFT | g.TOP);
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_RIGHT], rectItems[COMP_ID_SCROLL_RIGHT].x, rectItems[COMP_ID_SCROLL_RIGHT].y, g.LEFT | g.TOP);

		g.setColor(0xFF0000);
		g.drawRect(rectItems[COMP_ID_CHAR_OK].x, rectItems[COMP_ID_CHAR_OK].y, rectItems[COMP_ID_CHAR_OK].width, rectItems[COMP_ID_CHAR_OK].height);
		int outdentW = Resources.resSprs[Resources.SPR_TEXTEDIT_SKIN].getWidth();
		Resources.resGFonts[GFONT_INDEX_ITEMS].drawString(g, userName.toCharArray(), 
				rectItems[COMP_ID_TEXTEDIT].x+outdentW, 
				rectItems[COMP_ID_TEXTEDIT].getCenterY(), 
				Graphics.LEFT | Graphics.VCENTER);

		Resources.resGFonts[GFONT_INDEX_ITEMS].drawString(g, (""+INPUT_CHARS[selectedChar]).toCharArray(), 
				rectItems[COMP_ID_CHAR_OK].getCenterX(), 
				rectItems[COMP_ID_CHAR_OK].getCenterY(), 
				Graphics.HCENTER | Graphics.VCENTER);
		
		// The neighbouring letters are drawn one cell width to each side and are skipped at the
		// ends of the alphabet.
		if (selectedChar-1>=0) Resources.resGFonts[GFONT_INDEX_ITEMS].drawString(g, (""+INPUT_CHARS[selectedChar-1]).toCharArray(), 
				rectItems[COMP_ID_CHAR_OK].getCenterX()-rectItems[COMP_ID_CHAR_OK].width, 
				rectItems[COMP_ID_CHAR_OK].getCenterY(), 
				Graphics.HCENTER | Graphics.VCENTER);

		
		if (selectedChar+1<INPUT_CHARS.length) Resources.resGFonts[GFONT_INDEX_ITEMS].drawString(g, (""+INPUT_CHARS[selectedChar+1]).toCharArray(), 
				rectItems[COMP_ID_CHAR_OK].getCenterX()+rectItems[COMP_ID_CHAR_OK].width, 
				rectItems[COMP_ID_CHAR_OK].getCenterY(), 
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(Resources.resImgs[Resources.IMG_YES], rectItems[COMP_ID_SUBMIT].x, rectItems[COMP_ID_SUBMIT].y, g.LEFT | g.TOP);
		
		g.drawImage(Resources.resImgs[Resources.IMG_CLEAR], rectItems[COMP_ID_CHAR_CLEAR].x, rectItems[COMP_ID_CHAR_CLEAR].y, g.LEFT | g.TOP);
		

	}
	


	/**
	 * The letter cell and the text-edit field fall through to the default case and set key_fire,
	 * so touching either one appends the selected letter on release.
	 */
	public void pointerPressed(int px, int py) {
		
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(px, py)) {
				selectedCompId = i;
				switch (selectedCompId) {
				case COMP_ID_SUBMIT:
					Keys.key_fk_left=true;
					break;
				case COMP_ID_SCROLL_LEFT:
					Keys.key_left=true;
					break;
				case COMP_ID_SCROLL_RIGHT:
					Keys.key_right=true;
					break;
				case COMP_ID_CHAR_CLEAR:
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
	 * Clears the flag set on press even if the release lands elsewhere. The action runs only when
	 * the release lands on the same item.
	 */
	public void pointerReleased(int px, int py) {
		
		if (rectItems[selectedCompId].contains(px, py)) keyReleased(23);
		
		switch (selectedCompId) {
		case COMP_ID_SUBMIT:
			Keys.key_fk_left=false;
			break;
		case COMP_ID_SCROLL_LEFT:
			Keys.key_left=false;
			break;
		case COMP_ID_SCROLL_RIGHT:
			Keys.key_right=false;
			break;
		case COMP_ID_CHAR_CLEAR:
			Keys.key_fk_right=false;
			break;
		default:
			Keys.key_fire=false;
		}
		
	}
}
