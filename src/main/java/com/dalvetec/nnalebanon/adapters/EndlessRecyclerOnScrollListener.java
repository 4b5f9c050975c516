package com.dalvetec.nnalebanon.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{

	public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
	private int previousTotal = 0; // The total number of items in the dataset
									// after the last load
	private boolean loading = true; // True if we are still waiting for the last
									// set of data to load.
	private int visibleThreshold = 2; // The minimum amount of items to have
										// below your current scroll position
										// before loading more.
	int firstVisibleItem, visibleItemCount, totalItemCount;
	private int current_page = 1;
	private LinearLayoutManager mLinearLayoutManager;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager)
	{
		this.mLinearLayoutManager = linearLayoutManager;

	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);

		visibleItemCount = recyclerView.getChildCount();
		totalItemCount = mLinearLayoutManager.getItemCount();
		firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

		// Clears the wait only when the dataset has grown since the last load.
		if (loading)
		{
			if (totalItemCount > previousTotal)
			{
				loading = false;
				previousTotal = totalItemCount;
			}
		}
		// Fires once the items left below the first visible one drop to the threshold, e.g. 20
		// total, 5 visible, first at 13: 15 <= 15.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
		{
			// End has been reached
			current_page++;

			onLoadMore(current_page);

			// Blocks further calls until the item count grows past previousTotal; if a load adds
			// nothing, onLoadMore never fires again.
			loading = true;
		}
	}

	/**
	 * Called with the page to fetch, starting at 2 since current_page begins at 1.
	 */
	public abstract void onLoadMore(int current_page);
}
