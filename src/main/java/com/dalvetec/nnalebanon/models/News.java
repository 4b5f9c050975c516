package com.dalvetec.nnalebanon.models;

import org.parceler.Parcel;

/**
 * One article as the server sends it by id; the field names are the server's JSON keys.
 */
@Parcel
public class News {

    /**
     * Package-private fields let Parceler's generated code read and write them without accessors.
     */
    String id;
    String title;
    String content;
    String img;
    String date;
    String link;
    String categorytitle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
