package com.dalvetec.nnalebanon.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.ui.fragment.NewsFragment;
import com.dalvetec.nnalebanon.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuListsTheFeedsThenTheCachedCategoriesThenSettings() throws Exception {
        cacheCategories();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        Menu menu = navigation.getMenu();

        String[] titles = {"Top Stories", "Latest News", "Most Read", "Politics", "Economy", "Settings"};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        assertFeed(main, "992", "Top Stories");

        main.onNavigationItemSelected(menu.getItem(4));
        assertFeed(main, "2", "Economy");

        main.onNavigationItemSelected(menu.getItem(5));
        idle();
        assertTrue(content(main) instanceof SettingsFragment);
        assertNotNull(((SettingsFragment) content(main)).findPreference("notifications"));
    }

    private static void assertFeed(MainActivity main, String tag, String title) {
        idle();
        assertTrue(content(main) instanceof NewsFragment);
        assertEquals(tag, content(main).getArguments().getString("tag-type"));
        assertEquals(title, main.getSupportActionBar().getTitle().toString());
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
