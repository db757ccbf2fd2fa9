package sk.minotra.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

/**
 * The local high-score tables of all games in one store, with the last name entered.
 */
public class PowV2LocalScores implements RMSHandler {

    public String userName = "";

    // all items, each game's best first
    private Vector items = new Vector();

    /**
     * Puts the item in its game's table before the first item it beats, and numbers that table
     * from 1 again.
     *
     * @param higherIsBetter true when a bigger value is the better score
     */
    public void insertScoreItem(PowV2ScoreItem item, boolean higherIsBetter) {
        int i = 0;
        while (i < items.size()) {
            PowV2ScoreItem other = (PowV2ScoreItem) items.elementAt(i);
            if (other.powGameId == item.powGameId
                    && (higherIsBetter ? item.scoreValue > other.scoreValue : item.scoreValue < other.scoreValue)) {
                break;
            }
            i++;
        }
        items.insertElementAt(item, i);
        int pos = 1;
        for (i = 0; i < items.size(); i++) {
            PowV2ScoreItem other = (PowV2ScoreItem) items.elementAt(i);
            if (other.powGameId == item.powGameId) {
                other.scorePos = pos++;
            }
        }
    }

    /**
     * @return the game's items, best first, or an empty Vector
     */
    public Vector getScoresForGame(int powGameId) {
        Vector scores = new Vector();
        for (int i = 0; i < items.size(); i++) {
            PowV2ScoreItem item = (PowV2ScoreItem) items.elementAt(i);
            if (item.powGameId == powGameId) {
                scores.addElement(item);
            }
        }
        return scores;
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        userName = dis.readUTF();
        int count = dis.readInt();
        items.removeAllElements();
        for (int i = 0; i < count; i++) {
            PowV2ScoreItem item = new PowV2ScoreItem();
            item.powGameId = dis.readInt();
            item.scorePos = dis.readInt();
            item.scoreValue = dis.readInt();
            item.userName = dis.readUTF();
            items.addElement(item);
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeUTF(userName);
        dos.writeInt(items.size());
        for (int i = 0; i < items.size(); i++) {
            PowV2ScoreItem item = (PowV2ScoreItem) items.elementAt(i);
            dos.writeInt(item.powGameId);
            dos.writeInt(item.scorePos);
            dos.writeInt(item.scoreValue);
            dos.writeUTF(item.userName);
        }
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeUTF("");
        dos.writeInt(0);
    }
}
