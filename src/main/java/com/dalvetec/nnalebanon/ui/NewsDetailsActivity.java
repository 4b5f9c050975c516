/*
 * Shows one news article. onCreate unwraps a NewsEntity from the launching intent's "object" extra
 * and draws it at once through updateUi. It then asks APIService for the full item by id in the
 * chosen language. Results come back through ApiResultReceiver, posted via uiHandler, to
 * onReceiveResult. That method switches among the loading, retry and main layouts and, on success,
 * copies fresh content, image and title onto the same newsEntity before drawing again. The retry
 * button resends the same request, the font buttons resize the body text, and the share menu item
 * sends the title and link as plain text.
 */
package com.dalvetec.nnalebanon.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.connectivity.APIService;
import com.dalvetec.nnalebanon.connectivity.ApiResultReceiver;
import com.dalvetec.nnalebanon.models.News;
import com.dalvetec.nnalebanon.models.NewsEntity;
import com.dalvetec.nnalebanon.utils.LocaleHelper;
import com.dalvetec.nnalebanon.utils.Methods;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class NewsDetailsActivity extends BaseActivity implements ApiResultReceiver.Receiver, View.OnClickListener {

    public AppCompatTextView tv_title, tv_date, tv_infoType, main_tv;
    public SimpleDraweeView feed_iv;
    /**
     * Built on the thread that constructs the activity and handed to ApiResultReceiver, so service
     * results are delivered through it to onReceiveResult.
     */
    private Handler uiHandler = new Handler();
    /**
     * Filled from the intent in onCreate and then changed in place by successful fetches; updateUi
     * does nothing while it is null.
     */
    private NewsEntity newsEntity;
    private ApiResultReceiver apiResultReceiver;
    private ImageView btn_font_minus, btn_font_plus;
    /**
     * Language code sent with every request: the intent's "language" extra when present, otherwise
     * the device locale's language.
     */
    private String language;
    NestedScrollView vNestedScrollView;
    AppBarLayout vSmoothAppBarLayout;
    Toolbar vToolbar;
    /**
     * Body text size in sp. The font buttons change it by 1; it goes no lower than 1 and has no
     * upper bound.
     */
    int textSize = 16;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        apiResultReceiver = new ApiResultReceiver(uiHandler);
        apiResultReceiver.setReceiver(this);

        vToolbar = (Toolbar) findViewById(R.id.toolbar);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(vToolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        feed_iv = (SimpleDraweeView) findViewById(R.id.row_header_image_view);
        tv_title = (AppCompatTextView) findViewById(R.id.row_header_tv_title);
        tv_date = (AppCompatTextView) findViewById(R.id.row_header_tv_time);
        tv_infoType = (AppCompatTextView) findViewById(R.id.row_header_tv_type);
        main_tv = (AppCompatTextView) findViewById(R.id.main_tv);

        btn_font_minus = (ImageView) findViewById(R.id.font_minus);
        btn_font_minus.setOnClickListener(this);
        btn_font_plus = (ImageView) findViewById(R.id.font_plus);
        btn_font_plus.setOnClickListener(this);
        // The title font follows LocaleHelper's stored app language, not the language field, so an
        // article fetched in another language still gets the font of the interface language.
        CalligraphyUtils.applyFontToTextView(tv_title, TypefaceUtils.load(getAssets(), "fonts/" + loadRightBoldFont() + ".ttf"));

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        newsEntity = Parcels.unwrap(getIntent().getParcelableExtra("object"));
        language = Locale.getDefault().getLanguage();
        if (getIntent().getStringExtra("language") != null) {
            language = getIntent().getStringExtra("language");
        }

        // Drawing the data passed in the intent first fills the screen before the network response
        // arrives.
        updateUi();

        getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry resends the request with the same id and language as the first one.
                APIService.getNewsById(NewsDetailsActivity.this, apiResultReceiver, newsEntity.getId(), language);
            }
        });
        APIService.getNewsById(this, apiResultReceiver, newsEntity.getId(), language);
    }

//region methods

    private String loadRightBoldFont() {
        // Only "ar" picks the Arabic face; any other language value falls back to the Latin one.
        return LocaleHelper.getLanguage(this).equals("ar") ? "Dinar-Medium" : "Lato-Semibold";
    }

    private String loadRightLightFont() {
        return LocaleHelper.getLanguage(this).equals("ar") ? "Dinar-Light" : "Lato-Light";
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity; any other view passed here changes nothing. For
        // example, at size 1 a minus tap leaves textSize at 1 and simply applies it again.
        if (v == btn_font_minus) {
            if (textSize > 1) textSize--;
            main_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else if (v == btn_font_plus) {
            textSize++;
            main_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    private void updateUi() {
        if (newsEntity != null) {
            // A null image URL becomes an empty URI rather than being passed through as null.
            feed_iv.setImageURI(Uri.parse(newsEntity.getImg() == null ? "" : newsEntity.getImg()));
            // Content is stored as HTML and rendered as styled text; null content shows as empty.
            main_tv.setText(Html.fromHtml(newsEntity.getContent() == null ? "" : newsEntity.getContent()));
            String date = newsEntity.getDate() == null ? "" : newsEntity.getDate();
            String dateConverted = null;
            // Expects the server's "yyyy-MM-dd HH:mm:ss" form, read in the default locale and time
            // zone.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // An empty or malformed date makes parse throw. The empty catch then leaves
                // dateConverted null, so the raw string is shown unchanged.
                long l = formatter.parse(date).getTime();
                dateConverted = Methods.getDate(l, "E, dd MMM yyyy HH:mm", false);
            } catch (Exception e) {

            }
            tv_date.setText(dateConverted != null ? dateConverted : date);
            tv_infoType.setText(newsEntity.getCategorytitle() == null ? "" : newsEntity.getCategorytitle());

            tv_title.setText(newsEntity.getTitle() != null ? newsEntity.getTitle() : "");
        }
    }
//endregion

//region override methods

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Sends the title as currently displayed, two newlines and a space, then the link.
                // The link comes only from the intent's entity, because fetches never update it.
                shareIntent.putExtra(Intent.EXTRA_TEXT, tv_title.getText() + "\n\n " + newsEntity.getLink());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return true;
            case android.R.id.home:
                // The Up arrow closes the screen the same way Back does.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Each status is handled only for ACTION_GET_NEWS_BY_ID; results for other actions fall
        // through unchanged, except that every error still shows the toast.
        switch (resultCode) {
            case APIService.STATUS_ERROR:
                // A switch on a String throws NullPointerException if the bundle has no
                // APIService.ACTION.
                switch (resultData.getString(APIService.ACTION)) {
                    case APIService.ACTION_GET_NEWS_BY_ID:
                        displayRetryView();
                        break;
                }
                // The error toast appears for every error result, whatever its action.
                Toast.makeText(this, getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                break;
            case APIService.STATUS_SUCCESS:
                switch (resultData.getString(APIService.ACTION)) {
                    case APIService.ACTION_GET_NEWS_BY_ID:
                        displayMainView();
                        // A success with no "object" leaves the intent's data on screen. Otherwise
                        // only content, image and title are replaced; date and category keep their
                        // intent values.
                        if (resultData.getParcelable("object") != null) {
                            News news = Parcels.unwrap(resultData.getParcelable("object"));
                            newsEntity.setContent(news.getContent());
                            newsEntity.setImg(news.getImg());
                            newsEntity.setTitle(news.getTitle());
                            updateUi();
                        }
                        break;
                }
                break;
            case APIService.STATUS_STARTED:
                switch (resultData.getString(APIService.ACTION)) {
                    case APIService.ACTION_GET_NEWS_BY_ID:
                        displayLoadingView();
                        break;
                }
                break;
        }
    }

    /**
     * Each view getter calls findViewById on every use instead of caching the view.
     */
    protected LinearLayout getMainLayout() {
        return ((LinearLayout) findViewById(R.id.main_layout));
    }

    /**
     * Each of the three display methods leaves exactly one of the main, progress and retry layouts
     * visible.
     */
    protected void displayMainView() {
        getMainLayout().setVisibility(View.VISIBLE);
        getProgressLayout().setVisibility(View.GONE);
        getRetryLayout().setVisibility(View.GONE);
    }

    protected void displayLoadingView() {
        getMainLayout().setVisibility(View.GONE);
        getProgressLayout().setVisibility(View.VISIBLE);
        getRetryLayout().setVisibility(View.GONE);
    }

    protected void displayRetryView() {
        getMainLayout().setVisibility(View.GONE);
        getProgressLayout().setVisibility(View.GONE);
        getRetryLayout().setVisibility(View.VISIBLE);
    }

    protected RelativeLayout getProgressLayout() {
        return ((RelativeLayout) findViewById(R.id.progress_layout));
    }

    protected RelativeLayout getRetryLayout() {
        return ((RelativeLayout) findViewById(R.id.retry_layout));
    }

    protected AppCompatButton getRetryButton() {
        return (AppCompatButton) findViewById(R.id.btn_retry);
    }
//endregion
}
