package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object kept in a record store by RMSConnect. Each method gets the store's name, so one
 * handler can serve several stores.
 */
public interface RMSHandler {

    public void load(DataInputStream dis, String rmsName) throws IOException;

    public void save(DataOutputStream dos, String rmsName) throws IOException;

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
