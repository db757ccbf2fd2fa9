/*
 * Sound indexes, each matching a position in the file and flag arrays below.
 */
package sk.minotra;

public class Sounds{
    
    public static int SOUND_MENU = 0;
    public static int SOUND_FLIP = 1;
    public static int SOUND_CLICK = 2;

    
    public static final String[] GAME_SOUND_FILES = {
		"menu.mid",
		"flip.wav",
		"click.wav",
	};

	// sound flags for each sound file
	public static final byte[] GAME_SOUND_FLAGS = {
			4,
			1,
			2,
		};
}
