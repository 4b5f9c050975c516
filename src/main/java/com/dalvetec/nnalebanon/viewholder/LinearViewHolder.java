/*
 * Binds a full-width news row from the adapter's Cursor, showing an optional image, a styled
 * title, the publication time and the category. A click on the row goes to the adapter's item
 * click listener. newInstance finds the child views and passes them to the constructor, which sets
 * the holder as the row's click listener. Unlike the other news rows, this one collapses the image
 * when there is no URL. onClick depends on the adapter stored during bindViewHolder.
 */
package com.dalvetec.nnalebanon.viewholder;

import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.adapters.NewsAdapter;
import com.dalvetec.nnalebanon.utils.Helpers;
import com.dalvetec.nnalebanon.utils.MySpannableBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LinearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public final SimpleDraweeView feed_iv;
    public final AppCompatTextView tv_title;
    public final AppCompatTextView tv_infoType;
    public final AppCompatTextView tv_date;
    /**
     * Assigned on every bind and null until the first one, so onClick must not run earlier.
     */
    public NewsAdapter mAdapter;


    public LinearViewHolder(View itemView, SimpleDraweeView feed_iv
            , AppCompatTextView tv_title
            , AppCompatTextView tv_date
            , AppCompatTextView tv_infoType) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.feed_iv = feed_iv;
        this.tv_title = tv_title;
        this.tv_date = tv_date;
        this.tv_infoType = tv_infoType;
    }

    public static LinearViewHolder newInstance(View parent) {
        SimpleDraweeView feedImageView = (SimpleDraweeView) parent.findViewById(R.id.row_image_view);
        AppCompatTextView titleView = (AppCompatTextView) parent.findViewById(R.id.row_text);
        AppCompatTextView dateView = (AppCompatTextView) parent.findViewById(R.id.row_header_tv_time);
        AppCompatTextView typeView = (AppCompatTextView) parent.findViewById(R.id.row_header_tv_type);
        return new LinearViewHolder(parent, feedImageView, titleView, dateView, typeView);
    }


    public void bindViewHolder(NewsAdapter adapter) {
        mAdapter = adapter;
        Cursor mycursor = mAdapter.getCursor();

        // A false return, for -1 or an index past the last row, leaves the row showing its earlier
        // data.
        if (mycursor.moveToPosition(getAdapterPosition())) {

            //******************************  TIME ****************************************************//

            String time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // The string must match year-month-day and 24-hour hh:mm:ss, read in the default
                // time zone.
                Date d = sdf.parse(mycursor.getString(mycursor.getColumnIndex("published")));
                long milliseconds = d.getTime();
                time = Helpers.getMyRelativeTime(milliseconds, itemView.getContext());
            } catch (Exception e) {
                // On any exception, including a null column, the raw published text is shown as
                // is.
                time = mycursor.getString(mycursor.getColumnIndex("published"));
            }

            // Hide the image when the row has no image URL
            String url = mycursor.getString(mycursor.getColumnIndex("imageurl"));
            // Both branches set visibility because a recycled holder may still be GONE from an
            // earlier row with no image. Null and empty URLs are both treated as missing.
            if (url != null && !url.isEmpty()) {
                feed_iv.setVisibility(View.VISIBLE);
                feed_iv.setImageURI(Uri.parse(url));
            } else {
                feed_iv.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns a null title into the text "null" before it
            // goes to MySpannableBuilder.
            SpannableString spannedTitle = MySpannableBuilder.init(""+mycursor.getString(mycursor.getColumnIndex("title"))).create();
            tv_title.setText(spannedTitle);
            tv_date.setText(time);
            tv_infoType.setText(mycursor.getString(mycursor.getColumnIndex("category_name")));
        }

    }


    @Override
    public void onClick(View v) {

        NewsAdapter.OnItemClickListener listener = mAdapter.getOnItemClickListener();
        if (listener != null) {
            // The position comes from the adapter at click time and is passed on without checking
            // for -1.
            listener.onItemClick(this, getAdapterPosition());
        }

    }

}
