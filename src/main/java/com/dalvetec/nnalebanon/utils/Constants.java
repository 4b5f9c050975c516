package com.dalvetec.nnalebanon.utils;

/**
 * Shared string keys used for stored values.
 */
public class Constants {
    /*Stores the menu data such as name etc.*/
    public static final String DB_MENU_LIST = "list-menu";

    /**
     * Key for the stored language value.
     */
    public static final String DB_LANGUAGE = "language";

}
