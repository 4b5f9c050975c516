/*
 * Wraps a row view as a RecyclerView holder that binds no data and handles no clicks.
 */
package com.dalvetec.nnalebanon.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class emptyViewHolder extends RecyclerView.ViewHolder {


    public emptyViewHolder(View itemView) {
        super(itemView);
    }


    public static emptyViewHolder newInstance(View parent) {
        return new emptyViewHolder(parent);
    }


}
