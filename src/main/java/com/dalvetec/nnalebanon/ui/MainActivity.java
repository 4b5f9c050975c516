/*
 * Builds a navigation drawer whose menu holds three fixed feeds, one item per category cached in
 * SnappyDB, and a settings item. Each selection swaps a NewsFragment or a SettingsFragment into
 * content_frame. Menu item ids double as the feed id given to NewsFragment, so a selection needs
 * no lookup table. The first feed is chosen only on a fresh start; after recreation the fragment
 * manager restores the fragment that was showing.
 */
package com.dalvetec.nnalebanon.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.models.Category;
import com.dalvetec.nnalebanon.ui.fragment.NewsFragment;
import com.dalvetec.nnalebanon.ui.fragment.SettingsFragment;
import com.dalvetec.nnalebanon.utils.Constants;
import com.dalvetec.nnalebanon.utils.MyLogs;

import java.util.ArrayList;

/**
 * The feeds: a navigation menu of the fixed feeds, the cached categories and the settings; the
 * chosen one is shown in the content area.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so each selection can close the drawer.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // the item ids are NewsFragment's tags: its fixed feed ids and the category ids
        Menu menu = navigationView.getMenu();
        menu.add(0, NewsFragment.LOADER_ID_TOP_STORIES, 0, R.string.top_stories);
        menu.add(0, NewsFragment.LOADER_ID_LATEST_NEWS, 0, R.string.latest_news);
        menu.add(0, NewsFragment.LOADER_ID_MOST_READ, 0, R.string.most_read);
        for (Category category : getCategories()) {
            // Category ids are parsed as integers, so "2" gives item id 2. A non-numeric id throws
            // NumberFormatException here.
            menu.add(0, Integer.parseInt(category.getId()), 0, category.getTitle());
        }
        // Settings goes in group 1, outside group 0. The next line makes group 0 exclusively
        // checkable, so checking one feed unchecks the others.
        menu.add(1, R.id.nav_settings, 0, R.string.settings);
        menu.setGroupCheckable(0, true, true);

        if (savedInstanceState == null) {
            // Going through the listener reuses its fragment, title and check handling for the
            // default feed.
            onNavigationItemSelected(menu.findItem(NewsFragment.LOADER_ID_TOP_STORIES));
        }
    }

    // the categories SplashActivity cached, none when they can't be read
    private ArrayList<Category> getCategories() {
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(this);
            // Any SnappydbException, such as a failed read, yields an empty list, so the menu
            // still shows the fixed feeds and settings.
            return snappyDB.getObject(Constants.DB_MENU_LIST, ArrayList.class);
        } catch (SnappydbException e) {
            MyLogs.error("NNA " + e.getMessage());
            return new ArrayList<>();
        } finally {
            if (snappyDB != null) {
                try {
                    snappyDB.close();
                } catch (SnappydbException e) {
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The item id is turned back into the string tag NewsFragment takes, so item 2 gives "2".
        Fragment fragment = item.getItemId() == R.id.nav_settings
                ? new SettingsFragment()
                : NewsFragment.newInstance(String.valueOf(item.getItemId()));
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // stepping through earlier feeds.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        getSupportActionBar().setTitle(item.getTitle());
        item.setChecked(true);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
