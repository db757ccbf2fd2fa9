package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;
import sk.minotra.util.ArrayInt;
import sk.minotra.util.RandomNum;

/**
 * Holds one puzzle board and its stats. Tiles are stored row by row, each value is the tile's
 * solved position, and -9999999 marks the empty cell. Only time and moves are persisted.
 */
public class Game implements RMSHandler {

    public static final int LEVEL1 = 0;
    public static final int LEVEL2 = 1;
    public static final int LEVEL3 = 2;
    public static final int TOTAL_LEVELS = 3;

    // number of shuffles for puzzle
    public static final int SHUFFLE_COUNT = 500;
    private int level;
    private int moves;
    private int time;
    private long lastRunTime;
    private int puzzleTilesInLineCount = 0;
    private int[] puzzleTiles = null;

    /**
     * Shuffling by legal moves from the solved board keeps the puzzle solvable. Each move also
     * increments moves, so restartGame must zero the stats after shuffling.
     */
    private void shufflePuzzle() {
        for (int i = 0; i < SHUFFLE_COUNT; i++) {
            int tileIdx;
            // get random ordinal of movable tile
            do {
                // Redraws until the index is a neighbour of the empty cell, so every iteration
                // makes exactly one move.
                tileIdx = RandomNum.getRandomUInt(puzzleTiles.length);
            } while (!isSwapOfEmptyTileAvailable(tileIdx));
            // swap tile with empty one
            swapEmptyTile(tileIdx);
        }
    }

    /**
     * Inits new game at appropriate level
     */
    public void restartGame(int level) {
        this.level = level;

        // Any level other than LEVEL1 or LEVEL2 gets the 5x5 board.
        switch (level) {
            // easy
            case LEVEL1:
                puzzleTilesInLineCount = 3;
                puzzleTiles = new int[]{0, 1, 2,
                            3, 4, 5,
                            6, 7, -9999999};
                break;
            // normal
            case LEVEL2:
                puzzleTilesInLineCount = 4;
                puzzleTiles = new int[]{0, 1, 2, 3,
                            4, 5, 6, 7,
                            8, 9, 10, 11,
                            12, 13, 14, -9999999};
                break;
            // hard
            default:
                puzzleTilesInLineCount = 5;
                puzzleTiles = new int[]{0, 1, 2, 3, 4,
                            5, 6, 7, 8, 9,
                            10, 11, 12, 13, 14,
                            15, 16, 17, 18, 19,
                            20, 21, 22, 23, -9999999};
                break;
        }
        // shuffle the puzzle
        shufflePuzzle();
        // reset stats
        moves = 0;
        time = 0;
    }

    /**
     *
     * @return gameplay level
     */
    public int getLevel() {
        return level;
    }

    /**
     *
     * @return parts of the puzzle to be drawn
     */
    public int[] getPuzzleParts() {
        return puzzleTiles;
    }

    /**
     *
     * @return puzzle count of tiles in one line
     */
    public int getPuzzleTilesInLineCount() {
        return puzzleTilesInLineCount;
    }

    /**
     *
     * @return total score - 10000 - moves - seconds
     */
    public int getScore() {
        // Example: 120 moves in 300 s gives 10000 - 120 - 300 = 9580. Long games clamp at 0 rather
        // than going negative.
        int score = 10000 - getMoves() - getTimeInSec();
        if (score < 0) {
            score = 0;
        }
        return score;
    }

    /**
     * Time is counted in milliseconds internally
     *
     * @return elapsed time in seconds
     */
    public int getTimeInSec() {
        // Integer division truncates, so 1999 ms reads as 1 s.
        return time / 1000;
    }

    /**
     * Adds the time elapsed since the previous call, ignoring gaps of a second or more
     */
    public void runTime() {
        long currentTime = System.currentTimeMillis();
        // On the first call lastRunTime is 0, so the gap is huge and only lastRunTime is set.
        if ((currentTime - lastRunTime) < 1000) {
            time += currentTime - lastRunTime;
        }
        lastRunTime = currentTime;
    }

    /**
     *
     * @return puzzle moves count
     */
    public int getMoves() {
        return moves;
    }

    /**
     *
     * @return ordinal of the empty tile in game puzzle
     */
    public int getEmptyTileIdx() {
        // Assumes exactly one sentinel on the board.
        return ArrayInt.getIndexOfValue(puzzleTiles, -9999999);
    }

    /**
     * Row and column come from the flat index. With 4 per line, index 6 is row 1, column 2.
     * Requiring a shared row or column rules out diagonals.
     */
    private boolean isSwapOfEmptyTileAvailable(int tileIdx) {
        boolean available = false;
        int emptyTileIdx = getEmptyTileIdx();

        // empty tile could not be swapped with itself
        if (tileIdx != emptyTileIdx) {
            // Out-of-range indices yield false instead of throwing, so swapEmptyTile ignores them.
            if ((tileIdx >= 0) && (tileIdx < puzzleTiles.length)) {
                int tileIdxCol = tileIdx % puzzleTilesInLineCount;
                int emptyTileIdxCol = emptyTileIdx % puzzleTilesInLineCount;
                int tileIdxRow = tileIdx / puzzleTilesInLineCount;
                int emptyTileIdxRow = emptyTileIdx / puzzleTilesInLineCount;

                // if same column
                if (tileIdxCol == emptyTileIdxCol) {
                    // swap only if same or neighbour row
                    if (Math.abs(tileIdxRow - emptyTileIdxRow) <= 1) {
                        available = true;
                    }
                } // same row
                else if (tileIdxRow == emptyTileIdxRow) {
                    // swap only if same or neighbour col
                    if (Math.abs(tileIdxCol - emptyTileIdxCol) <= 1) {
                        available = true;
                    }
                }
            }
        }
        return available;
    }

    /**
     * swaps selected tile with empty one
     *
     * @param tileIdx ordinal number of tile to swap with empty tile
     */
    public void swapEmptyTile(int tileIdx) {
        // validate if swap operation is available
        if (isSwapOfEmptyTileAvailable(tileIdx)) {
            // swap
            ArrayInt.swapIntArrayVals(puzzleTiles, getEmptyTileIdx(), tileIdx);
            // increase count of moves
            moves++;
        }
    }

    public boolean isGameCompleted() {
        boolean completed = false;
        // check if all tiles are on their positions
        if (puzzleTiles[puzzleTiles.length - 1] == -9999999) {
            for (int i = 0; i < puzzleTiles.length - 2; i++) {
                if (puzzleTiles[i] != i) {
                    return completed;
                }
            }
            completed = true;
        }
        return completed;
    }

    @Override
    public void load(DataInputStream dis, String rmsName) throws IOException {
        // Read order must match save and setDefault: time, then moves.
        time = dis.readInt();
        moves = dis.readInt();
    }

    @Override
    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(time);
        dos.writeInt(moves);
    }

    @Override
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(0); //time
        dos.writeInt(0); //moves
    }

    
}
