/*
 * Stand-in for SnappyDB's DBFactory (com.snappydb): opens the key-value store kept in files under
 * the app's files dir, since the real LevelDB core is an Android-only native library.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context) throws SnappydbException {
        File dir = new File(context.getFilesDir(), "snappydb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Can't open " + dir);
        }
        return new DB(dir);
    }
}
