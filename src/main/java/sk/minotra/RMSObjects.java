/*
 * Holds the shared data objects (game, settings, local scores, gallery) and lazily creates one
 * RMSConnect per record store. Each RMSConnect pairs a store name with the object that loads and
 * saves that store's data. The three level stores share the one Game instance. freeRMSConnect
 * drops a connection so that a later createRMSConnect builds a new one.
 */
package sk.minotra;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.rms.RMSConnect;
import sk.minotra.util.Gallery;

public class RMSObjects {

    public static final int RMS_SETTINGS = 0;
    public static final int RMS_LOCAL_SCORE = 1;
    public static final int RMS_GALLERY = 2;
    public static final int RMS_GAME_LEVEL1 = 3;
    public static final int RMS_GAME_LEVEL2 = 4;
    public static final int RMS_GAME_LEVEL3 = 5;
    public static final int TOTAL_RMSS = 6;
    /**
     * Indexed by the RMS_ constants. Slots stay null until createRMSConnect fills them, and return
     * to null after freeRMSConnect.
     */
    public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];
    // OBJECTS
    public static Game game;
    public static Settings settings;
    public static PowV2LocalScores localScores;
    public static Gallery gallery;

    static {
        game = new Game();
        settings = new Settings();
        localScores = new PowV2LocalScores();
        gallery = new Gallery(6);
    }

    /**
     * Maps a Game level to an id: LEVEL1 gives 4, LEVEL2 gives 5, LEVEL3 gives 6, and anything
     * else gives 0.
     */
    public static int getPowGameId(int gameType) {
        int id;
        switch (gameType) {
            case Game.LEVEL1:
                id = 4;
                break;
            case Game.LEVEL2:
                id = 5;
                break;
            case Game.LEVEL3:
                id = 6;
                break;

            default:
                id = 0;
        }
        return id;
    }

    public static void createRMSConnect(int rmsIdx) {
        // create connect objects
        if (rmsConnects[rmsIdx] == null) {

            switch (rmsIdx) {
                case RMS_SETTINGS:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "settings.conf",
                            settings);
                    break;
                case RMS_LOCAL_SCORE:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "local.scores",
                            localScores);
                    break;
                case RMS_GALLERY:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "gallery.conf",
                            gallery);
                    break;

                // All three level stores use the one shared Game, so their stored time and moves
                // are read into and written from the same object.
                case RMS_GAME_LEVEL1:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "game1.conf",
                            game);
                    break;
                case RMS_GAME_LEVEL2:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "game2.conf",
                            game);
                    break;
                case RMS_GAME_LEVEL3:
                    rmsConnects[rmsIdx] = new RMSConnect(
                            "game3.conf",
                            game);
                    break;

            }
        }
    }

    public static void freeRMSConnect(int rmsIdx) {
        rmsConnects[rmsIdx] = null;
        System.gc();
    }
}
