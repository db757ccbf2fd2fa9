/*
 * Keeps the music switch in a static field that any code can read, and stores it as a single
 * boolean in its record.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * The player's settings, kept in the RMS_SETTINGS store of RMSObjects.
 */
public class Settings implements RMSHandler {

    public static boolean musicOn = true;

    public void load(DataInputStream dis, String rmsName) throws IOException {
        musicOn = dis.readBoolean();
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeBoolean(musicOn);
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        // Writes true rather than musicOn, so a new store turns music on even if the field is off.
        dos.writeBoolean(true); //music on
    }
}
