/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.dalvetec.nnalebanon;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.Sync.NNALebanon.permission.C2D_MESSAGE";
    }
}
