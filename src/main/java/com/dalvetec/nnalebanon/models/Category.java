package com.dalvetec.nnalebanon.models;

import java.io.Serializable;

/**
 * A menu category as the server lists it; kept in SnappyDB, hence Serializable.
 */
public class Category implements Serializable {

    /**
     * Fixed so that objects cached under this version still read back after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
