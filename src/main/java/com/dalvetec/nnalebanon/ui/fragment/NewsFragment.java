/*
 * Shows one news feed in a RecyclerView and keeps it filled from the content provider while asking
 * the API for fresh items. The tag chosen in newInstance picks the feed, the loader id and the
 * layout: a list for latest news and most read, a grid for everything else. Rows reach the adapter
 * only through the CursorLoader, while ApiResultReceiver sends only status codes that drive the
 * swipe-refresh spinner. The adapter and loader are set up in onActivityCreated, so they need the
 * views and layout manager from onCreateView, and scrolling to the bottom moves the start and end
 * window for category feeds.
 */
package com.dalvetec.nnalebanon.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.adapters.EndlessRecyclerOnScrollListener;
import com.dalvetec.nnalebanon.adapters.NewsAdapter;
import com.dalvetec.nnalebanon.connectivity.APIService;
import com.dalvetec.nnalebanon.connectivity.ApiResultReceiver;
import com.dalvetec.nnalebanon.connectivity.ConnectionDetector;
import com.dalvetec.nnalebanon.models.mapper.NewsMapper;
import com.dalvetec.nnalebanon.provider.CategoryContract;
import com.dalvetec.nnalebanon.ui.NewsDetailsActivity;

import org.parceler.Parcels;

public class NewsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, ApiResultReceiver.Receiver {

    private static final String ARG_TAG = "tag-type";

    /**
     * These ids serve three roles: they are the tag values for the fixed feeds, the loader ids,
     * and the value matched against the type column in onCreateLoader.
     */
    public static final int LOADER_ID_MOST_READ = 991;
    public static final int LOADER_ID_TOP_STORIES = 992;
    public static final int LOADER_ID_LATEST_NEWS = 993;

    private NewsAdapter cursorAdapter;
    private String mTag;

    private RecyclerView recyclerView;
    private ApiResultReceiver apiResultReceiver;
    /**
     * Created with the fragment, so API results are passed to this handler through
     * apiResultReceiver.
     */
    private Handler uiHandler = new Handler();
    private Button new_feeds;

    //handle empty view
    private RelativeLayout empty_view;
    private ProgressBar mainProgress;

    // here is the default start
    public int start = 1;
    /**
     * start and end bound the window of items asked for; each load-more adds loadMore to both, so
     * 1..40 becomes 31..70 and the window stays 40 wide.
     */
    public int end = 40;
    public int loadMore = 30; //this the amount of feeds to load on scroll

    /**
     * The fragment must be built here, because onCreateView calls equals on mTag and needs the tag
     * to be set.
     */
    public static NewsFragment newInstance(String tag) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();

        bundle.putString(ARG_TAG, tag);
        fragment.setArguments(bundle);


        return fragment;
    }

    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onCreateView before onActivityCreated builds the adapter: list rows or grid cells.
     */
    private int adapterViewType = NewsAdapter.ITEM_VIEW_TYPE_GRID;

    /**
     * After onCreateView exactly one of these is non-null, and addOnScrollListener picks whichever
     * one it is.
     */
    private LinearLayoutManager linearLayoutManager = null;
    private GridLayoutManager gridLayoutManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_TAG);
        }

        // One receiver per fragment instance is handed to every API call, so all status codes come
        // back to onReceiveResult.
        apiResultReceiver = new ApiResultReceiver(uiHandler);
        apiResultReceiver.setReceiver(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cursorAdapter = new NewsAdapter(getActivity(), null, adapterViewType);
        recyclerView.setAdapter(cursorAdapter);

        addOnScrollListener();

        // At this point the adapter has no cursor, so handleEmptyList shows the empty view until
        // onLoadFinished swaps in rows.
        initLoader(getLoaderId(mTag), null, this, getLoaderManager());
        handleEmptyList();

        cursorAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The click position indexes the current cursor; the row it moves to is mapped to
                // a model and wrapped with Parcels under the "object" extra.
                if (cursorAdapter.getCursor().moveToPosition(position)) {
                    NewsMapper newsMapper = new NewsMapper();

                    startActivity(new Intent(getContext(), NewsDetailsActivity.class).putExtra("object", Parcels.wrap(newsMapper.transform(cursorAdapter.getCursor()))));
                }

            }
        });


        //always refresh news
        refreshContent();
    }

    /**
     * A category tag that is numeric becomes its own loader id and type filter, for example "993"
     * gives selection "type=993". A tag that won't parse falls back to 992, but makeApiCall still
     * sends it to the category endpoint.
     */
    private int getLoaderId(String tag) {
        try {
            //the tag is the numeric loader id; fall back to top stories
            return Integer.parseInt(tag);
        } catch (Exception ex) {
            return LOADER_ID_TOP_STORIES;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_news, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The top padding is cleared, and the left, right and bottom padding from the layout are
        // kept.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        //Latest news and most read should be list
        if (mTag.equals(LOADER_ID_LATEST_NEWS + "") || mTag.equals(LOADER_ID_MOST_READ + "")) {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            adapterViewType = NewsAdapter.ITEM_VIEW_TYPE_LINEAR;

            DividerItemDecoration itemDecoration = new DividerItemDecoration(
                    recyclerView.getContext(), linearLayoutManager.getOrientation());
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            adapterViewType = NewsAdapter.ITEM_VIEW_TYPE_GRID;

            //make the first item takes full width
            final int cols = getResources().getInteger(R.integer.images_grid_columns);
            // With cols = 2, position 0 spans both columns and every later item takes one, so
            // items 1 and 2 share the next row.
            gridLayoutManager = new GridLayoutManager(getContext(), cols);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? cols : 1;
                }
            });


            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setHorizontalScrollBarEnabled(true);


        empty_view = (RelativeLayout) view.findViewById(R.id.empty_view_layout);

        //holds progress bar for loading news
        mainProgress = (ProgressBar) view.findViewById(R.id.feed_progress_bar);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                final ConnectionDetector cd = new ConnectionDetector(getContext());
                // Without a connection the spinner started by the swipe is stopped here, because
                // no API call will send a status to stop it.
                if (cd.isConnectingToInternet()) {
                    refreshContent();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(view, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    SwipeRefreshLayout mSwipeRefreshLayout;


    //refresh the content
    private void refreshContent() {
        // The window is reset inside the delayed task, 300 ms later, not at once, and not at all
        // once the fragment has left its activity. A fresh scroll listener replaces the old one so
        // its paging state starts over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                start = 1;
                end = 40;
                // Passing false marks this as a fresh fetch, not a load-more, for the category
                // endpoint.
                makeApiCall(mTag, String.valueOf(start), String.valueOf(end), false);
                addOnScrollListener();
            }
        }, 300);
    }

    //make api call
    private void makeApiCall(String tag, String start, String end, boolean loadMore) {
        // The three fixed feeds send only end as a count and ignore start and loadMore. Any other
        // tag is treated as a category id and sends the whole window.
        switch (tag) {
            case LOADER_ID_MOST_READ + "":
                APIService.getMostRead(getContext(), apiResultReceiver, end);
                break;
            case LOADER_ID_TOP_STORIES + "":
                APIService.getTopStories(getContext(), apiResultReceiver, end);
                break;
            case LOADER_ID_LATEST_NEWS + "":
                APIService.getLatestNews(getContext(), apiResultReceiver, end);
                break;
            default:
                APIService.getNewsByCategoryId(getContext(), apiResultReceiver, tag, start, end, loadMore);
        }
    }

    //implement load more on scroll listener
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = null;

    /**
     * The old listener is removed first, so only one listener pages the list and its paging state
     * starts over. This runs at setup and again after each refresh.
     */
    public void addOnScrollListener() {
        if (endlessRecyclerOnScrollListener != null) {
            if (recyclerView != null)
                recyclerView.removeOnScrollListener(endlessRecyclerOnScrollListener);
            endlessRecyclerOnScrollListener = null;
        }

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager == null ? gridLayoutManager : linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                //This method is run only if scrolling and being at the bottom
                start += loadMore;
                end += loadMore;

                // The window moves for every feed, but only category feeds ask for more, because
                // the fixed feeds send only a count.
                if (!(mTag.equals(LOADER_ID_TOP_STORIES + "") ||
                        mTag.equals(LOADER_ID_LATEST_NEWS + "") ||
                        mTag.equals(LOADER_ID_MOST_READ + ""))) {
                    makeApiCall(mTag, String.valueOf(start), String.valueOf(end), true);
                }
            }
        };

        if (endlessRecyclerOnScrollListener != null && recyclerView != null)
            recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    //check if the loader already exists
    public static <T> void initLoader(int loaderId, Bundle args, LoaderManager.LoaderCallbacks<T> callback,
                                      LoaderManager manager) {
        Loader<T> loader = manager.getLoader(loaderId);

        if (loader != null && loader.isReset()) {
            manager.restartLoader(loaderId, args, callback);
        } else {
            manager.initLoader(loaderId, args, callback);
        }
    }

    //handle empty view, show when there is no cursor and called when setup or input finishes
    private void handleEmptyList() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainProgress.setVisibility(View.GONE);
                    if (cursorAdapter != null) {
                        if (cursorAdapter.getCursor() != null) {
                            if (cursorAdapter.getCursor().getCount() > 0) {
                                empty_view.setVisibility(View.GONE);
                            } else {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        //create list of projection
        String[] projection = new String[]{
                "*",
        };

        // The loader id is put into the selection as the feed's type, so each feed reads only its
        // own rows, newest entry_id first.
        String selection = "type=" + id;
        String sortOrder = "entry_id DESC";

        String selectionArgs[] = null;

        return new CursorLoader(getContext(),
                CategoryContract.Entry.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // onLoadFinished runs on each delivery, including repeats as the provider's data changes,
        // so the empty view is checked every time.
        cursorAdapter.swapCursor(cursor);

        //handle change on empty view
        handleEmptyList();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Setting the cursor to null drops the adapter's reference to the cursor the loader is
        // about to release; with a null cursor the empty view is shown.
        cursorAdapter.swapCursor(null);

        //handle change on empty view
        handleEmptyList();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Started shows the spinner, success hides it, and an error hides it with a toast. Other
        // codes are ignored. The getActivity checks skip UI work once the fragment is detached.
        switch (resultCode) {
            case APIService.STATUS_STARTED:
                if (getActivity() != null)
                    mSwipeRefreshLayout.setRefreshing(true);
                break;

            case APIService.STATUS_SUCCESS:
                if (getActivity() != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            case APIService.STATUS_ERROR:

                if (getActivity() != null) {
                    mSwipeRefreshLayout.setRefreshing(false);

                    Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
