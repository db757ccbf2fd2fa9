package sk.minotra.powV2;

/**
 * One entry of the local high-score table.
 */
public class PowV2ScoreItem {

    public int powGameId;
    public int scorePos;
    public int scoreValue;
    public String userName;
}
