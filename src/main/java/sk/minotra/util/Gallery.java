/*
 * Holds one unlocked flag per picture and stores the array as that many booleans in order. A
 * record is therefore read back correctly only by a Gallery built with the same count.
 */
package sk.minotra.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * Which gallery pictures the player has unlocked by finishing a board with them.
 */
public class Gallery implements RMSHandler {

    private boolean[] unlocked;

    public Gallery(int count) {
        unlocked = new boolean[count];
    }

    public boolean isPictureUnlocked(int idx) {
        return unlocked[idx];
    }

    public void setPictureUnlocked(int idx, boolean value) {
        unlocked[idx] = value;
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        // Reads exactly unlocked.length booleans. A shorter record ends in an EOFException after
        // the earlier flags have already been overwritten.
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = dis.readBoolean();
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        for (int i = 0; i < unlocked.length; i++) {
            dos.writeBoolean(unlocked[i]);
        }
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        for (int i = 0; i < unlocked.length; i++) {
            dos.writeBoolean(false);
        }
    }
}
