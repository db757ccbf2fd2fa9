/*
 * Shows the six puzzle pictures one at a time, with a locker image in place of any picture the
 * saved gallery marks as locked. beforeShow loads the screen's images and opens the gallery store,
 * and afterHide frees them again, so the two calls bracket each display. Key releases move the
 * index left or right with wrap-around and swap which picture image is loaded, and the right soft
 * key returns to the menu. Touches set the same key flags, so pointer and key input share one
 * action path.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGallery
	implements IScreen
{
	//------------------ CONST ----------------
	Canvas canvas;
	private static final int	COMP_ID_BACK	= 0;
	private static final int	COMP_ID_PREV	= 1;
	private static final int	COMP_ID_NEXT	= 2;

	private static final int	TOTAL_COMP_IDS	= 3;

	//--------------------------------------------

	Rectangle rectItems[];
	/**
	 * Index into rectItems of the component touched last; pointerReleased reads it to check the
	 * release point and to clear the matching key flag.
	 */
	private int selectedCompId;

	/**
	 * Resource indices of the pictures. The position in this array is the gallery picture index
	 * used by isPictureUnlocked, so the order must match ScreenGame.getGalleryPicIdx (IMG_PUZZLE1
	 * to 0 through IMG_PUZZLE6 to 5).
	 */
	private int galleryImgs[] = { Resources.IMG_PUZZLE1, Resources.IMG_PUZZLE2, Resources.IMG_PUZZLE3,
			Resources.IMG_PUZZLE4, Resources.IMG_PUZZLE5, Resources.IMG_PUZZLE6 };

	/**
	 * Position in galleryImgs of the picture on screen, kept between 0 and galleryImgs.length - 1
	 * by the wrap-around in galleryActions.
	 */
	private int showedImgIdx;

	int mode;
	long modeDelay;

	//--------------------------------------------

	public ScreenGallery(Canvas mainCanvas)
	{
		canvas = mainCanvas;
		rectItems = new Rectangle[TOTAL_COMP_IDS];
	}

	//--------------------------------------------

	private void calculatePositions()
	{
		// back
		int width = Resources.resImgs[Resources.IMG_NO].getWidth();
		int height = Resources.resImgs[Resources.IMG_NO].getHeight();
		// Prev and next reuse the size of IMG_NO, not the size of their own arrow images.
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - width, MainCanvas.HEIGHT - height, width, height);

		// prev
		rectItems[COMP_ID_PREV] = new Rectangle(0, 0, width, height);

		// next
		rectItems[COMP_ID_NEXT] = new Rectangle(MainCanvas.WIDTH - width, 0, width, height);
	}

	//--------------------------------------------
	// RESOURCE METHODS
	//--------------------------------------------

	public void beforeShow()
	{
		Resources.loadImages(new int[] {
				Resources.IMG_LOCKER, Resources.IMG_NO, Resources.IMG_ARROW_LEFT,
				Resources.IMG_ARROW_RIGHT });
		Resources.loadGFont(Resources.GFONT_INSTR);

		// Positions are taken from the size of IMG_NO, so this must run after the images above are
		// loaded.
		calculatePositions();

		// load gallery
		RMSObjects.createRMSConnect(RMSObjects.RMS_GALLERY);
		// When no saved gallery can be loaded a new store is created, so isPictureUnlocked below
		// has a store to ask.
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].load())
		{
			RMSObjects.rmsConnects[RMSObjects.RMS_GALLERY].create();
		}

		// gallery
		showedImgIdx = 0;
		// Only an unlocked picture is loaded; paint tells a locked one apart by its empty resource
		// slot.
		if(RMSObjects.gallery.isPictureUnlocked(showedImgIdx)) 
			Resources.loadImage(galleryImgs[showedImgIdx]);
	}

	public void afterHide()
	{
		Resources.freeImages(new int[] {
				Resources.IMG_LOCKER, Resources.IMG_NO, Resources.IMG_ARROW_LEFT,
				Resources.IMG_ARROW_RIGHT });
		Resources.freeGFont(Resources.GFONT_INSTR);

		// free img
		Resources.freeImage(galleryImgs[showedImgIdx]);

		// free gallery
		RMSObjects.freeRMSConnect(RMSObjects.RMS_GALLERY);
	}

	public void update(long lt)
	{
		
	}

	private void galleryActions(int keyCode)
	{
		if (Keys.key_left)
		{
			// The current picture is freed before the index moves, so only the picture on screen
			// is kept loaded by this screen.
			Resources.freeImage(galleryImgs[showedImgIdx]);

			--showedImgIdx;
			// Stepping left from 0 wraps to the last picture, index 5 for six pictures.
			if (showedImgIdx < 0)
			{
				showedImgIdx = galleryImgs.length - 1;
			}
			
			if(RMSObjects.gallery.isPictureUnlocked(showedImgIdx)) 
				Resources.loadImage(galleryImgs[showedImgIdx]);
		}
		else if (Keys.key_right)
		{
			Resources.freeImage(galleryImgs[showedImgIdx]);

			++showedImgIdx;
			// Stepping right from the last picture wraps back to 0.
			if (showedImgIdx >= galleryImgs.length)
			{
				showedImgIdx = 0;
			}
			
			if(RMSObjects.gallery.isPictureUnlocked(showedImgIdx)) 
				Resources.loadImage(galleryImgs[showedImgIdx]);
		}
		else if (Keys.key_fk_right)
		{
			X.mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		}
	}

	//--------------------------------------------
	// KEY LISTENERS
	//--------------------------------------------

	public void keyPressed(int keyCode)
	{

	}

	public void keyReleased(int keyCode)
	{
		// Actions run on release, and the screen is repainted after every release whether or not
		// anything changed.
		galleryActions(keyCode);
		canvas.repaint();
	}

	//--------------------------------------------
	// PAINT
	//--------------------------------------------

	public void paint(Graphics g)
	{
		// The whole screen is cleared to black first, because a picture smaller than the screen or
		// the centred locker does not cover it.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0x000000);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// image, or placeholder when the picture is locked
		if(Resources.resImgs[galleryImgs[showedImgIdx]] != null) 
			g.drawImage(Resources.resImgs[galleryImgs[showedImgIdx]], 0, 0, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(Resources.resImgs[Resources.IMG_LOCKER], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);

		// back, prev, next
		g.drawImage(Resources.resImgs[Resources.IMG_NO], rectItems[COMP_ID_BACK].x, rectItems[COMP_ID_BACK].y, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_LEFT], rectItems[COMP_ID_PREV].x, rectItems[COMP_ID_PREV].y, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Resources.resImgs[Resources.IMG_ARROW_RIGHT], rectItems[COMP_ID_NEXT].x, rectItems[COMP_ID_NEXT].y, Graphics.LEFT | Graphics.TOP);
		
		// Draws the one-based position over the total at the bottom-left, so index 0 of six
		// pictures shows 1/6.
		Resources.resGFonts[Resources.GFONT_INSTR].drawString(g, (String.valueOf(showedImgIdx + 1) + "/" + String.valueOf(galleryImgs.length)).toCharArray(), 0, MainCanvas.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
		
	}

	//--------------------------------------------
	// KEY-POINTER LISTENERS
	//--------------------------------------------

	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < rectItems.length; ++i)
		{
			// A touch inside a button sets the key flag that galleryActions looks for, so a tap
			// behaves like the matching key.
			if (rectItems[i].contains(x, y))
			{
				selectedCompId = i;

				switch (selectedCompId)
				{
					case COMP_ID_BACK:
						Keys.key_fk_right = true;
						break;
					case COMP_ID_PREV:
						Keys.key_left = true;
						break;
					case COMP_ID_NEXT:
						Keys.key_right = true;
						break;
					default:
						Keys.key_fire = true;
						break;
				}

				keyPressed(23);
			}
		}
	}

	public void pointerReleased(int x, int y)
	{
		// The action fires only when the release lands inside the component that was pressed; the
		// flag is cleared afterwards in either case, so keyReleased still sees it set.
		if (rectItems[selectedCompId].contains(x, y))
		{
			keyReleased(23);
		}

		switch (selectedCompId)
		{
			case COMP_ID_BACK:
				Keys.key_fk_right = false;
				break;
			case COMP_ID_PREV:
				Keys.key_left = false;
				break;
			case COMP_ID_NEXT:
				Keys.key_right = false;
				break;
			default:
				Keys.key_fire = false;
				break;
		}
	}
}
//------------------------ EOF --------------------------
