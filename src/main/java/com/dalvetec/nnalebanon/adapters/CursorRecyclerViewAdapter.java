package com.dalvetec.nnalebanon.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor; each bind is handed the cursor moved to the row's position.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
	private Cursor mCursor;

	public CursorRecyclerViewAdapter(Context context, Cursor cursor)
	{
		mCursor = cursor;
	}

	public Cursor getCursor()
	{
		return mCursor;
	}

	@Override
	public int getItemCount()
	{
		// A null cursor shows an empty list instead of failing.
		return mCursor == null ? 0 : mCursor.getCount();
	}

	public abstract void onBindViewHolder(VH viewHolder, Cursor cursor);

	@Override
	public void onBindViewHolder(VH viewHolder, int position)
	{
		// moveToPosition returns false for a position past the cursor's rows, and that holder is
		// then left unbound.
		if (mCursor != null && mCursor.moveToPosition(position))
		{
			onBindViewHolder(viewHolder, mCursor);
		}
	}

	/**
	 * Replaces the cursor without closing the old one, which the loader that made it still owns.
	 */
	public Cursor swapCursor(Cursor newCursor)
	{
		Cursor oldCursor = mCursor;
		mCursor = newCursor;
		// The old cursor goes back to the caller, which decides whether to close it.
		notifyDataSetChanged();
		return oldCursor;
	}
}
