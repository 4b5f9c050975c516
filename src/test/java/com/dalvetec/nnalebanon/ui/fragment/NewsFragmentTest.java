package com.dalvetec.nnalebanon.ui.fragment;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.connectivity.Factory;
import com.dalvetec.nnalebanon.models.NewsEntity;
import com.dalvetec.nnalebanon.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    /** The server's newest article id; a category's articles count down from it. */
    int newest = 100;

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.queryParameter("category") == null) {
                    return new MockResponse().setBody(rows(newest, newest - 4));
                }
                int start = Integer.parseInt(url.queryParameter("start"));
                int end = Integer.parseInt(url.queryParameter("end"));
                return new MockResponse().setBody(rows(newest - start + 1, Math.max(newest - end + 1, 1)));
            }
        });
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        cacheCategories();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void topStoriesAreFetchedIntoTheProviderAndShown() {
        assertEquals(1, runServices());

        RecyclerView list = list();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Article 100", ((TextView) list.getChildAt(0).findViewById(R.id.row_header_tv_title)).getText().toString());
        assertEquals("Article 99", ((TextView) list.getChildAt(1).findViewById(R.id.row_grid_tv_title)).getText().toString());
    }

    @Test
    public void categoryPagesOnScrollAndDropsStaleRowsOnRefresh() throws Exception {
        runServices();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigation.getMenu().findItem(1));
        idle();
        runServices();
        RecyclerView list = list();
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        assertEquals(40, list.getAdapter().getItemCount());

        // the end of the list loads articles 31 to 70, keeping the first page
        list.scrollToPosition(39);
        idle();
        runServices();
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().contains("category=1&start=1&end=40"));
        assertTrue(server.takeRequest().getPath().contains("category=1&start=31&end=70"));
        waitFor(() -> list.getAdapter().getItemCount() == 70);
        assertEquals(70, list.getAdapter().getItemCount());

        // a swipe at the top refreshes the first page: a new article comes, the ones past it go
        newest = 101;
        list.scrollToPosition(0);
        idle();
        swipe();
        runServices();
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        assertEquals(40, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(app()).getNextStartedActivity();
        NewsEntity entity = Parcels.unwrap(article.getParcelableExtra("object"));
        assertEquals("101", entity.getId());
        assertEquals("Article 101", entity.getTitle());
        assertEquals("2026-12-01 10:00:00", entity.getDate());
        assertEquals("Politics", entity.getCategorytitle());
    }

    @Test
    public void swipeWithoutConnectionMakesNoCall() throws Exception {
        runServices();
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);

        swipe();

        assertEquals(0, runServices());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.activity_main_swipe_refresh_layout)).isRefreshing());
    }

    private void swipe() throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.activity_main_swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.recyclerview);
    }

    static String rows(int from, int to) {
        StringBuilder json = new StringBuilder("[");
        for (int id = from; id >= to; id--) {
            json.append(id == from ? "" : ",").append("{\"id\":\"").append(id).append("\",\"title\":\"Article ").append(id)
                    .append("\",\"link\":\"/news/").append(id).append("\",\"date\":\"2026-12-01 10:00:00\",\"img\":null,")
                    .append("\"categoryid\":\"1\",\"categorytitle\":\"Politics\"}");
        }
        return json.append("]").toString();
    }
}
