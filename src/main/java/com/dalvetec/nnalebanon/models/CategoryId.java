package com.dalvetec.nnalebanon.models;

/**
 * One row of a feed listing; the field names are the server's JSON keys.
 */
public class CategoryId {

    private String id;
    private String title;
    private String link;
    private String date;
    private String img;
    /**
     * categoryid and categorytitle keep the server's spelling. Renaming a field stops it from
     * being filled.
     */
    private String categoryid;
    private String categorytitle;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getImg() {
        return img;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategorytitle() {
        return categorytitle;
    }
}
