/*
 * Keeps string settings under string keys in one RecordStore, each record holding the key and then
 * the value as two UTF strings. Set and Get each open the store, look the key up through find, and
 * close the store again, so no store stays open between calls.
 */
package com.dortavex.scrameBall;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept in a RecordStore, one record a key, so they last across launches.
 */
public class Configuration {

    private static final String storeName = "Configuration";

    /**
     * Stores value under key, over any earlier value.
     */
    public static void Set(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            // find returns 0 when no record holds the key; record ids start at 1, so 0 can't be a
            // real id. A new key then adds a record and a known key overwrites its own.
            int id = find(store, key);
            if (id > 0) {
                store.setRecord(id, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value stored under key, or "" when none is.
     */
    public static String Get(String key) {
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            int id = find(store, key);
            if (id > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                // Reads past the key to reach the value.
                in.readUTF();
                value = in.readUTF();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // A failed open or read is printed and the default value is returned, so a caller
            // can't tell it from a missing key.
            ex.printStackTrace();
        }
        return value;
    }

    private static int find(RecordStore store, String key) throws Exception {
        // Tries every id below the next id to be given out, in order.
        for (int id = 1; id < store.getNextRecordID(); id++) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            // The first record whose key matches wins.
            if (in.readUTF().equals(key)) {
                return id;
            }
        }
        return 0;
    }
}
