/*
 * Wraps a string and turns it into a SpannableString with no spans. init is the only way to get a
 * builder, because the constructor is private.
 */
package com.dalvetec.nnalebanon.utils;

import android.text.SpannableString;

public class MySpannableBuilder {

    private final String text;

    private MySpannableBuilder(String text) {
        this.text = text;
    }

    public static MySpannableBuilder init(String text) {
        return new MySpannableBuilder(text);
    }

    public SpannableString create() {
        return new SpannableString(text);
    }
}
