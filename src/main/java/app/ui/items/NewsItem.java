/*
 * Shows one news entry as a row with its title, its headline date in the Zurich time zone and a
 * thumbnail loaded through Glide. Tapping the row opens the news source in an in-app web view,
 * with the device language added to the URL. mLastClickTime keeps the time of the last accepted
 * tap and drops taps that come too fast after it. Two items are equal when their news ids match.
 */
package app.ui.items;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import ch.norberen.data.pojo.PojoNews;

import com.bumptech.glide.Glide;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.enums.Position;
import com.zapek.android.gvamobile.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NewsItem extends AbstractFlexibleItem<NewsItem.NewsViewHolder> {


    private Context context;
    private PojoNews news;
    /**
     * Holds the elapsed-realtime value of the last accepted tap. It starts at 0 so the first tap
     * is accepted.
     */
    private long mLastClickTime = 0;

    public NewsItem(Context context, PojoNews news) {
        super();
        this.context = context;
        this.news = news;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_news_list;
    }

    @Override
    public boolean equals(Object o) {
        // Only the news ids are compared, so two items built from separate PojoNews objects with
        // the same id are equal.
        return (o instanceof NewsItem) && (this.news.getId() == ((NewsItem)o).news.getId() );
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, NewsViewHolder holder, int position, List<Object> payloads) {

        holder.titleView.setText( news.getTitle() );
        // A null headline date clears the date view so text from a recycled row does not remain.
        if (news.getHeadline_date() != null) {
            Calendar calandar = Calendar.getInstance( TimeZone.getTimeZone( "Europe/Zurich" ) );
            calandar.setTime(news.getHeadline_date());
            // The date uses the full localized format in the Zurich time zone, for example
            // "MONDAY, 3 MARCH" style text in upper case.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL );
            // The formatter's zone is set to that of the Zurich Calendar, so the day shown does
            // not depend on the device zone. The Calendar is used only to carry that zone.
            dateFormat.setTimeZone(calandar.getTimeZone());
            holder.dateView.setText(dateFormat.format(news.getHeadline_date()).toUpperCase());
        } else {
            holder.dateView.setText( "" );
        }

        // The thumbnail is center-cropped into the image view, and the placeholder drawable shows
        // while it loads.
        Glide.with(context)
                .load(news.getThumb())
                .centerCrop()
                .placeholder(R.drawable.shop_placeholder)
                .into(holder.imageView);


        holder.rootView.setOnClickListener(view -> {
            // Mis en place d'un mechanisme permettant d'eviter plusieurs appel a la fois sur un relativeLayout
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // This is the language code of the default locale, for example "fr".
            String selectedLanguage = Locale.getDefault().getLanguage();
            // The device language is appended as a query parameter, so source S with a French
            // locale becomes "S?lang=fr", and "S?a=1" becomes "S?a=1&lang=fr".
            String urlWebView = String.format(news.getSource() != null && news.getSource().contains("?") ? "%s&lang=%s" : "%s?lang=%s", news.getSource(), selectedLanguage);


            // The builder sets the web view's colors, fonts, share and copy strings and a top
            // progress bar, and then show opens the built URL.
            FinestWebView.Builder finestWebViewBuilder = new FinestWebView.Builder(context);
            finestWebViewBuilder.iconDefaultColorRes(android.R.color.white);
            finestWebViewBuilder.showIconBack(true);
            finestWebViewBuilder.setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down);
            finestWebViewBuilder.titleColorRes(android.R.color.white);
            finestWebViewBuilder.urlColorRes(android.R.color.white);
            finestWebViewBuilder.stringResRefresh(R.string.gva_refresh);
            finestWebViewBuilder.toolbarColor(context.getResources().getColor(R.color.colorPrimary));
            finestWebViewBuilder.statusBarColorRes(R.color.colorPrimaryDark);
            finestWebViewBuilder.stringResShareVia(R.string.gva_share);
            finestWebViewBuilder.showSwipeRefreshLayout(false);
            finestWebViewBuilder.stringResCopyLink(R.string.gva_copy_link);
            finestWebViewBuilder.stringResOpenWith(R.string.gva_open_with);
            finestWebViewBuilder.titleFont("universcom47lightcondensed.ttf");
            finestWebViewBuilder.urlFont("universcom57condensed.ttf");
            // When no page title is set, the app name from the library resources is used as the
            // title.
            finestWebViewBuilder.titleDefault(context.getApplicationContext().getString(ch.norberen.aklibrary.R.string.app_name));
            finestWebViewBuilder.showProgressBar(true);
            finestWebViewBuilder.progressBarColor(context.getResources().getColor(R.color.colorPrimary));
            finestWebViewBuilder.progressBarPosition(Position.TOP_OF_WEBVIEW);
            finestWebViewBuilder.progressBarHeight(22);
            finestWebViewBuilder.show(urlWebView);

        });


    }

    @Override
    public NewsViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new NewsViewHolder(view, adapter);
    }


    public class NewsViewHolder extends FlexibleViewHolder {

        public View rootView;
        public ImageView imageView;
        public TextView titleView;
        public TextView dateView;



        public NewsViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The whole row view is kept so the entire row responds to taps.
            this.rootView = view;
            this.imageView = view.findViewById(R.id.newsImage);
            this.titleView = view.findViewById(R.id.newsTitle);
            this.dateView = view.findViewById(R.id.newsDate);
        }

    }
}
