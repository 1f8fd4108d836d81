// Stand-in for the FinestWebView library (com.thefinestartist.finestwebview), which no registry
// serves: a builder that collects the look of an in-app browser and opens FinestWebViewActivity
// on a URL. Only the builder members the app calls are here.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.thefinestartist.finestwebview.enums.Position;

public class FinestWebView {

    public static class Builder {

        private final Context context;
        private final Intent intent;
        private int animationOpenEnter;
        private int animationOpenExit;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder iconDefaultColorRes(int color) {
            intent.putExtra(FinestWebViewActivity.ICON_COLOR, ContextCompat.getColor(context, color));
            return this;
        }

        public Builder showIconBack(boolean showIconBack) {
            intent.putExtra(FinestWebViewActivity.SHOW_ICON_BACK, showIconBack);
            return this;
        }

        /**
         * The first two animate the opening, the last two the closing.
         */
        public Builder setCustomAnimations(int animationOpenEnter, int animationOpenExit,
                                           int animationCloseEnter, int animationCloseExit) {
            this.animationOpenEnter = animationOpenEnter;
            this.animationOpenExit = animationOpenExit;
            intent.putExtra(FinestWebViewActivity.ANIMATION_CLOSE_ENTER, animationCloseEnter);
            intent.putExtra(FinestWebViewActivity.ANIMATION_CLOSE_EXIT, animationCloseExit);
            return this;
        }

        public Builder titleColorRes(int color) {
            intent.putExtra(FinestWebViewActivity.TITLE_COLOR, ContextCompat.getColor(context, color));
            return this;
        }

        public Builder urlColorRes(int color) {
            intent.putExtra(FinestWebViewActivity.URL_COLOR, ContextCompat.getColor(context, color));
            return this;
        }

        public Builder toolbarColor(int color) {
            intent.putExtra(FinestWebViewActivity.TOOLBAR_COLOR, color);
            return this;
        }

        public Builder statusBarColorRes(int color) {
            intent.putExtra(FinestWebViewActivity.STATUS_BAR_COLOR, ContextCompat.getColor(context, color));
            return this;
        }

        public Builder stringResRefresh(int stringRes) {
            intent.putExtra(FinestWebViewActivity.STRING_REFRESH, context.getString(stringRes));
            return this;
        }

        public Builder stringResShareVia(int stringRes) {
            intent.putExtra(FinestWebViewActivity.STRING_SHARE_VIA, context.getString(stringRes));
            return this;
        }

        public Builder stringResCopyLink(int stringRes) {
            intent.putExtra(FinestWebViewActivity.STRING_COPY_LINK, context.getString(stringRes));
            return this;
        }

        public Builder stringResOpenWith(int stringRes) {
            intent.putExtra(FinestWebViewActivity.STRING_OPEN_WITH, context.getString(stringRes));
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            intent.putExtra(FinestWebViewActivity.SHOW_SWIPE_REFRESH, show);
            return this;
        }

        public Builder titleFont(String font) {
            intent.putExtra(FinestWebViewActivity.TITLE_FONT, font);
            return this;
        }

        public Builder urlFont(String font) {
            intent.putExtra(FinestWebViewActivity.URL_FONT, font);
            return this;
        }

        /**
         * Shown until the page has a title of its own.
         */
        public Builder titleDefault(String title) {
            intent.putExtra(FinestWebViewActivity.TITLE_DEFAULT, title);
            return this;
        }

        public Builder showProgressBar(boolean show) {
            intent.putExtra(FinestWebViewActivity.SHOW_PROGRESS, show);
            return this;
        }

        public Builder progressBarColor(int color) {
            intent.putExtra(FinestWebViewActivity.PROGRESS_COLOR, color);
            return this;
        }

        public Builder progressBarPosition(Position position) {
            intent.putExtra(FinestWebViewActivity.PROGRESS_POSITION, position);
            return this;
        }

        /**
         * In pixels.
         */
        public Builder progressBarHeight(int height) {
            intent.putExtra(FinestWebViewActivity.PROGRESS_HEIGHT, height);
            return this;
        }

        public void show(String url) {
            Intent start = new Intent(intent);
            start.putExtra(FinestWebViewActivity.URL, url);
            if (!(context instanceof Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(animationOpenEnter, animationOpenExit);
            }
        }
    }
}
