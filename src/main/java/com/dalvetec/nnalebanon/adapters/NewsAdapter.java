/*
 * Turns a database cursor into RecyclerView rows in one of several layouts, chosen once when the
 * adapter is built. getItemViewType maps each position to a view type from that layout mode.
 * onCreateViewHolder inflates the matching row layout and view holder for that type.
 * onBindViewHolder casts the holder back and passes the adapter itself, so each holder fills its
 * own views. The row count follows whatever cursor getCursor returns at the time of each call, and
 * a click listener is stored here for others to read through the getter.
 */
package com.dalvetec.nnalebanon.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.viewholder.GridViewHolder;
import com.dalvetec.nnalebanon.viewholder.HeaderViewHolder;
import com.dalvetec.nnalebanon.viewholder.LinearViewHolder;
import com.dalvetec.nnalebanon.viewholder.emptyViewHolder;

public class NewsAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder>
{
	public OnItemClickListener onItemClickListener;
	private Cursor mCursor;
	private final Activity mContext;
	public static final int ITEM_VIEW_TYPE_HEADER = 0;
	public static final int ITEM_VIEW_TYPE_GRID = 1;
	public static final int ITEM_VIEW_TYPE_LINEAR = 2;
	/**
	 * In grid or linear mode this maps to the matching row types; any other value is returned
	 * unchanged as every row's type. So a value of 0 makes every row a header, and unknown values
	 * produce empty rows.
	 */
	private int mViewType;



	public NewsAdapter(Activity mContext, Cursor cursor, int viewType)
	{
		super(mContext, cursor);
		this.mContext = mContext;
		this.mCursor = getCursor();
		this.mViewType = viewType;

	}

	@Override
	public int getItemCount()
	{

		mCursor = getCursor();
		// A null cursor yields zero rows instead of a failure.
		return mCursor == null ? 0 : mCursor.getCount();

	}

	@Override
	public int getItemViewType(int position)
	{
		mCursor = getCursor();
		switch (mViewType)
		{
		case ITEM_VIEW_TYPE_GRID:
			// For example, in grid mode position 0 gives 0 (header) and position 5 gives 1 (grid).
			// The header fills a cursor row's slot; the count is not raised for it.
			return !isHeader(position) ? ITEM_VIEW_TYPE_GRID : ITEM_VIEW_TYPE_HEADER;
		case ITEM_VIEW_TYPE_LINEAR:
			return ITEM_VIEW_TYPE_LINEAR;

		default:
			return mViewType;

		}

	}

	public boolean isHeader(int position)
	{

		// Header is at the index 0, all the rest are just data
		return position == 0;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor)
	{
		// This type was set by onCreateViewHolder, so each cast matches its holder. Types with no
		// case here, such as empty rows, are left unbound.
		int itemViewType = viewHolder.getItemViewType();
		switch (itemViewType)
		{
		case ITEM_VIEW_TYPE_HEADER:
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
			headerViewHolder.bindViewHolder(this);
			break;
		case ITEM_VIEW_TYPE_LINEAR:
			LinearViewHolder linearViewHolder = (LinearViewHolder) viewHolder;
			linearViewHolder.bindViewHolder(this);
			break;
		case ITEM_VIEW_TYPE_GRID:
			GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
			gridViewHolder.bindViewHolder(this);
			break;

		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (viewType)
		{
		case ITEM_VIEW_TYPE_HEADER:
			itemView = inflater.inflate(R.layout.row_header_layout, parent, false);
			return HeaderViewHolder.newInstance(itemView);
		case ITEM_VIEW_TYPE_GRID:
			itemView = inflater.inflate(R.layout.row_grid_layout, parent, false);
			return GridViewHolder.newInstance(itemView);
		case ITEM_VIEW_TYPE_LINEAR:
			itemView = inflater.inflate(R.layout.row_list_layout, parent, false);
			return LinearViewHolder.newInstance(itemView);

		}
		// Any viewType outside the three constants falls through to the empty row layout.
		itemView = inflater.inflate(R.layout.row_empty, parent, false);
		return emptyViewHolder.newInstance(itemView);

	}

	public interface OnItemClickListener
	{
		public void onItemClick(RecyclerView.ViewHolder v, int position);
	}

	public void setOnItemClickListener(OnItemClickListener clickListener)
	{
		onItemClickListener = clickListener;
	}

	public OnItemClickListener getOnItemClickListener()
	{
		return onItemClickListener;
	}

}
