/*
 * Stand-in for SnappyDB's DB (com.snappydb): a key-value store keeping each value in a file of its
 * own, written with Java serialization. A missing key throws SnappydbException, as in SnappyDB.
 */
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DB {

    private final File dir;

    DB(File dir) {
        this.dir = dir;
    }

    public void put(String key, Object value) throws SnappydbException {
        // Values must be Serializable here; SnappyDB itself serializes with Kryo.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new SnappydbException("Can't write " + key + ": " + e);
        }
    }

    public String get(String key) throws SnappydbException {
        return getObject(key, String.class);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        File file = new File(dir, key);
        if (!file.isFile()) {
            throw new SnappydbException("Key not found: " + key);
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return className.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new SnappydbException("Can't read " + key + ": " + e);
        }
    }

    public void close() throws SnappydbException {
        // each call opens and closes its own file: nothing is left open
    }
}
