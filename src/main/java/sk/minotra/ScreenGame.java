/*
 * Runs a sliding-tile puzzle: a randomly chosen picture for the current level is cut into a dim by
 * dim grid of tile images, and the shared game state in RMSObjects.game decides which tile is
 * drawn in each board slot. The screen has three modes: play, an in-game menu painted over the
 * board, and a winner view showing the whole picture. update advances the timer and checks for
 * completion only while playing; on completion the picture is unlocked in the gallery store and
 * the level's auto-save is deleted. Key releases and touches reach per-mode handlers through
 * shared key flags, and opening the in-game menu saves the game.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class ScreenGame
	implements IScreen
{
	//------------------ CONST ----------------
	Canvas canvas;

	// mode
	private static final int	MODE_GAME		= 0;
	private static final int	MODE_GAME_MENU	= 1;
	private static final int	MODE_WINNER		= 2;

	// components id
	private static final int	COMP_ID_BG				= 0;
	private static final int	COMP_ID_MENU			= 1;
	private static final int	COMP_ID_CONTINUE		= 2;
	private static final int	COMP_ID_RESTART			= 3;
	private static final int	COMP_ID_MAIN_MENU		= 4;
	private static final int	COMP_ID_WINNER_IMAGE_OK	= 5;

	private static final int	TOTAL_COMP_IDS			= 6;
	private static final int	NO_COMPONENT_PRESSED	= -1;

	//--------------------------------------------

	// sprite
	Rectangle rectSelector;

	//--------------------------------------------

	// items in game
	Rectangle rectItems[];
	/**
	 * selectedCompId is the component the keyboard selector sits on or that was last touched;
	 * pointerPressedCompId is the component hit by the current press, or NO_COMPONENT_PRESSED when
	 * the press missed every component of the mode.
	 */
	private int selectedCompId, pointerPressedCompId;

	// puzzle
	private Image puzzleImgs[] = null;
	/**
	 * puzzleImgs holds the dim*dim tile images in row-major order; puzzleRects holds the screen
	 * slot of each board position, and the game's parts array says which tile image goes into each
	 * slot.
	 */
	private Rectangle puzzleRects[] = null; // rect image puzzle

	int mode;
	long modeDelay;
	/**
	 * Resource index of the picture picked for this session; it gives both the winner image and
	 * the gallery entry to unlock.
	 */
	private int puzzleResourceIdx;

	//--------------------------------------------

	public ScreenGame(Canvas mainCanvas, int gameTypeIdx)
	{
		canvas = mainCanvas;

		// The shared game is restarted for this type before its tile count per row sizes the tile
		// array, so 3 per row gives 9 images.
		RMSObjects.game.restartGame(gameTypeIdx); 

		rectItems = new Rectangle[TOTAL_COMP_IDS];
		int dim = RMSObjects.game.getPuzzleTilesInLineCount();
		puzzleImgs = new Image[dim * dim];
	}

	//--------------------------------------------

	private void calculatePositions()
	{
		// back
		rectItems[COMP_ID_BG] = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_SCORE_BAR].getHeight());

		// menu
		int width = Resources.resImgs[Resources.IMG_GAME_MENU].getWidth();
		int height = Resources.resImgs[Resources.IMG_GAME_MENU].getHeight();
		// The menu button and the winner OK button share the same bottom-right rectangle, sized
		// from IMG_GAME_MENU, and are told apart only by mode through existComponentInMode.
		rectItems[COMP_ID_MENU] = new Rectangle(MainCanvas.WIDTH - width, MainCanvas.HEIGHT - height, width, height);

		// winner
		rectItems[COMP_ID_WINNER_IMAGE_OK] = new Rectangle(MainCanvas.WIDTH - width, MainCanvas.HEIGHT - height, width, height);

		// continue
		width = Resources.resImgs[Resources.IMG_GM_PLAY].getWidth();
		height = Resources.resImgs[Resources.IMG_GM_PLAY].getHeight();
		int tmpY = (MainCanvas.HEIGHT - height) / 2;
		// Three equal buttons with four equal gaps across the width: with width 240 and buttons 60
		// wide the gap is 15, placing them at x 15, 90 and 165, all vertically centred.
		int tmpSpaceX = (MainCanvas.WIDTH - width * 3) / 4;
		
		rectItems[COMP_ID_CONTINUE] = new Rectangle(tmpSpaceX, tmpY, width, height);

		// restart
		rectItems[COMP_ID_RESTART] = new Rectangle(tmpSpaceX * 2 + width, tmpY, width, height);

		// main menu
		rectItems[COMP_ID_MAIN_MENU] = new Rectangle(tmpSpaceX * 3 + width * 2, tmpY, width, height);

		// rect selector
		rectSelector = new Rectangle(0, 0, Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(), Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());

		// rect parts puzzle
		puzzleRects = new Rectangle[puzzleImgs.length];
		// Slot size comes from the first tile image, so preparePuzzleImages must run before this
		// method.
		width = puzzleImgs[0].getWidth();
		height = puzzleImgs[0].getHeight();
		int dim = RMSObjects.game.getPuzzleTilesInLineCount();
		for (int i = 0; i < dim; ++i)
		{
			for (int j = 0; j < dim; ++j)
			{
				// Slots are row-major: slot i*dim+j sits at column j, row i, so with 80 by 60
				// tiles slot 5 of a 3 by 3 board is at 160,60.
				puzzleRects[(i * dim) + j] = new Rectangle(j * width, i * height, width, height);
			}
		}
	}

	private void calculateSelectorPos()
	{
		// touch not activated
		if (!MainCanvas.touchActivated)
		{
			// The selector's top-left corner is placed at the component's centre; with touch input
			// it is neither moved nor drawn.
			rectSelector.x = rectItems[selectedCompId].getCenterX();
			rectSelector.y = rectItems[selectedCompId].getCenterY();
		}
	}

	//--------------------------------------------

	private void preparePuzzleImages(Image srcImg, int gameTypeIdx)
	{
		int dim = RMSObjects.game.getPuzzleTilesInLineCount();
		// create img puzzle parts
		int width = MainCanvas.WIDTH / dim;
		int height = (MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_SCORE_BAR].getHeight()) / dim;
		
		for(int i = 0 ; i < dim; ++i) {
			for(int j = 0 ; j < dim ; ++j) {
				puzzleImgs[i * dim + j]=  Image.createImage(width, height);
				Graphics g = puzzleImgs[i * dim + j].getGraphics();
				// Drawing the source shifted by minus the tile's offset puts cell (i, j) at the
				// tile origin, so the tile in row 1, column 2 of 80 by 80 tiles draws the picture
				// at -160,-80; the black outline then marks the tile edges.
				g.drawImage(srcImg, -j * width, -i * height, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x000000);
				g.drawRect(0, 0, width - 1, height - 1);
			}
		}
	}

	/**
	 * Auto-save store per game type: LEVEL2 and LEVEL3 have their own, and any other value maps
	 * to RMS_GAME_LEVEL1.
	 */
	private int getRMSConnectIdByGameType(int gameType)
	{
		int connectId = RMSObjects.RMS_GAME_LEVEL1;
		switch (gameType)
		{
			case Game.LEVEL2:
				connectId = RMSObjects.RMS_GAME_LEVEL2;
				break;
			case Game.LEVEL3:
				connectId = RMSObjects.RMS_GAME_LEVEL3;
				break;
		}

		return connectId;
	}

	//--------------------------------------------
	// RESOURCE METHODS
	//--------------------------------------------

	public void beforeShow()
	{
		Resources.loadImages(new int[] {
				Resources.IMG_GAME_MENU, Resources.IMG_DOTTED, Resources.IMG_GM_PLAY,
				Resources.IMG_GM_RESTART, Resources.IMG_GM_MENU, Resources.IMG_MI_SELECTOR,
				Resources.IMG_YES });

		Resources.loadSprites(new int[] {
				Resources.SPR_EMPTY_BOX, Resources.SPR_SCORE_BAR, Resources.SPR_DIALOG_SKIN });

		Resources.loadGFont(Resources.GFONT_NUMS);

		// calculate selected image
		puzzleResourceIdx = Resources.IMG_PUZZLE1;
		int levelIdx = RMSObjects.game.getLevel(); 
		// Each level picks one of its two pictures with equal chance, and any level above LEVEL2
		// picks from the last two.
		switch (levelIdx)
		{
			case Game.LEVEL1:
				if (RandomNum.getRandomUInt(2) == 0)
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE1;
				}
				else
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE2;
				}
				break;
			case Game.LEVEL2:
				if (RandomNum.getRandomUInt(2) == 0)
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE3;
				}
				else
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE4;
				}
				break;
			default:
				if (RandomNum.getRandomUInt(2) == 0)
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE5;
				}
				else
				{
					puzzleResourceIdx = Resources.IMG_PUZZLE6;
				}
				break;
		}

		// Order matters: the images and sprites above supply the sizes used by the layout, the
		// picture must be loaded before it is cut, and calculatePositions reads the size of the
		// cut tiles.
		Resources.loadImage(puzzleResourceIdx);
		preparePuzzleImages(Resources.resImgs[puzzleResourceIdx], RMSObjects.game.getLevel());
		calculatePositions();

		// set default values
		mode = MODE_GAME;
		// Each showing starts in play mode with the board as the selected component.
		selectedCompId = COMP_ID_BG;

		// load auto-save
		int rmsConnectId = getRMSConnectIdByGameType(RMSObjects.game.getLevel());
		RMSObjects.createRMSConnect(rmsConnectId);
		// If the level's auto-save cannot be loaded the store is deleted and a fresh game of the
		// same level is started.
		if (!RMSObjects.rmsConnects[rmsConnectId].load())
		{
			// delete
			RMSObjects.rmsConnects[rmsConnectId].delete();

			// restart game
			RMSObjects.game.restartGame(RMSObjects.game.getLevel());
		}

		// load gallery
		RMSObjects.createRMSConnect(RMSObjects.RMS_GALLERY);
	}

	public void afterHide()
	{
		// Releases what beforeShow loaded; the auto-save store to free is chosen again from the
		// current level.
		Resources.freeImages(new int[] {
				Resources.IMG_GAME_MENU, Resources.IMG_DOTTED, Resources.IMG_GM_PLAY,
				Resources.IMG_GM_RESTART, Resources.IMG_GM_MENU, Resources.IMG_MI_SELECTOR,
				Resources.IMG_YES });

		Resources.freeSprites(new int[] {
				Resources.SPR_EMPTY_BOX, Resources.SPR_SCORE_BAR, Resources.SPR_DIALOG_SKIN });

		Resources.freeGFont(Resources.GFONT_NUMS);

		// free img
		Resources.freeImage(puzzleResourceIdx);

		// free auto-save
		RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(RMSObjects.game.getLevel()));
	}

	/**
	 * Inverse of ScreenGallery.galleryImgs. Any index other than IMG_PUZZLE1 to IMG_PUZZLE5 maps to 5.
	 */
	private int getGalleryPicIdx(int resIdx) 
	{
		int picIdx; 
		
		switch (resIdx)
		{
			case Resources.IMG_PUZZLE1:
				picIdx = 0;
				break;
			case Resources.IMG_PUZZLE2:
				picIdx = 1;
				break;
			case Resources.IMG_PUZZLE3:
				picIdx = 2;
				break;
			case Resources.IMG_PUZZLE4:
				picIdx = 3;
				break;
			case Resources.IMG_PUZZLE5:
				picIdx = 4;
				break;
			default:
				picIdx = 5;
				break;
		}	
		
		return picIdx;
	}
	
	//--------------------------------------------
	// UPDATE
	//--------------------------------------------

	private void update_modeGame()
	{
		// check game
		if (RMSObjects.game.isGameCompleted())
		{
			// gallery - connect
	        if(!RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].load()) {
	        	// The gallery store is loaded, or created when loading fails, before the unlock
	        	// state is read.
	        	RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].create();
	        }
	        
	        // gallery
	        int galleryPicIdx = getGalleryPicIdx(puzzleResourceIdx);
	        if(!RMSObjects.gallery.isPictureUnlocked(galleryPicIdx)) { // picture not yet unlocked
	        	RMSObjects.gallery.setPictureUnlocked(galleryPicIdx, true);
	        	// The store is written only on a first unlock; later wins with the same picture
	        	// change nothing.
	        	RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].save();
	        }
	        
			// delete auto-save
			int rmsConnectId = getRMSConnectIdByGameType(RMSObjects.game.getLevel());
			// The finished game's auto-save is removed before the winner view is shown.
			RMSObjects.rmsConnects[rmsConnectId].delete();
			
			// set winner mode
			mode = MODE_WINNER;
		}
		else
		{
			// The timer advances only on ticks where the puzzle is still unsolved.
			RMSObjects.game.runTime();
		}

		canvas.repaint();
	}

	public void update(long lt)
	{
		// Only play mode has per-tick work, so the timer does not advance in the menu or winner
		// modes.
		switch (mode)
		{
			case MODE_GAME:
				update_modeGame();
				break;
		}
	}

	//--------------------------------------------
	// KEY LISTENERS
	//--------------------------------------------

	private void actions_modeGame(int keyCode)
	{
		int emptyTile = RMSObjects.game.getEmptyTileIdx();
		int dim = RMSObjects.game.getPuzzleTilesInLineCount();
		// The empty tile swaps with a row-major neighbour: left takes the tile after it, up the
		// tile one row below, and so on; with 3 per row and the empty tile at 4, left asks for 5
		// and up for 7. No range check is made here.
		if (Keys.key_left)
		{
			RMSObjects.game.swapEmptyTile(emptyTile + 1);
		}
		else if (Keys.key_right)
		{
			RMSObjects.game.swapEmptyTile(emptyTile - 1);
		}
		else if (Keys.key_up)
		{
			RMSObjects.game.swapEmptyTile(emptyTile + dim);
		}
		else if (Keys.key_down)
		{
			RMSObjects.game.swapEmptyTile(emptyTile - dim);
		}
		else if (Keys.key_fk_right)
		{
			setModeGameMenu();
		}
	}

	public void keyPressed(int keyCode)
	{

	}

	private void actions_modeGameMenu(int keyCode)
	{
		// The three menu buttons form a ring: left and right step through Continue, Restart and
		// Main menu with wrap-around, and fire acts on the selected one.
		switch (selectedCompId)
		{
			case COMP_ID_CONTINUE:
			{
				if (Keys.key_left)
				{
					selectedCompId = COMP_ID_MAIN_MENU;
					calculateSelectorPos();
				}
				else if (Keys.key_right)
				{
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				}
				else if (Keys.key_fire)
				{
					mode = MODE_GAME;
				}
			}
				break;

			case COMP_ID_RESTART:
			{
				if (Keys.key_left)
				{
					selectedCompId = COMP_ID_CONTINUE;
					calculateSelectorPos();
				}
				else if (Keys.key_right)
				{
					selectedCompId = COMP_ID_MAIN_MENU;
					calculateSelectorPos();
				}
				else if (Keys.key_fire)
				{
					// Restart keeps the current level and returns straight to play.
					RMSObjects.game.restartGame(RMSObjects.game.getLevel());
					mode = MODE_GAME;
				}
			}
				break;

			case COMP_ID_MAIN_MENU:
			{
				if (Keys.key_left)
				{
					selectedCompId = COMP_ID_RESTART;
					calculateSelectorPos();
				}
				else if (Keys.key_right)
				{
					selectedCompId = COMP_ID_CONTINUE;
					calculateSelectorPos();
				}
				else if (Keys.key_fire)
				{
					X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
				}
			}
				break;
		}
	}

	private void actions_modeWinner(int keyCode)
	{
		if (Keys.key_fk_right)
		{
			// The score-add screen receives the level and the score.
			X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_SCORE_ADD, new int[] { RMSObjects.game.getLevel(), RMSObjects.game.getScore() });
		}
	}

	public void keyReleased(int keyCode)
	{
		switch (mode)
		{
			case MODE_GAME:
				actions_modeGame(keyCode);
				break;
			case MODE_GAME_MENU:
				actions_modeGameMenu(keyCode);
				break;
			case MODE_WINNER:
				actions_modeWinner(keyCode);
				break;
		}

		canvas.repaint();
	}

	//--------------------------------------------
	// PAINT
	//--------------------------------------------
	private void paint_modeGame(Graphics g)
	{
		// parts images
		int parts[] = RMSObjects.game.getPuzzleParts();
		Rectangle clipRect = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

		for (int i = 0; i < puzzleRects.length; ++i)
		{
			// empty tile
			if(parts[i] == -9999999) 
				Rendering2D.paintImageFromSkin3HV(g, clipRect, Resources.resSprs[Resources.SPR_EMPTY_BOX], puzzleRects[i]); 
			else {
				// Any other value is the index of the tile image to draw in slot i.
				g.drawImage(puzzleImgs[parts[i]], puzzleRects[i].x, puzzleRects[i].y, Graphics.TOP | Graphics.LEFT);
			}
		}

		// paint stats
		int height = Resources.resSprs[Resources.SPR_SCORE_BAR].getHeight();
		Rectangle rect = new Rectangle(0, MainCanvas.HEIGHT - height, MainCanvas.WIDTH, height);
		Rendering2D.paintImageFromSkin3H(g, clipRect, Resources.resSprs[Resources.SPR_SCORE_BAR], rect);

		// dimY centres the font in the score bar, so a 20-pixel bar and a 10-pixel font put the
		// text 5 pixels below the bar's top.
		int dimY = MainCanvas.HEIGHT - height + (height - Resources.resGFonts[Resources.GFONT_NUMS].getHeight()) / 2;
		// The time column starts after the width of a sample string of this shape, leaving room
		// for the moves text before it.
		int dimX = Resources.resGFonts[Resources.GFONT_NUMS].stringWidth(" T99999".toCharArray());
		Resources.resGFonts[Resources.GFONT_NUMS].drawString(g, (" M" + RMSObjects.game.getMoves()).toCharArray(), 0, dimY, Graphics.TOP | Graphics.LEFT);
		Resources.resGFonts[Resources.GFONT_NUMS].drawString(g, (" T" + RMSObjects.game.getTimeInSec()).toCharArray(), dimX, dimY, Graphics.TOP | Graphics.LEFT);

		// paint components
		g.drawImage(Resources.resImgs[Resources.IMG_GAME_MENU], rectItems[COMP_ID_MENU].x, rectItems[COMP_ID_MENU].y, Graphics.LEFT | Graphics.TOP);
	}

	private void paint_modeGameMenu(Graphics g)
	{
		// paint bg
		Rectangle clipRect = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		// The menu is painted over the board drawn just before, with the dotted image across the
		// clip.
		Rendering2D.paintImageFromSkin1HV(g, clipRect, Resources.resImgs[Resources.IMG_DOTTED], clipRect);

		// paint components

		// continue
		g.drawImage(Resources.resImgs[Resources.IMG_GM_PLAY], rectItems[COMP_ID_CONTINUE].x, rectItems[COMP_ID_CONTINUE].y, Graphics.LEFT | Graphics.TOP);

		// restart
		g.drawImage(Resources.resImgs[Resources.IMG_GM_RESTART], rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y, Graphics.LEFT | Graphics.TOP);

		// main menu
		g.drawImage(Resources.resImgs[Resources.IMG_GM_MENU], rectItems[COMP_ID_MAIN_MENU].x, rectItems[COMP_ID_MAIN_MENU].y, Graphics.LEFT | Graphics.TOP);

		// draw sprite
		if (!MainCanvas.touchActivated)
		{
			g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR], rectSelector.x, rectSelector.y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public boolean isModeGamePlaying()
	{
		return mode == MODE_GAME;
	}

	public void setModeGameMenu()
	{
		int rmsConnectId = getRMSConnectIdByGameType(RMSObjects.game.getLevel());

		// The level's auto-save store is created when it does not exist yet, then the current game
		// is saved into it.
		if (!RMSObjects.rmsConnects[rmsConnectId].isExist())
		{
			RMSObjects.rmsConnects[rmsConnectId].create();
		}

		// save game
		RMSObjects.rmsConnects[rmsConnectId].save();

		// set default values
		selectedCompId = COMP_ID_CONTINUE;
		// The selector is placed only after Continue is selected, since its position is read from
		// the selected component.
		calculateSelectorPos();

		// set mode
		mode = MODE_GAME_MENU;
	}

	/**
	 * Shows the whole source picture at the top-left with the OK button over it; nothing is
	 * cleared first.
	 */
	private void paint_modeWinner(Graphics g)
	{
		// paint puzzle
		g.drawImage(Resources.resImgs[puzzleResourceIdx], 0, 0, Graphics.LEFT | Graphics.TOP);

		// paint items
		g.drawImage(Resources.resImgs[Resources.IMG_YES], rectItems[COMP_ID_WINNER_IMAGE_OK].x, rectItems[COMP_ID_WINNER_IMAGE_OK].y, Graphics.LEFT | Graphics.TOP);
	}

	public void paint(Graphics g)
	{
		switch (mode)
		{
			case MODE_GAME:
				// Play mode clears to black before drawing, while the menu mode draws the board
				// first and its overlay on top.
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				g.setColor(0x000000);
				g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

				paint_modeGame(g);
				break;

			case MODE_GAME_MENU:
				paint_modeGame(g);
				paint_modeGameMenu(g);
				break;

			case MODE_WINNER:
				paint_modeWinner(g);
				break;
		}
	}

	//--------------------------------------------
	// KEY-POINTER LISTENERS
	//--------------------------------------------
	private int getPuzzleTileIdx(int x, int y)
	{
		// Returns the first slot containing the point, or -1 when it lies outside every slot.
		for (int i = 0; i < puzzleRects.length; ++i)
		{
			if (puzzleRects[i].contains(x, y))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Tells whether a component is active in a mode, so touches reach only the components that
	 * mode uses; any other mode value has none.
	 */
	private boolean existComponentInMode(int componentId, int modeId)
	{
		boolean imageExist = false;
		switch (modeId)
		{
			case MODE_GAME:
				if (componentId == COMP_ID_BG || componentId == COMP_ID_MENU)
				{
					imageExist = true;
				}
				break;

			case MODE_GAME_MENU:
				if (componentId == COMP_ID_CONTINUE || componentId == COMP_ID_RESTART || componentId == COMP_ID_MAIN_MENU)
				{
					imageExist = true;
				}
				break;

			case MODE_WINNER:
				if (componentId == COMP_ID_WINNER_IMAGE_OK)
				{
					imageExist = true;
				}
				break;
		}

		return imageExist;
	}

	public void pointerPressed(int x, int y)
	{
		// Reset on every press so that a release after a missed press does nothing.
		pointerPressedCompId = NO_COMPONENT_PRESSED;

		for (int i = 0; i < rectItems.length; ++i)
		{
			if (existComponentInMode(i, mode))
			{
				if (rectItems[i].contains(x, y))
				{
					selectedCompId = i;
					pointerPressedCompId = i;

					switch (selectedCompId)
					{
						case COMP_ID_BG:
							// A tap on the board swaps the empty tile with the tapped slot,
							// passing -1 when the point is in no slot; unlike the buttons, this
							// acts on press.
							RMSObjects.game.swapEmptyTile(getPuzzleTileIdx(x, y));
							break;
						case COMP_ID_MENU:
						case COMP_ID_WINNER_IMAGE_OK:
							// Menu and OK both act as the right soft key: play mode then opens the
							// menu and winner mode moves to score entry.
							Keys.key_fk_right = true;
							break;
						default:
							Keys.key_fire = true;
							break;
					}

					// The handlers pick their action from the key flags set above, not from the
					// key code passed.
					keyPressed(23);
				}
			}
		}
	}

	public void pointerReleased(int x, int y)
	{
		// test if some component is pressed
		if (pointerPressedCompId != NO_COMPONENT_PRESSED)
		{
			// release image
			if (rectItems[pointerPressedCompId].contains(x, y))
			{
				// The action fires only if the release stays inside the pressed component; flags
				// are cleared after it so keyReleased still sees them.
				keyReleased(23);
			}

			switch (pointerPressedCompId)
			{
				case COMP_ID_BG:
					// A board tap set no flag, so there is nothing to clear.
					break;
				case COMP_ID_MENU:
				case COMP_ID_WINNER_IMAGE_OK:
					Keys.key_fk_right = false;
					break;
				default:
					Keys.key_fire = false;
					break;
			}
		}
	}
}
//------------------------ EOF --------------------------
