/*
 * A mutable article holder with a getter and setter for each of its seven string fields.
 * Parceler's @Parcel lets an instance be put into a Bundle or Intent and read back on another
 * screen.
 */
package com.dalvetec.nnalebanon.models;

import org.parceler.Parcel;

/**
 * The article a screen shows, taken from a feed row or a notification and filled in by id.
 */
@Parcel
public class NewsEntity {

    /**
     * The fields are package-private rather than private, which Parceler's generated code can read
     * and write directly without reflection.
     */
    String id;
    String title;
    String content;
    String img;
    String date;
    String link;
    /**
     * Any field may be null: NewsMapper.transform(String) fills only id, so code that shows an
     * entity must allow for the rest being missing.
     */
    String categorytitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCategorytitle() {
        return categorytitle;
    }

    public void setCategorytitle(String categorytitle) {
        this.categorytitle = categorytitle;
    }
}
