/*
 * Binds the list's header row, which shows one news item's image, title, publication time and
 * category from the adapter's Cursor. It also reports taps on that row to the adapter's item click
 * listener. newInstance looks up the row_header child views and passes them to the constructor,
 * which registers the holder as the row's click listener. onClick relies on the adapter reference
 * that bindViewHolder saves, so binding has to come first.
 */
package com.dalvetec.nnalebanon.viewholder;

import android.database.Cursor;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.adapters.NewsAdapter;
import com.dalvetec.nnalebanon.utils.Helpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public final SimpleDraweeView feed_iv;
    public final AppCompatTextView tv_title;
    public final AppCompatTextView tv_infoType;
    public final AppCompatTextView tv_date;
    /**
     * Replaced on each bind and null before the first one.
     */
    public NewsAdapter mAdapter;


    public HeaderViewHolder(View itemView, SimpleDraweeView feed_iv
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

    public static HeaderViewHolder newInstance(View parent) {
        SimpleDraweeView feedImageView = (SimpleDraweeView) parent.findViewById(R.id.row_header_image_view);
        AppCompatTextView titleView = (AppCompatTextView) parent.findViewById(R.id.row_header_tv_title);
        AppCompatTextView dateView = (AppCompatTextView) parent.findViewById(R.id.row_header_tv_time);
        AppCompatTextView typeView = (AppCompatTextView) parent.findViewById(R.id.row_header_tv_type);
        return new HeaderViewHolder(parent, feedImageView, titleView, dateView, typeView);
    }


    public void bindViewHolder(NewsAdapter adapter) {
        mAdapter = adapter;
        Cursor mycursor = mAdapter.getCursor();


        // When the position is out of range, including -1 while a layout is pending, nothing is
        // rebound and the earlier text and image stay.
        if (mycursor.moveToPosition(getAdapterPosition())) {

            //******************************  TIME ****************************************************//

            String time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // For a published value written as date then hh:mm:ss on a 24-hour clock, the
                // parsed epoch milliseconds become the displayed time.
                Date d = sdf.parse(mycursor.getString(mycursor.getColumnIndex("published")));
                long milliseconds = d.getTime();
                time = Helpers.getMyRelativeTime(milliseconds, itemView.getContext());
            } catch (Exception e) {
                // If parsing or the helper throws for any reason, the unformatted column value is
                // displayed.
                time = mycursor.getString(mycursor.getColumnIndex("published"));
            }

            // The image view is never hidden or shown here, so it keeps whatever visibility the
            // layout gives it.
            feed_iv.setImageURI(mycursor.getString(mycursor.getColumnIndex("imageurl")));
            tv_title.setText(mycursor.getString(mycursor.getColumnIndex("title")));
            tv_date.setText(time);
            tv_infoType.setText(mycursor.getString(mycursor.getColumnIndex("category_name")));
        }

    }


    @Override
    public void onClick(View v) {

        NewsAdapter.OnItemClickListener listener = mAdapter.getOnItemClickListener();
        if (listener != null) {
            // The listener gets this holder and its live adapter position, which can be -1 if the
            // data changed and no layout has run yet.
            listener.onItemClick(this, getAdapterPosition());
        }

    }

}
