/*
 * Runs each news request on the IntentService worker thread, one intent at a time. A static
 * starter method packs an action and its extras into an Intent and starts the service.
 * onHandleIntent then sends STATUS_STARTED to the caller's ResultReceiver and dispatches on the
 * action to a handler, which executes a blocking Retrofit call built by Factory. Handlers strip
 * wrapping quotes from the raw String body and parse it with Gson, then store categories in
 * SnappyDB, return one article in the Bundle, or merge news lists into the content provider
 * through updateNews. The shared call field holds the in-flight request so onDestroy can cancel
 * it, and results reach the receiver as STATUS_SUCCESS or STATUS_ERROR in the same Bundle.
 */
package com.dalvetec.nnalebanon.connectivity;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.models.Category;
import com.dalvetec.nnalebanon.models.CategoryId;
import com.dalvetec.nnalebanon.models.News;
import com.dalvetec.nnalebanon.provider.CategoryContract;
import com.dalvetec.nnalebanon.ui.fragment.NewsFragment;
import com.dalvetec.nnalebanon.utils.Constants;
import com.dalvetec.nnalebanon.utils.Methods;
import com.dalvetec.nnalebanon.utils.MyLogs;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class APIService extends IntentService {

    /**
     * Bundle key under which each status message carries the action that produced it, so one
     * receiver can tell several kinds of request apart.
     */
    public static final String ACTION = "action.ACTION";

    /**
     * Result codes sent to the ResultReceiver: STARTED before any network work, then SUCCESS or
     * ERROR when the handler finishes; ERROR bundles carry a message under Intent.EXTRA_TEXT.
     */
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    private static final String EXTRA_USER_ID = "extra.USER_ID";
    /**
     * Intent actions matched by the switch in onHandleIntent; each one maps to exactly one handle
     * method.
     */
    public static final String ACTION_SET_NEWS = "com.dalvetec.nnalebanon.action.get.news";
    public static final String ACTION_SET_CATEGORIES = "com.dalvetec.nnalebanon.action.get.categories";
    public static final String ACTION_SET_MOST_READ = "com.dalvetec.nnalebanon.action.get.mostread";
    public static final String ACTION_SET_LATEST_NEWS = "com.dalvetec.nnalebanon.action.get.latestnews";
    public static final String ACTION_SET_TOP_STORIES = "com.dalvetec.nnalebanon.action.get.topstories";
    public static final String ACTION_GET_NEWS_BY_ID = "com.dalvetec.nnalebanon.action.get.news.id";
    public static final String ACTION_ADD_DEVICE = "com.dalvetec.nnalebanon.action.add.device";

    /**
     * Retrofit endpoint proxy, created once per service instance in onCreate.
     */
    MyApiEndpointInterface apiCall;
    /**
     * Most recent request; each handler overwrites it before executing, so onDestroy cancels
     * whichever request is still running.
     */
    Call<String> call;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (apiCall == null) {
            apiCall = Factory.create();
        }
    }

    /**
     * IntentService needs a name for its worker thread; the system creates the service through
     * this no-argument constructor.
     */
    public APIService() {
        super("APIService");
    }

    /**
     * Generic starter that sends listObject as the "object" extra under the given action. The
     * service is already started when this returns; the returned Intent is only for reference.
     */
    public static Intent apiCall(Context context, Parcelable listObject, ResultReceiver receiver, String action) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(action);
        i.putExtra("receiver", receiver);
        i.putExtra("object", listObject);
        context.startService(i);
        return i;
    }

    /**
     * The receiver parameter is not attached to the intent, so onHandleIntent finds no receiver
     * and sends no status messages for this request.
     */
    public static Intent addDevice(Context context, ResultReceiver receiver) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_ADD_DEVICE);
        context.startService(i);
        return i;
    }

    /**
     * newsId and language pass straight through to the by-id endpoint; this is the only request
     * whose language is not taken from the device locale.
     */
    public static Intent getNewsById(Context context, ResultReceiver receiver, String newsId, String language) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_GET_NEWS_BY_ID);
        i.putExtra("receiver", receiver);
        i.putExtra("newsId", newsId);
        i.putExtra("language", language);
        context.startService(i);
        return i;
    }

    public static Intent getCategories(Context context, ResultReceiver receiver) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_SET_CATEGORIES);
        i.putExtra("receiver", receiver);
        context.startService(i);
        return i;
    }

    /**
     * limit is passed unchanged as the limit query parameter; the same holds for top stories and
     * most read below.
     */
    public static Intent getLatestNews(Context context, ResultReceiver receiver, String limit) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_SET_LATEST_NEWS);
        i.putExtra("receiver", receiver);
        i.putExtra("limit", limit);
        context.startService(i);
        return i;
    }

    public static Intent getTopStories(Context context, ResultReceiver receiver, String limit) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_SET_TOP_STORIES);
        i.putExtra("receiver", receiver);
        i.putExtra("limit", limit);
        context.startService(i);
        return i;
    }

    public static Intent getMostRead(Context context, ResultReceiver receiver, String limit) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_SET_MOST_READ);
        i.putExtra("receiver", receiver);
        i.putExtra("limit", limit);
        context.startService(i);
        return i;
    }

    /**
     * This is the only starter that puts isLoadMore. start and end bound the page requested, and
     * true tells updateNews to keep local rows that the server did not return.
     */
    public static Intent getNewsByCategoryId(Context context, ResultReceiver receiver, String categoryId, String start, String end, boolean isLoadMore) {
        Intent i = new Intent(context, APIService.class);
        i.setAction(ACTION_SET_NEWS);
        i.putExtra("receiver", receiver);
        i.putExtra("categoryId", categoryId);
        i.putExtra("start", start);
        i.putExtra("end", end);
        i.putExtra("isLoadMore", isLoadMore);
        context.startService(i);
        return i;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            Bundle bndl = new Bundle();
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            try {
                bndl.putString(ACTION, action);
                // A receiver may be absent, as with addDevice, so sends here are guarded.
                if (receiver != null)
                    receiver.send(STATUS_STARTED, bndl);

                // A null action makes this switch throw NullPointerException, which is caught
                // below as STATUS_ERROR; an unknown action sends only STATUS_STARTED.
                switch (action) {
                    case ACTION_SET_CATEGORIES:
                        handleGetCategories(receiver, bndl, intent);
                        break;
                    case ACTION_SET_NEWS:
                        handleGetNewsByCategory(receiver, bndl, intent);
                        break;
                    case ACTION_SET_MOST_READ:
                        handleGetMostRead(receiver, bndl, intent);
                        break;
                    case ACTION_SET_LATEST_NEWS:
                        handleGetLatestNews(receiver, bndl, intent);
                        break;
                    case ACTION_GET_NEWS_BY_ID:
                        handleGetNewsById(receiver, bndl, intent);
                        break;
                    case ACTION_SET_TOP_STORIES:
                        handleGetTopStories(receiver, bndl, intent);
                        break;
                    case ACTION_ADD_DEVICE:
                        handleAddDevice(receiver, bndl, intent);
                        break;
                }
            } catch (Exception e) {
                bndl.putString(Intent.EXTRA_TEXT, e.toString());
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        }
    }

    /**
     * Fetches the slider list for the device language and merges it into the provider under type
     * LOADER_ID_TOP_STORIES, with the localized top-stories title as the fallback category name.
     * Its starter puts no isLoadMore extra, so this reads false and local rows of that type
     * missing from the response are deleted.
     */
    private void handleGetTopStories(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_SET_TOP_STORIES);
        GsonBuilder builder = new GsonBuilder();
        // Fields with any of these modifiers are ignored by Gson.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        // Locale.getDefault().getLanguage() gives a lowercase code such as "en", which is sent as
        // lang.
        call = apiCall.getTopStories(intent.getStringExtra("limit"), Locale.getDefault().getLanguage());
        Response<String> response = call.execute();
        // Only an exact 200 counts as success; any other code takes the error branch.
        if (response.code() == 200) {
            // removeDoubleQuotes unwraps a body delivered as a quoted JSON string. Gson returns
            // null for an empty body, and the else branch reports that as an error.
            List<CategoryId> categoryList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<CategoryId>>() {
                    }.getType());

            if (categoryList != null) {
                updateNews(categoryList, new ArrayList<ContentProviderOperation>(), intent.getBooleanExtra("isLoadMore", false), String.valueOf(NewsFragment.LOADER_ID_TOP_STORIES),
                        getString(R.string.top_stories));
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            // string() consumes the error body once; the same text goes both to the log and to
            // EXTRA_TEXT.
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Returns a single article without touching the provider: the first parsed News is wrapped
     * with Parceler under "object". An empty list still sends STATUS_SUCCESS with no "object"
     * extra, so receivers must check for it.
     */
    private void handleGetNewsById(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_GET_NEWS_BY_ID);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        // Language comes from the intent, not from the device locale as in the other handlers.
        call = apiCall.getNewsById(intent.getStringExtra("newsId"), intent.getStringExtra("language"));
        Response<String> response = call.execute();
        if (response.code() == 200) {
            List<News> newsList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<News>>() {
                    }.getType());

            if (newsList != null) {
                if (newsList.size() > 0)
                    bndl.putParcelable("object", Parcels.wrap(newsList.get(0)));
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Same flow as top stories, but rows are stored under LOADER_ID_LATEST_NEWS and the
     * latest-news title is the fallback category name.
     */
    private void handleGetLatestNews(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_SET_LATEST_NEWS);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        call = apiCall.getLatestNews(intent.getStringExtra("limit"), Locale.getDefault().getLanguage());
        Response<String> response = call.execute();
        if (response.code() == 200) {
            List<CategoryId> categoryList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<CategoryId>>() {
                    }.getType());

            if (categoryList != null) {
                updateNews(categoryList, new ArrayList<ContentProviderOperation>(), intent.getBooleanExtra("isLoadMore", false), String.valueOf(NewsFragment.LOADER_ID_LATEST_NEWS),
                        getString(R.string.latest_news));
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Same flow as top stories, but rows are stored under LOADER_ID_MOST_READ and the most-read
     * title is the fallback category name.
     */
    private void handleGetMostRead(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_SET_MOST_READ);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        call = apiCall.getMostRead(intent.getStringExtra("limit"), Locale.getDefault().getLanguage());
        Response<String> response = call.execute();
        if (response.code() == 200) {
            List<CategoryId> categoryList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<CategoryId>>() {
                    }.getType());

            if (categoryList != null) {
                updateNews(categoryList, new ArrayList<ContentProviderOperation>(), intent.getBooleanExtra("isLoadMore", false), String.valueOf(NewsFragment.LOADER_ID_MOST_READ),
                        getString(R.string.most_read));
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Fetches one page of a category and merges it under a type equal to the category id itself.
     * The category id must parse as an int, because updateNews stores Integer.parseInt(type).
     */
    private void handleGetNewsByCategory(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_SET_NEWS);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        call = apiCall.getNewsListing(intent.getStringExtra("categoryId"), intent.getStringExtra("start"), intent.getStringExtra("end"), Locale.getDefault().getLanguage());
        Response<String> response = call.execute();
        if (response.code() == 200) {
            List<CategoryId> categoryList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<CategoryId>>() {
                    }.getType());
            if (categoryList != null) {
                // The fallback name is empty, so entries without a categorytitle get an empty
                // category_name. With isLoadMore false (a first page or a refresh), local rows of
                // this category missing from this page are deleted; with true, rows are only added
                // or updated.
                updateNews(categoryList, new ArrayList<ContentProviderOperation>(), intent.getBooleanExtra("isLoadMore", false), intent.getStringExtra("categoryId"),
                        "");
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Parses the menu list and persists it in SnappyDB under Constants.DB_MENU_LIST instead of in
     * the provider.
     */
    private void handleGetCategories(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_SET_CATEGORIES);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        call = apiCall.getCategoriesListing(Locale.getDefault().getLanguage());
        Response<String> response = call.execute();
        if (response.code() == 200) {
            List<Category> categoryList = gson.fromJson(removeDoubleQuotes(response.body()),
                    new TypeToken<List<Category>>() {
                    }.getType());
            if (categoryList != null) {
                DB snappydb = null;
                // Storage failures are only logged and do not change the status sent below; the
                // finally block closes the database whether or not put succeeded.
                try {
                    snappydb = DBFactory.open(this);
                    snappydb.put(Constants.DB_MENU_LIST, categoryList);
                } catch (Exception e) {
                    MyLogs.error("NNA " + e.getMessage());
                } finally {
                    if (snappydb != null)
                        snappydb.close();
                }
                if (receiver != null)
                    receiver.send(STATUS_SUCCESS, bndl);
            } else {
                bndl.putString(Intent.EXTRA_TEXT, response.message() + " Parcelable: null");
                if (receiver != null)
                    receiver.send(STATUS_ERROR, bndl);
            }
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Registers this device for push notifications by posting the stored GCM-TOKEN and IMEI
     * preferences with the platform "Android"; only the status code decides the result.
     */
    private void handleAddDevice(final ResultReceiver receiver, Bundle bndl, Intent intent) throws Exception {
        bndl.putString(ACTION, ACTION_ADD_DEVICE);
        call = apiCall.addDevice("Android", Methods.getPref(this, "GCM-TOKEN"), Methods.getPref(this, "IMEI"));
        Response<String> response = call.execute();
        if (response.code() == 200) {
            removeDoubleQuotes(response.body());
            if (receiver != null)
                receiver.send(STATUS_SUCCESS, bndl);
        } else {
            String errorBody = response.errorBody().string();
            MyLogs.error("APIService :: Error :: " + response.message() + " errorBody:" + errorBody);
            bndl.putString(Intent.EXTRA_TEXT, response.message() + " errorBody:" + errorBody);
            receiver.send(STATUS_ERROR, bndl);
        }
    }

    /**
     * Strips at most one leading and one trailing double quote per pass and recurses while either
     * end still has one. For example, two quotes on each side of [1] take two passes to give [1].
     * Quotes inside the text are untouched, a lone quote becomes the empty string, and json must
     * not be null.
     */
    public static String removeDoubleQuotes(String json) {
        if (json.startsWith("\"")) {
            json = json.substring(1);
        }

        if (json.endsWith("\"")) {
            json = json.substring(0, json.length() - 1);
        }

        // Recursion handles bodies quoted more than once; each pass shortens the string, so the
        // recursion ends.
        if (json.startsWith("\"")
                || json.endsWith("\"")) {
            json = removeDoubleQuotes(json);
        }

        return json;
    }

    /**
     * Merges the server list, in one batch, into the provider rows whose type equals type. Rows
     * whose entry_id appears in the response are updated if the title, link or date changed; rows
     * missing from the response are deleted unless isLoadMore is true; response entries with no
     * row are inserted. Example: local rows A and C, response A and B, A unchanged: A gets no
     * action, C is deleted, B is inserted. type must be a decimal int string.
     */
    private void updateNews(List<CategoryId> entryList, ArrayList<ContentProviderOperation> batch, boolean isLoadMore, String type, String categoryTitleDefault)
            throws RemoteException, OperationApplicationException {
        ContentResolver resolver = getContentResolver();
        Uri uri = CategoryContract.Entry.CONTENT_URI;
        // Keyed by entry id; a duplicate id in the response keeps the last entry, so at most one
        // row is inserted per id.
        HashMap<String, CategoryId> entryMap = new HashMap<>();
        for (CategoryId e : entryList) {
            entryMap.put(e.getId(), e);
        }

        // Find stale data
        String entry_id;
        String title;
        String link;
        String published;
        int id;

        Log.i("NNA", "Fetching local entries for merge");
        // Only rows of this list's type are compared, so merges for different tabs or categories
        // never delete each other's rows.
        Cursor c = resolver.query(uri, null, "type= ?", new String[]{String.valueOf(type)}, null);
        Log.i("NNA", "Found " + c.getCount() + " local entries. Computing merge solution...");

        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("_id"));
            entry_id = c.getString(c.getColumnIndex("entry_id"));
            title = c.getString(c.getColumnIndex("title"));
            link = c.getString(c.getColumnIndex("link"));
            published = c.getString(c.getColumnIndex("published"));

            CategoryId match = entryMap.get(entry_id);
            if (match != null) {
                // Entry exists. Remove from entry map to prevent insert later.
                entryMap.remove(entry_id);
                // Check to see if the entry needs to be updated
                Uri existingUri = CategoryContract.Entry.CONTENT_URI.buildUpon()
                        .appendPath(Integer.toString(id)).build();
                // Only title, link and date are compared; a change to the image or category alone
                // schedules no update.
                if (!TextUtils.equals(match.getTitle(), title) ||
                        !TextUtils.equals(match.getLink(), link) ||
                        !TextUtils.equals(match.getDate(), published)) {
                    // Update existing record
                    Log.i("NNA", "Scheduling update: " + existingUri);
                    // articletext is filled with the title. published defaults to empty, and
                    // category_id and category_name fall back to type and categoryTitleDefault
                    // when the server omits them.
                    batch.add(ContentProviderOperation.newUpdate(existingUri)
                            .withValue("entry_id", match.getId())
                            .withValue("title", match.getTitle())
                            .withValue("articletext", match.getTitle())
                            .withValue("link", match.getLink())
                            .withValue("imageurl", match.getImg())
                            .withValue("published", match.getDate() != null ? match.getDate() : "")
                            .withValue("category_id", match.getCategoryid() != null ? match.getCategoryid() : type)
                            .withValue("category_name", match.getCategorytitle() != null ? match.getCategorytitle() : categoryTitleDefault)
                            .withValue("type", Integer.parseInt(type))
                            .build());
                } else {
                    Log.i("NNA", "No action: " + existingUri);
                }
            } else {
                // During load-more the response is only a further page, so local rows absent from
                // it are kept.
                if (!isLoadMore) {
                    // Entry no longer returned by the server. Remove it.
                    Uri deleteUri = CategoryContract.Entry.CONTENT_URI.buildUpon()
                            .appendPath(Integer.toString(id)).build();
                    Log.i("NNA", "Scheduling delete: " + deleteUri);
                    batch.add(ContentProviderOperation.newDelete(deleteUri).build());
                }
            }
        }
        // At this point the entries left in the map are exactly the ids that have no local row.
        c.close();

        // Add new items
        for (CategoryId e : entryMap.values()) {
            Log.i("NNA", "Scheduling insert: entry_id=" + e.getId());
            // Uses the same column values as the update path, so inserted and updated rows look
            // the same.
            batch.add(ContentProviderOperation.newInsert(CategoryContract.Entry.CONTENT_URI)
                    .withValue("entry_id", e.getId())
                    .withValue("title", e.getTitle())
                    .withValue("articletext", e.getTitle())
                    .withValue("link", e.getLink())
                    .withValue("imageurl", e.getImg())
                    .withValue("published", e.getDate() != null ? e.getDate() : "")
                    .withValue("category_id", e.getCategoryid() != null ? e.getCategoryid() : type)
                    .withValue("category_name", e.getCategorytitle() != null ? e.getCategorytitle() : categoryTitleDefault)
                    .withValue("type", Integer.parseInt(type))
                    .build());
        }
        Log.i("NNA", "Merge solution ready. Applying batch update");
        // A RemoteException or OperationApplicationException from applying the batch propagates to
        // onHandleIntent and becomes STATUS_ERROR.
        resolver.applyBatch("com.dalvetec.nnalebanon", batch);
        // Notifies on the whole entry URI once after the batch, so observers of any list reload a
        // single time.
        resolver.notifyChange(
                CategoryContract.Entry.CONTENT_URI, // URI where data was modified
                null,                           // No local observer
                false);
    }

}
