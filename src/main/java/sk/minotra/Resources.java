/*
 * Holds the game's images, sprites, bitmap fonts and text bundles in static arrays, indexed by the
 * int constants below. Resources are loaded on demand and released by clearing their slot so the
 * garbage collector can reclaim them. initGraphicsDirs picks two directory prefixes from the
 * screen size. loadImage, loadSprite and loadGFont build paths from those prefixes and fill only
 * empty slots, so the directories must be set before the first load. Image and sprite creation
 * swallow failures and leave the slot null, so code reading the arrays must handle missing
 * entries.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	// IMG consts
	public static final int IMG_SPLASH = 0;
	public static final int IMG_INLOGIC_LOGO = 1;
	public static final int IMG_MI_PLAY = 2;
	public static final int IMG_MI_INFO = 3;
	public static final int IMG_MI_DEVELOPER = 4;
	public static final int IMG_MI_RESTART = 5;
	public static final int IMG_MI_SCORE = 6;
	public static final int IMG_MI_SELECTOR = 7;
	public static final int IMG_GT1 = 8;
	public static final int IMG_GT2 = 9;
	public static final int IMG_GT3 = 10;
	public static final int IMG_PUZZLE1 = 11;
	public static final int IMG_PUZZLE2 = 12;
	public static final int IMG_PUZZLE3 = 13;
	public static final int IMG_PUZZLE4 = 14;
	public static final int IMG_PUZZLE5 = 15;
	public static final int IMG_PUZZLE6 = 16;
	public static final int IMG_GAME_MENU = 17;
	public static final int IMG_DOTTED = 18;
	public static final int IMG_GM_PLAY = 19;
	public static final int IMG_GM_RESTART = 20;
	public static final int IMG_GM_MENU = 21;
	public static final int IMG_YES = 22;
	public static final int IMG_NO = 23;
	public static final int IMG_LOCKER = 24;
	public static final int IMG_ARROW_LEFT = 25;
	public static final int IMG_ARROW_RIGHT = 26;
	public static final int IMG_ARROW_UP = 27;
	public static final int IMG_ARROW_DOWN = 28;
	public static final int IMG_MI_GALLERY = 29;
	public static final int IMG_MUSIC_ON = 30;
	public static final int IMG_MUSIC_OFF = 31;
	public static final int IMG_QUIT = 32;
	public static final int IMG_CLEAR = 33;
	public static final int IMG_RES_ROTATION = 34;
	/**
	 * Sizes resImgs, so it must stay one above the highest IMG_ index; a new image needs a
	 * constant below it, a bump here and a case in loadImage.
	 */
	public static final int TOTAL_IMGS = 35;

	// SPR consts
	public static final int SPR_EMPTY_BOX = 0;
	public static final int SPR_SCORE_BAR = 1;
	public static final int SPR_DIALOG_SKIN = 2;
	public static final int SPR_TEXTEDIT_SKIN = 3;
	/**
	 * Sizes resSprs; keep it one above the highest SPR_ index when adding a sprite.
	 */
	public static final int TOTAL_SPRS = 4;

	// GFONT consts
	public static final int GFONT_INSTR = 0;
	public static final int GFONT_NUMS = 1;
	/**
	 * Sizes resGFonts, and loadGFont indexes that array before its switch, so indices must stay
	 * below this count.
	 */
	public static final int TOTAL_GFONTS = 2;

	// TEXT consts
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_MAIN_INSTRUCTIONS = 2;
	public static final int TEXT_REALY_QUIT = 4;
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	public static final int TOTAL_TEXTS = 1;

	// Directory for common graphics
	private static String graphicsBaseDir = "/";
	// Directory for screen size specific graphics
	private static String graphicsDisplayDir = "/";


	// Load arrays
	public static Image resImgs[] = new Image[TOTAL_IMGS];
	/**
	 * A slot stays null until its loader succeeds, and the matching free methods set it back to
	 * null; callers read these arrays directly.
	 */
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Widths other than 240, 320, 360, 480 and 540 leave both prefixes unchanged, so they stay "/"
	 * unless an earlier call set them. Slots already filled keep images from the old directories,
	 * because loaders skip non-null slots.
	 */
	public static void initGraphicsDirs(int w, int h) {
		// Setup graphics directories
		if (w == 240) {
			graphicsBaseDir = "/240x320/";
			// Taller 240-wide screens take their base and display directories from 240x400.
			if (h > 320) {
				graphicsBaseDir = "/240x400/";				
				graphicsDisplayDir = "/240x400/";
			} else {
				graphicsDisplayDir = "/240x320/";
			}			
		} else if (w == 320) {
			// 320-wide screens reuse the 240x320 common graphics and take only screen-specific
			// ones from 320x480.
			graphicsBaseDir = "/240x320/";
			graphicsDisplayDir = "/320x480/";
		} else if (w == 360) {
			graphicsBaseDir = "/360x640/";
			graphicsDisplayDir = "/360x640/";			
		} else if (w == 480) {
			graphicsBaseDir = "/480x800/";
			// Heights are tested from largest down: 480x854 gets /480x854/, 480x800 falls to
			// /480x800/, and 480x640 or less gets /480x640/, all with base /480x800/.
			if (h > 800) {
				graphicsDisplayDir = "/480x854/";
			} else if (h > 640) {
				graphicsDisplayDir = "/480x800/";
			} else {
				graphicsDisplayDir = "/480x640/";
			}
		} else if (w == 540) {
			graphicsBaseDir = "/540x960/";
			graphicsDisplayDir = "/540x960/";
		}
	}
	
	/**
	 * Catching Throwable turns a missing file, a null path or even an out-of-memory error into a
	 * null result instead of an exception.
	 */
	public static Image createImage(String path) {
		Image img = null;
		try {			
			img = Image.createImage(path);
		} catch (Throwable t) {}
		return img;		
	}

	/**
	 * Frame size is the image size divided by the slice counts, using integer division: a 90x30
	 * image cut 3 by 1 gives 30x30 frames. A null image, a zero count, or a 91-wide image that
	 * 30-wide frames do not divide evenly makes the call throw; the throw is caught and the method
	 * returns null.
	 */
	public static Sprite createSprite(Image img, int xSlices, int ySlices) {
		Sprite spr = null;
		try {
			int xSize = img.getWidth() / xSlices;
			int ySize = img.getHeight() / ySlices;
			spr =  new Sprite(img, xSize, ySize);			
		} catch (Exception e) {}
		return spr;		
	}
	

	// IMG resources
	public static void loadImage(int imgIndx) {
		// The splash and the puzzle images come from the screen-specific directory, and all others
		// from the common one.
		String srcImg = null;
		switch (imgIndx) {
		case IMG_SPLASH:
			srcImg = graphicsDisplayDir+"s.png";
			break;
		case IMG_INLOGIC_LOGO:
			srcImg = graphicsBaseDir+"l.png";
			break;
		case IMG_MI_PLAY:
			srcImg = graphicsBaseDir+"mi_play.png";
			break;
		case IMG_MI_INFO:
			srcImg = graphicsBaseDir+"mi_info.png";
			break;
		case IMG_MI_DEVELOPER:
			srcImg = graphicsBaseDir+"mi_developer.png";
			break;
		case IMG_MI_RESTART:
			srcImg = graphicsBaseDir+"mi_restart.png";
			break;
		case IMG_MI_SCORE:
			srcImg = graphicsBaseDir+"mi_score.png";
			break;
		case IMG_MI_SELECTOR:
			srcImg = graphicsBaseDir+"mi_selector.png";
			break;
		case IMG_GT1:
			srcImg = graphicsBaseDir+"gt_1.png";
			break;
		case IMG_GT2:
			srcImg = graphicsBaseDir+"gt_2.png";
			break;
		case IMG_GT3:
			srcImg = graphicsBaseDir+"gt_3.png";
			break;
		case IMG_PUZZLE1:
			srcImg = graphicsDisplayDir+"puzzle0.png";
			break;
		case IMG_PUZZLE2:
			srcImg = graphicsDisplayDir+"puzzle1.png";
			break;
		case IMG_PUZZLE3:
			srcImg = graphicsDisplayDir+"puzzle2.png";
			break;
		case IMG_PUZZLE4:
			srcImg = graphicsDisplayDir+"puzzle3.png";
			break;
		case IMG_PUZZLE5:
			srcImg = graphicsDisplayDir+"puzzle4.png";
			break;
		case IMG_PUZZLE6:
			srcImg = graphicsDisplayDir+"puzzle5.png";
			break;
		case IMG_GAME_MENU:
			srcImg = graphicsBaseDir+"menu.png";
			break;
		case IMG_DOTTED:
			srcImg = graphicsBaseDir+"dotted.png";
			break;
		case IMG_GM_PLAY:
			// IMG_GM_PLAY and IMG_GM_RESTART read the same files as IMG_MI_PLAY and IMG_MI_RESTART
			// but fill their own slots, so each loads a separate Image.
			srcImg = graphicsBaseDir+"mi_play.png";
			break;
		case IMG_GM_RESTART:
			srcImg = graphicsBaseDir+"mi_restart.png";
			break;
		case IMG_GM_MENU:
			srcImg = graphicsBaseDir+"mi_menu.png";
			break;
		case IMG_YES:
			srcImg = graphicsBaseDir+"yes.png";
			break;
		case IMG_NO:
			srcImg = graphicsBaseDir+"no.png";
			break;
		case IMG_LOCKER:
			srcImg = graphicsBaseDir+"locker.png";
			break;
		case IMG_ARROW_LEFT:
			srcImg = graphicsBaseDir+"arrowLeft.png";
			break;
		case IMG_ARROW_RIGHT:
			srcImg = graphicsBaseDir+"arrowRight.png";
			break;
		case IMG_ARROW_UP:
			srcImg = graphicsBaseDir+"arrowUp.png";
			break;
		case IMG_ARROW_DOWN:
			srcImg = graphicsBaseDir+"arrowDown.png";
			break;
		case IMG_MI_GALLERY:
			srcImg = graphicsBaseDir+"mi_gallery.png";
			break;
		case IMG_MUSIC_ON:
			srcImg = graphicsBaseDir+"musicOn.png";
			break;
		case IMG_MUSIC_OFF:
			srcImg = graphicsBaseDir+"musicOff.png";
			break;
		case IMG_QUIT:
			srcImg = graphicsBaseDir+"quit.png";
			break;
		case IMG_CLEAR:
			srcImg = graphicsBaseDir+"clear.png";
			break;
		case IMG_RES_ROTATION:
			srcImg = graphicsBaseDir+"rot.png";
			break;
		}
		
		// An index with no case leaves srcImg null, and the short-circuit then skips the array
		// access, so unknown or out-of-range indices are ignored. A filled slot is never reloaded.
		if ( (srcImg != null) && (resImgs[imgIndx] == null) ) {
			resImgs[imgIndx] = createImage(srcImg);
		}		
	}
	
	/**
	 * Drops only this class's reference, so the image is reclaimed only once no other code holds
	 * it; System.gc is just a request to the VM.
	 */
	public static void freeImage(int imgIndx) {
		resImgs[imgIndx] = null;
		System.gc();
	}
	
	public static void loadImages(int[] imgsIndx) {
		for (int i=0; i<imgsIndx.length; i++) {
			loadImage(imgsIndx[i]);
		}
	}

	/**
	 * Clears all listed slots first and requests collection once, instead of calling freeImage for
	 * each index.
	 */
	public static void freeImages(int[] imgsIndx) {
		for (int i=0; i<imgsIndx.length; i++) {
			resImgs[imgsIndx[i]] = null;
		}
		System.gc();
	}

	// SPR resources
	public static void loadSprite(int sprIndx) {		
		String srcImg = null;
		// 3 by 3 cases cut the image into nine equal frames, and 3 by 1 cases into three frames in
		// a row.
		int slicesX = 1, slicesY = 1;

		switch (sprIndx) {
		case SPR_EMPTY_BOX:
			srcImg = graphicsBaseDir+"emptyBox.png";
			slicesX = 3;
			slicesY = 3;
			break;
		case SPR_SCORE_BAR:
			srcImg = graphicsBaseDir+"scoreBar.png";
			slicesX = 3;
			slicesY = 1;
			break;
		case SPR_DIALOG_SKIN:
			srcImg = graphicsBaseDir+"dialogSkin.png";
			slicesX = 3;
			slicesY = 3;
			break;
		case SPR_TEXTEDIT_SKIN:
			srcImg = graphicsBaseDir+"texteditSkin.png";
			slicesX = 3;
			slicesY = 1;
			break;
		}
		
		// If the file is missing, createImage returns null, createSprite then fails, and the slot
		// stays null so a later call retries.
		if ( (srcImg != null) && (resSprs[sprIndx] == null) ) {
			Image srcImage = createImage(srcImg);
			resSprs[sprIndx] = createSprite(srcImage, slicesX, slicesY);
		}		
	}

	/**
	 * Releases the sprite the same way freeImage releases an image.
	 */
	public static void freeSprite(int sprIndx) {
		resSprs[sprIndx] = null;
		System.gc();
	}
	
	public static void loadSprites(int[] sprsIndx) {
		for (int i=0; i<sprsIndx.length; i++) {
			loadSprite(sprsIndx[i]);
		}
	}

	public static void freeSprites(int[] sprsIndx) {
		for (int i=0; i<sprsIndx.length; i++) {
			resSprs[sprsIndx[i]] = null;
		}
		System.gc();
	}
	
	// GFont resources
	private static GFont createGFontInstr(Image fontImg) {
		// Set character mapping and spacing
		short[] fontCharsWidth;
		short space = 2;
		// chars and the chosen width table are handed to GFont together, so an insertion in one
		// must be matched at the same position in the other.
		char[] chars = {
		       'A','Æ','B','C','D','Ð','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
		       'Á','À','Ä','Å','Â','Ã','Ç','Č','Ď','É','È','Ë','Ê','Í','Ì','Ï','Î','Ľ','Ň','Ñ','Ó','Ò','Ö','Ô','Õ','Ú','Ù','Ü','Û','Ů','Ý','Ŕ','Ř','Ś','Š','Ť','Ž','ß', 
		       'a','æ','b','c','d','ð','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
		       'á','à','ä','å','â','ã','ç','č','ď','é','è','ë','ê','í','ì','ï','î','ľ','ň','ñ','ó','ò','ö','ô','õ','ú','ù','ü','û','ů','ý','ŕ','ř','ś','š','ť','ž','ß',
		       '&','@','\\','%','+','=','÷','-','.',',',':','\'','“','!','?','¡','¿','_',
		       '0','1','2','3','4','5','6','7','8','9','|','/'
		};

		// Character widths depend on the font image height
		switch (fontImg.getHeight()) {		
		// Only heights 11 and 18 have their own tables; any other height uses the widest table, so
		// a new font size needs its own case.
		case 11: {
			short[] chars_w = {
					6, 9, 6, 6, 7, 7, 6, 6, 5, 7, 3, 3, 7, 5, 9, 8, 6, 5, 6, 6, 4, 7, 8, 6, 9,
					6, 5, 7, 6, 6, 6, 7, 6, 6, 5, 6, 7, 6, 6, 6, 6, 3, 3, 3, 3, 5, 8, 8, 6, 6, 6, 6, 6, 8, 8, 8, 8,
					8, 5, 6, 6, 4, 4, 7, 7, 5, 5, 6, 5, 4, 6, 4, 4, 4, 5, 6, 3, 2, 5, 3, 8, 6, 4, 5, 6, 4, 3, 3, 5,
					5, 7, 5, 5, 4, 5, 5, 5, 5, 5, 5, 5, 4, 6, 4, 4, 4, 4, 3, 3, 3, 3, 4, 6, 6, 4, 4, 4, 4, 4, 5, 5,
					5, 5, 5, 5, 4, 4, 3, 3, 4, 4, 5, 6, 7, 3, 6, 5, 5, 5, 3, 1, 2, 1, 2, 4, 1, 3, 1, 3, 5, 5, 3, 5,
					4, 4, 4, 5, 4, 5, 5, 1, 3
			};
			fontCharsWidth = chars_w;
			break;
		}
		case 18: {
			// Set character widths
			short[] chars_w = {
					12, 15, 10, 10, 12, 11, 10, 9, 11, 13, 6, 6, 12, 9, 14, 12, 12, 9, 12, 11,
					9, 10, 12, 12, 15, 12, 11, 10, 11, 11, 12, 11, 11, 11, 10, 11, 12, 9, 9, 10, 10, 6, 6, 6, 6, 9,
					12, 13, 12, 11, 12, 12, 11, 12, 13, 13, 12, 12, 11, 11, 11, 8, 9, 10, 10, 9, 8, 11, 9, 7, 9, 8,
					7, 6, 8, 9, 5, 5, 10, 5, 13, 9, 8, 8, 9, 7, 6, 6, 9, 9, 12, 8, 8, 7, 8, 8, 8, 9, 8, 8, 7, 7, 11,
					7, 8, 7, 8, 5, 5, 6, 5, 6, 9, 9, 8, 8, 9, 9, 8, 9, 8, 9, 9, 8, 9, 7, 7, 5, 5, 6, 7, 9, 12, 11,
					5, 11, 9, 8, 8, 5, 3, 4, 3, 2, 7, 3, 6, 3, 6, 9, 7, 6, 8, 8, 9, 8, 8, 8, 7, 8, 2, 5
			};
			fontCharsWidth = chars_w;			
			break;
		}
		default: {
			// Set character widths
			short[] chars_w = {
					21, 27, 17, 19, 21, 21, 16, 14, 20, 22, 10, 11, 21, 16, 26, 22, 20, 16, 20,
					19, 13, 18, 22, 21, 29, 21, 20, 18, 21, 20, 20, 21, 20, 20, 19, 19, 21, 16, 16, 16, 16, 10, 10,
					10, 10, 16, 22, 22, 20, 21, 20, 21, 20, 22, 22, 22, 22, 22, 19, 19, 19, 14, 14, 18, 18, 16, 14,
					19, 16, 12, 16, 14, 12, 12, 15, 16, 8, 8, 16, 8, 25, 16, 14, 16, 16, 12, 11, 10, 16, 15, 22, 16,
					15, 13, 13, 13, 13, 13, 13, 13, 12, 12, 19, 12, 12, 12, 12, 8, 8, 10, 8, 10, 16, 16, 14, 14, 15,
					15, 14, 16, 16, 16, 16, 16, 15, 12, 12, 11, 11, 11, 13, 16, 21, 21, 8, 21, 16, 15, 15, 8, 5, 6,
					5, 4, 11, 5, 10, 5, 10, 15, 14, 10, 13, 13, 15, 13, 14, 14, 14, 13, 3, 8
			};
			fontCharsWidth = chars_w;
			break;
		}
		}

		// The last argument is the first table entry, the width of 'A'; for an 18-pixel image that
		// is 12.
		return new GFont(fontImg, chars, fontCharsWidth, space, fontCharsWidth[0]);
	}

	private static GFont createGFontNums(Image fontImg) {
		// Set character mapping, widths and spacing
		short[] fontCharsWidth;
		short space = 2;
		// Digits run from '1' with '0' tenth, then S, T and M.
		char[] chars = {
			       '1','2','3','4','5','6','7','8','9','0','S','T','M'
		};

		switch (fontImg.getHeight()) {
		case 7: {
			// Only the 7-pixel font narrows spacing to 1; every other height keeps 2.
			space = 1;
			short[] chars_w = {
				           3,   5,   4,   4,   4,   5,   4,   5,   5,   5,   7,   7,   6
			};
			fontCharsWidth = chars_w;
			break;
		}
		case 9: {
			short[] chars_w = {
				           5,   7,   7,   8,   7,   7,   7,   7,   7,   6,   11,  9,   8
			};
			fontCharsWidth = chars_w;
			break;
		}
		case 15: {
			short[] chars_w = {
						7,   9,   9,   10,  9,   10,  9,   10,  9,   9,   17,  13,  12
			};
			fontCharsWidth = chars_w;
			break;
		}
		case 21: {
			short[] chars_w = {
						10,  13,  14,  15,  13,  14,  14,  13,  14,  14,  23,  17,  18
			};
			fontCharsWidth = chars_w;
			break;
		}
		case 29: {
			short[] chars_w = {
						12,  17,  16,  18,  16,  18,  18,  17,  18,  17,  29,  23,  24
			};
			fontCharsWidth = chars_w;
			break;
		}
		default: {
			short[] chars_w = {
						14,  20,  20,  22,  20,  21,  21,  21,  21,  20,  35,  27,  28
			};
			fontCharsWidth = chars_w;
			break;
		}
		}
		// As in the instruction font, the last argument is the first width, that of '1': 7 for a
		// 15-pixel image.
		return new GFont(fontImg, chars, fontCharsWidth, space, fontCharsWidth[0]);
	}

	public static void loadGFont(int fontIndx) {
		// A loaded font is kept; if its image is missing, the slot stays null and the next call
		// tries again. Both fonts come from the common directory.
		if (resGFonts[fontIndx] == null) {
			String srcImg;
			Image fontImg;			
			switch (fontIndx) {
			case GFONT_INSTR:				
				srcImg = graphicsBaseDir+"fontMenu.png";
				fontImg = createImage(srcImg);
				if (fontImg != null) {
					resGFonts[fontIndx] = createGFontInstr(fontImg);
				}					
				break;
			case GFONT_NUMS:
				srcImg = graphicsBaseDir+"scoreNum.png";
				fontImg = createImage(srcImg);
				if (fontImg != null) {
					resGFonts[fontIndx] = createGFontNums(fontImg);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Releases the font the same way freeImage releases an image.
	 */
	public static void freeGFont(int fontIndx) {
		resGFonts[fontIndx] = null;
		System.gc();
	}
	
	public static void loadGFonts(int[] fontsIndx) {
		for (int i=0; i<fontsIndx.length; i++) {
			loadGFont(fontsIndx[i]);
		}
	}

	public static void freeGFonts(int[] fontsIndx) {
		for (int i=0; i<fontsIndx.length; i++) {
			resGFonts[fontsIndx[i]] = null;
		}
		System.gc();
	}

	// TEXT resources
	private static String getLangDir() {
		// Check language from app. properties		
		String strDefaultLanguage = X.singleton.getAppProperty("locale");
		// A locale is supported when it starts with one of the listed codes. Only the first two
		// letters are kept, so "sk-SK" yields lang/sk/, while an unlisted "cs" falls back to
		// lang/en/.
		boolean bSupported = false;
		// German, English, Spanish, French, Italian, Portuguese, Russian and Slovak
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("it");
		bSupported |= strDefaultLanguage.startsWith("pt");
		bSupported |= strDefaultLanguage.startsWith("ru");
		bSupported |= strDefaultLanguage.startsWith("sk");
		strDefaultLanguage = "lang/" + (bSupported ? strDefaultLanguage.substring(0, 2) : "en") + "/";
		
		return strDefaultLanguage;
	}
	
	/**
	 * Unlike the other loaders, this has no check for a filled slot, so each call builds a new
	 * ResourceBundle and replaces the previous one.
	 */
	public static void loadText(int txtIndx) {
		String txtPath = null;
		switch (txtIndx) {
		case TEXT_MAIN:
			txtPath = getLangDir()+"m.csr";
			break;
		}
		// Create resource bundle
		resTexts[txtIndx] = new ResourceBundle(X.singleton, txtPath);
	}
	
	/**
	 * Releases the bundle the same way freeImage releases an image.
	 */
	public static void freeText(int txtIndx) {
		resTexts[txtIndx] = null;
		System.gc();
	}	
}
