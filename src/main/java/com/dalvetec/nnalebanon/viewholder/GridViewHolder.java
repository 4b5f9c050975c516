/*
 * Fills one grid cell with a news item's image, title, publication time and category, taking the
 * data from the adapter's Cursor, and passes taps on to the adapter's item click listener.
 * newInstance finds the four child views and hands them to the constructor, which makes the holder
 * the row's click listener. bindViewHolder must run before a click is handled, because onClick
 * uses the adapter that bind stores.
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

public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public final SimpleDraweeView feed_iv;
    public final AppCompatTextView tv_title;
    public final AppCompatTextView tv_infoType;
    public final AppCompatTextView tv_date;
    /**
     * Set on every bind, not in the constructor, so it stays null until the first bindViewHolder
     * call.
     */
    public NewsAdapter mAdapter;


    public GridViewHolder(View itemView, SimpleDraweeView feed_iv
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

    public static GridViewHolder newInstance(View parent) {
        SimpleDraweeView feedImageView = (SimpleDraweeView) parent.findViewById(R.id.row_grid_image_view);
        AppCompatTextView titleView = (AppCompatTextView) parent.findViewById(R.id.row_grid_tv_title);
        AppCompatTextView dateView = (AppCompatTextView) parent.findViewById(R.id.row_grid_tv_time);
        AppCompatTextView typeView = (AppCompatTextView) parent.findViewById(R.id.row_grid_tv_type);
        return new GridViewHolder(parent, feedImageView, titleView, dateView, typeView);
    }


    public void bindViewHolder(NewsAdapter adapter) {
        mAdapter = adapter;
        Cursor mycursor = mAdapter.getCursor();

        // The holder's current adapter position selects the Cursor row. If it is -1
        // (RecyclerView.NO_POSITION) or past the end, moveToPosition returns false and the views
        // keep their earlier contents.
        if (mycursor.moveToPosition(getAdapterPosition())) {

            //******************************  TIME ****************************************************//

            String time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // The text is parsed as year-month-day followed by 24-hour time, in the device's
                // default time zone, and its epoch milliseconds go to Helpers.getMyRelativeTime.
                Date d = sdf.parse(mycursor.getString(mycursor.getColumnIndex("published")));
                long milliseconds = d.getTime();
                time = Helpers.getMyRelativeTime(milliseconds, itemView.getContext());
            } catch (Exception e) {
                // Any exception, for example from text in another format or a null column, shows
                // the raw published text instead.
                time = mycursor.getString(mycursor.getColumnIndex("published"));
            }

            // The String form leaves a null image URL (an item without a picture) with no image;
            // unlike the linear row, the view is not hidden.
            feed_iv.setImageURI(mycursor.getString(mycursor.getColumnIndex("imageurl")));

            tv_title.setText(mycursor.getString(mycursor.getColumnIndex("title")));
            tv_date.setText(time);
            tv_infoType.setText(mycursor.getString(mycursor.getColumnIndex("category_name")));
        }

    }


    @Override
    public void onClick(View v) {

        // The position is read at click time, so it matches the adapter's current order rather
        // than the one at bind time.
        NewsAdapter.OnItemClickListener listener = mAdapter.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, getAdapterPosition());
        }

    }

}
