/*
 * Detail screen for a single news item. The id comes from the intent extras and is resolved
 * through NewsItemViewModel. An unknown id finishes the activity at once. Otherwise it fills the
 * title, an upper-cased full date, the text and, if there is a URL, a Glide-loaded image. A share
 * action is offered only when the source starts with http, and it sends the title with the source
 * in parentheses.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.viewmodel.NewsItemViewModel;

import ch.norberen.data.pojo.PojoNews;

import com.bumptech.glide.Glide;
import com.zapek.android.gvamobile.R;

import java.text.DateFormat;

public class NewsDetailActivity extends Gvapp2Activity
{
    private PojoNews 			news;
    private NewsItemViewModel 	detailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_news_detail);

        this.detailViewModel = ViewModelProviders.of(this).get(NewsItemViewModel.class);

        setBackToolbar();

        // Requires the launching intent to carry extras. A missing id key yields null, which is
        // passed to the view model lookup.
        String id = this.getIntent().getExtras().getString("id", null);
        news = detailViewModel.getNewsById(id);
        if (news == null)
        {
            // Returning right after finish skips the view setup, which would otherwise read from a
            // null news.
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.newsDetailTitle);
        TextView dateView = findViewById(R.id.newsDetailDate);
        TextView descView = findViewById(R.id.newsDetailText);
        ImageView imageView = findViewById(R.id.newsDetailImage);

        titleView.setText(news.getTitle());

        if (news.getHeadline_date() != null)
        {
            // FULL style gives the long, locale-dependent form with the weekday. The result is
            // upper-cased before display.
            String formattedDate = DateFormat.getDateInstance(DateFormat.FULL).format(news.getHeadline_date());
            dateView.setText(formattedDate.toUpperCase());
        }

        descView.setText(news.getDescription());

        // A null or empty image leaves the image view as laid out. Otherwise the placeholder shows
        // until Glide loads the image.
        if (news.getImage() != null && news.getImage().length() > 0)
        {
            Glide.with(this)
                    .load(news.getImage())
                    .centerInside()
                    .placeholder(R.drawable.shop_placeholder)
                    .into(imageView);
        }

        // Rebuilds the options menu so onCreateOptionsMenu sees the loaded news.
        this.invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false shows no menu, so the share action exists only for sources starting with
        // http.
        if (news == null || news.getSource() == null || !news.getSource().startsWith("http"))
        {
            return false;
        }

        getMenuInflater().inflate(R.menu.news_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_share)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The shared text is the title followed by the source in parentheses.
            intent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + " (" + news.getSource() + ")");
            startActivity(Intent.createChooser(intent, getString(R.string.news_share)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "NewsDetailView");
    }
}
