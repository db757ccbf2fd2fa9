package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one handler in one record store, as the store's only record.
 */
public class RMSConnect {

    private String storeName;
    private RMSHandler handler;

    public RMSConnect(String storeName, RMSHandler handler) {
        this.storeName = storeName;
        this.handler = handler;
    }

    /**
     * @return true when the store exists and its record was read into the handler
     */
    public boolean load() {
        boolean loaded = false;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, false);
            byte[] data = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
            handler.load(new DataInputStream(new ByteArrayInputStream(data)), storeName);
            loaded = true;
        } catch (Exception e) {
            // missing store, missing record, or a record the handler cannot read
        }
        close(rs);
        return loaded;
    }

    /**
     * Writes the handler's record, creating the store if needed.
     */
    public void save() {
        write(false);
    }

    /**
     * Makes the store with the handler's defaults.
     */
    public void create() {
        write(true);
    }

    public void delete() {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
            // no such store
        }
    }

    public boolean isExist() {
        String[] names = RecordStore.listRecordStores();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(storeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void write(boolean defaults) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (defaults) {
                handler.setDefault(new DataOutputStream(bos), storeName);
            } else {
                handler.save(new DataOutputStream(bos), storeName);
            }
            byte[] data = bos.toByteArray();
            rs = RecordStore.openRecordStore(storeName, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
        } catch (Exception e) {
            // the handler could not write, or the store is full: the store keeps its old record
        }
        close(rs);
    }

    private void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
