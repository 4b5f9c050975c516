/*
 * Stand-in for SnappyDB's exception (com.snappydb): the real library's LevelDB core is an
 * Android-only native library that cannot load on this host.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }
}
