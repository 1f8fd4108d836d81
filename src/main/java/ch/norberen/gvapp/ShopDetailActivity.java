/*
 * Shows the detail screen for one point of interest: a header image and title, preview and
 * expandable description, opening hours, call, location and share buttons, a favorite toggle in
 * the options menu, and lists of offers and dishes. The POI arrives in one of two ways. If the
 * intent carries it as JSON, it is parsed with the data manager's Gson and bound once, and offers
 * and dishes are not shown. Otherwise the view model's observable is watched and each non-null
 * emission rebinds the whole screen. The view model holds the current POI, which the menu and the
 * favorite toggle read, and the toolbar is set up after the first bind.
 */
package ch.norberen.gvapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.ui.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zapek.android.gvamobile.R;

import flight.ui.LocationAdapter;
import ch.norberen.ui.AkSwipeUpContent;
import app.util.LocaleUtils;
import app.viewmodel.PoiFavoriteViewModel;

import io.realm.RealmList;

import java.util.List;

public class ShopDetailActivity extends Gvapp2Activity {

    private PoiFavoriteViewModel viewModel;
    /**
     * Stays -1 when the intent has no "arg_cat_id"; bindPoi only checks it against -10 to choose
     * the shuttle placeholder image instead of the carousel one.
     */
    private int catId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_shop_detail);

        ViewModelProvider provider = ViewModelProviders.of(this);
        viewModel = provider.get(PoiFavoriteViewModel.class);

        // Read before either bind path runs, because bindPoi uses it to choose the placeholder.
        catId = getIntent().getIntExtra("arg_cat_id", -1);

        if (!getIntent().hasExtra("arg_poi_object"))
        {
            // Without a POI id, the observer is still attached, and what it receives depends on
            // the view model's existing current POI.
            if (getIntent().hasExtra("arg_poi_id"))
            {
                viewModel.setCurrentPoi(getIntent().getIntExtra("arg_poi_id", -1));
            }
            viewModel.getPoiObservable().observe(this, new Observer<PojoPoi>()
            {
                @Override
                public void onChanged(@Nullable final PojoPoi poi)
                {
                    // LiveData calls onChanged on the main thread, and runOnUiThread runs the
                    // Runnable at once when already there, so the binding happens in this same
                    // call.
                    ShopDetailActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Each show method clears its container first, so repeated emissions
                            // replace the lists rather than appending to them. A null POI (no POI
                            // with this id) leaves the screen unbound.
                            if (poi != null)
                            {
                                bindPoi(poi);
                                setupActionButtons(poi);
                                showOffers(poi.getOffers());
                                showDishes(poi.getDishes());
                            }
                        }
                    });
                }
            });
        }
        else
        {
            // JSON path: the POI is bound straight from the extra, with no observer, so later data
            // changes don't refresh this screen.
            PojoPoi poi = GvappDataManager.getInstance().getCustomGson().fromJson(getIntent().getStringExtra("arg_poi_object"), PojoPoi.class);
            // Stored in the view model so onCreateOptionsMenu and the favorite toggle can read it
            // the same way as in the id path.
            viewModel.setCurrentPoi(poi);
            bindPoi(poi);
            setupActionButtons(poi);
        }

        setupCollapsingToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Needs a current POI with an id; otherwise it returns false and no menu is shown. The
        // favorite calls below rely on that POI being present.
        if (viewModel != null && viewModel.getCurrentPoi() != null && viewModel.getCurrentPoi().getId() != null)
        {
            getMenuInflater().inflate(R.menu.shop_detail, menu);
            final MenuItem favItem = menu.findItem(R.id.action_favoris);

            boolean isFavorite = viewModel.isPoiFavorite();

            // The favorite item's action view is a CheckBox, and both the box and the item are
            // given the stored state so the first toggle starts from the right value.
            CheckBox check = (CheckBox) favItem.getActionView();

            check.setChecked(isFavorite);
            favItem.setChecked(isFavorite);

            // A custom action view swallows taps, so the click is sent back through the menu and
            // handled in onOptionsItemSelected like a normal item tap.
            favItem.getActionView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    menu.performIdentifierAction(favItem.getItemId(), 0);
                }
            });
        }
        else
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        //
        // view the menu was clicked
        //
        if (item.getItemId() == R.id.action_favoris)
        {
            // The new checked state decides which way the favorite is saved: true calls
            // setPoiAsFavorite, false calls unsetPoiAsFavorite, and each shows a long toast naming
            // the POI.
            item.setChecked(!item.isChecked());
            if (item.isChecked())
            {
                viewModel.setPoiAsFavorite();

                CharSequence text = String.format(getResources().getString(R.string.poi_favorite_added), viewModel.getCurrentPoi().getTitle());
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(this, text, duration);
                toast.show();

            }
            else
            {
                viewModel.unsetPoiAsFavorite();

                CharSequence text = String.format(getResources().getString(R.string.poi_favorite_removed), viewModel.getCurrentPoi().getTitle());
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(this, text, duration);
                toast.show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //
        // log current page in firebase analytics
        //
        sendCurrentScreenToFirebaseAnalytics(this, "ShopDetailView");
    }

    /**
     * Clears the offers container, then adds a centered header and one inflated card per offer.
     * Clearing first lets repeated observer emissions redraw the list without duplicates, and an
     * empty or null list leaves the container empty.
     */
    private void showOffers(RealmList<PojoOffer> offers)
    {
        LinearLayout content = findViewById(R.id.offers_container);
        content.removeAllViews();

        //
        // if no offers
        //
        if ((offers == null) || (offers.size() == 0))
        {
            // do nothing
            return;
        }

        //
        // add blue title header
        //
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins of 10.0f, converted to pixels by LocaleUtils.getSizeInPixels.
        lp.setMargins(0, LocaleUtils.getSizeInPixels(this, 10.0f), 0, LocaleUtils.getSizeInPixels(this, 10.0f)); // left, top, right, bottom
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        TextView textView = new TextView(this);
        textView.setLayoutParams(lp);
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.universcom47lightcondensed));
        textView.setText(getString(R.string.offers_of_the_day).toUpperCase());
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        content.addView(textView);

        //
        // add all offers
        //

        final int size = offers.size();
        int i = 0;
        // An index loop instead of for-each, because the first offer is laid out differently from
        // the rest.
        for (i = 0; i < size; i++)
        {
            final PojoOffer offer = offers.get(i);

            //
            // inflate single offer view
            //
            View offerView = getLayoutInflater().inflate(R.layout.view_offers_shop_detail, null);
            CardView card = offerView.findViewById(R.id.card);

            //
            // if multiple offers
            //
            if (i != 0)
            {
                // remove top image
                AppCompatImageView topImage = offerView.findViewById(R.id.image_top);
                // From the second card on, the top image is made INVISIBLE, which keeps its space,
                // and the card and root get a top gap of 10.0f so the cards don't touch.
                topImage.setVisibility(View.INVISIBLE);

                // add margin card to top
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) card.getLayoutParams();
                rp.setMargins(rp.leftMargin, LocaleUtils.getSizeInPixels(this, 10.0f), rp.rightMargin, rp.bottomMargin);
                card.setLayoutParams(rp);

                // add margin for root view
                LinearLayout root = offerView.findViewById(R.id.main_container);
                root.setPadding(root.getPaddingLeft(), LocaleUtils.getSizeInPixels(this, 10.0f), root.getPaddingRight(), root.getPaddingBottom());
            }

            //
            // Setup texts
            //
            TextView offerDescription = offerView.findViewById(R.id.offer_text);
            offerDescription.setText(offer.getOffer());

            //
            // Load image
            //

            if (offer.getImage() != null)
            {
                ImageView image = offerView.findViewById(R.id.image_offer);
                Glide.with(this).load(offer.getImage()).centerCrop().fitCenter().into(image);
            }

            //
            // Setup price for the offer
            //
            TextView offerOldPrice = offerView.findViewById(R.id.offer_old_price);

            // A price block needs both prices; if either is null, the old price and the new price
            // container are both hidden.
            if ((offer.getOld_price() == null) || (offer.getNew_price() == null)) // no price
            {
                LinearLayout offerNewPriceContainer = offerView.findViewById(R.id.container_new_price);
                offerOldPrice.setVisibility(View.GONE);
                offerNewPriceContainer.setVisibility(View.GONE);
            }
            else
            {
                // Both prices use the same price_text pattern, so the format only changes in one
                // resource.
                offerOldPrice.setText(String.format(getString(R.string.price_text), offer.getOld_price()));

                TextView offerNewPrice = offerView.findViewById(R.id.offer_new_price);
                offerNewPrice.setText(String.format(getString(R.string.price_text), offer.getNew_price()));
            }

            //
            // Setup the percent tag (if needed) at the bottom
            //
            if (offer.getReduction() != null)
            {
                // With a reduction, the percent tag is filled and the root gets a bottom padding
                // of 40.0f so the tag below the card has room.
                TextView percentTextView = offerView.findViewById(R.id.text_percent);
                percentTextView.setText(String.format(getString(R.string.percent_text), offer.getReduction()));

                // add margin for root view
                LinearLayout root = offerView.findViewById(R.id.main_container);
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), LocaleUtils.getSizeInPixels(this, 40.0f));
            }
            else // remove percent image
            {
                // With no reduction, the bottom image that carries the percent tag is removed from
                // layout.
                RelativeLayout imageBottom = offerView.findViewById(R.id.image_bottom);
                imageBottom.setVisibility(View.GONE);
            }

            //
            // finally add to parent
            //
            content.addView(offerView);
        }
    }

    /**
     * Same structure as showOffers, with a different header font and no images.
     */
    private void showDishes(RealmList<PojoDish> dishes)
    {
        // Cleared first for the same reason as the offers container, so a rebind replaces the
        // dishes.
        LinearLayout content = findViewById(R.id.dishes_container);
        content.removeAllViews();

        //
        // if no dishes
        //
        if ((dishes == null) || (dishes.size() == 0))
        {
            // do nothing
            return;
        }

        //
        // add blue title header
        //
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, LocaleUtils.getSizeInPixels(this, 10.0f), 0, LocaleUtils.getSizeInPixels(this, 10.0f)); // left, top, right, bottom
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        TextView textView = new TextView(this);
        textView.setLayoutParams(lp);
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.universcom45light));
        textView.setText(getString(R.string.dish_of_the_day).toUpperCase());
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        content.addView(textView);

        //
        // add all dishes
        //
        for (PojoDish dish : dishes)
        {
            //
            // inflate single dish view
            //
            View dishView = getLayoutInflater().inflate(R.layout.view_dish_shop_detail, null);

            TextView dishDescription = dishView.findViewById(R.id.dish_text);
            dishDescription.setText(dish.getDish());

            TextView dishPriceTextView = dishView.findViewById(R.id.dish_price);
            // A dish without a price hides its price, as for offers.
            if (dish.getPrice() == null)
            {
                dishPriceTextView.setVisibility(View.GONE);
            }
            else
            {
                dishPriceTextView.setText(String.format(getString(R.string.price_text), dish.getPrice()));
            }

            //
            // finally add to parent
            //
            content.addView(dishView);
        }
    }

    /**
     * Each button gets a click listener only when the POI has the data it needs; otherwise it is
     * disabled.
     */
    private void setupActionButtons(PojoPoi poi)
    {
        //
        // get views
        //
        LinearLayout btnCall = findViewById(R.id.button_call);
        final LinearLayout btnShowLocation = findViewById(R.id.button_location);
        final LinearLayout btnShare = findViewById(R.id.button_share);

        //
        // setup call button
        //
        final String phone = (poi.getPhoneNumber() != null) ? poi.getPhoneNumber().replaceAll("[^0-9|\\+]", "") : null;
        // The phone number is stripped of every character except digits, '+' and '|', so "+41 (22)
        // 123" becomes "+4122123". A number that is empty after stripping disables the call
        // button.
        if ((phone != null) && (phone.length() > 0))
        {
            btnCall.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(callIntent);
                }
            });
        }
        else
        {
            btnCall.setEnabled(false);
        }

        //
        // setup show location button
        //
        if ((poi.getLocations() != null) && (poi.getLocations().size() > 0))
        {
            // Tapping shows a dialog of the localisations_choice entries. Index 0 opens the map,
            // and any other index opens the around-me screen.
            btnShowLocation.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShopDetailActivity.this, R.style.MyDialogTheme);

                    //list of items
                    builder.setItems(R.array.localisations_choice, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0)
                            {
                                showLocationChoice(poi, poi.getLocations(), false);
                            }
                            else
                            {
                                showLocationChoice(poi, poi.getLocations(), true);
                            }
                        }
                    });

                    builder.create().show();
                }
            });
        }
        else
        {
            btnShowLocation.setEnabled(false);
        }

        //
        // setup share button
        //
        if ((poi.getShare_url() != null) && (!poi.getShare_url().isEmpty()))
        {
            // Shares the POI's title as the subject and its share URL as the text.
            btnShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    shareText(poi.getTitle(), poi.getShare_url());
                }
            });
        }
        else
        {
            btnShare.setEnabled(false);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND through a system chooser titled with the how_to_share string.
     */
    private void shareText(String subject, String message)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sendIntent, (getResources().getString(R.string.how_to_share))));
    }

    /**
     * Needs a non-empty list, which setupActionButtons checks. With several locations, the user
     * picks one in a dialog titled with the POI name; with exactly one, it is used directly. The
     * chosen location's map id is passed to MapActivity as "poi_map_id", or to AroundMeActivity as
     * "goto_from_poi_map_id" when aroundMe is true.
     */
    private void showLocationChoice(final PojoPoi poi, final List<PojoLocation> locations, final boolean aroundMe)
    {
        if (locations.size() > 1)
        {
            //
            // prepare list items
            //
            LocationAdapter locationAdapter = new LocationAdapter(this, android.R.layout.select_dialog_item, locations);

            //
            // show dialog
            //
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(poi.getTitle());
            builder.setAdapter(locationAdapter, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The dialog's which is the tapped row of the adapter, so it indexes the same
                    // locations list.
                    if (aroundMe == false)
                    {
                        Intent intent = new Intent(ShopDetailActivity.this, MapActivity.class);
                        intent.putExtra("poi_map_id", locations.get(which).getMap_id());
                        startActivity(intent);
                    }
                    else
                    {
                        Intent goToAround = new Intent(ShopDetailActivity.this, AroundMeActivity.class);
                        goToAround.putExtra("goto_from_poi_map_id", locations.get(which).getMap_id());
                        startActivity(goToAround);
                    }
                }
            });
            builder.create().show();
        }
        else // take first item in the list
        {
            if (aroundMe == false)
            {
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("poi_map_id", locations.get(0).getMap_id());
                startActivity(intent);
            }
            else
            {
                Intent goToAround = new Intent(this, AroundMeActivity.class);
                goToAround.putExtra("goto_from_poi_map_id", locations.get(0).getMap_id());
                startActivity(goToAround);
            }
        }
    }

    /**
     * Fills the header and body views from the POI. It is called again on every observable
     * emission, so each call overwrites the previous values and adds a new one-shot layout
     * listener.
     */
    private void bindPoi(PojoPoi poi)
    {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.my_collapse_toolbar);

        setTitle(poi.getTitle().toUpperCase());

        final ImageView imageView = findViewById(R.id.imageview);

        // A catId of -10 selects the shuttle placeholder; any other value, including the default
        // -1, gets the carousel one.
        int placeholderResId = (catId == -10) ? R.drawable.placeholder_shuttle_main : R.drawable.placeholder_carousel_main;

        Glide.with(this)
                .load(poi.getMainImagePath())
                .centerCrop()
                .placeholder(placeholderResId)
                .centerCrop()
                .into(imageView);

        //
        // set text in expandable textview header
        //

        final TextView textViewPreview = findViewById(R.id.poi_desc);

        // Also set in setupCollapsingToolbar; both use the same font.
        collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.universcom45light));

        //
        // set preview text
        //
        textViewPreview.setText(poi.getPreview());

        //
        // get textview height ASAP
        //
        textViewPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Runs once the preview has been laid out and has a real height (before layout it
            // reads 0). The expanded title's bottom margin is set to that height so the title sits
            // above the preview, and the listener then removes itself so it runs only once.
            @Override
            public void onGlobalLayout() {

                //
                // set margin
                //
                collapsingToolbar.setExpandedTitleMarginBottom(textViewPreview.getHeight());

                //
                // remove listener
                //
                textViewPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        //
        // set the full description
        //
        ExpandableTextView textView = findViewById(R.id.expand_text_view).findViewById(R.id.expand_text_view);

        // The full description goes into the expandable view, and the preview above is shown
        // separately.
        textView.setText(poi.getDescription());

        //
        // set horaire info
        //
        LinearLayout horaire_container = findViewById(R.id.horaire_container);

        // The opening-hours block is shown only for a non-empty string and is hidden otherwise, so
        // a rebind with no hours also hides it again.
        if ((poi.getOpen() != null) && (poi.getOpen().length() > 0))
        {
            horaire_container.setVisibility(View.VISIBLE);

            TextView textHoraire = findViewById(R.id.horaire_time);
            textHoraire.setText(poi.getOpen());
        }
        else
        {
            horaire_container.setVisibility(View.GONE);
        }


    }

    /**
     * Must run after setContentView. On Android 5 and later, the toolbar is drawn under the status
     * bar, so its height and padding are set here to make room for it.
     */
    private void setupCollapsingToolbar()
    {
        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.my_collapse_toolbar);

        // from Android 5 on, leave room for the status bar above the toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The minimum height is the status bar height plus navigation_bar_height, the same as
            // the toolbar height set below, so the collapsed layout stops at the toolbar's full
            // height.
            collapsingLayout.setMinimumHeight(AkSwipeUpContent.getStatusBarHeight(this)+(int)getResources().getDimension(R.dimen.navigation_bar_height));
        }

        Typeface typeface = ResourcesCompat.getFont(this, R.font.universcom45light);

        collapsingLayout.setCollapsedTitleTypeface(typeface);
        collapsingLayout.setExpandedTitleTypeface(typeface);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final Toolbar toolbar = findViewById(R.id.my_toolbar);

            // push the toolbar content below the status bar
            toolbar.setPadding(0, AkSwipeUpContent.getStatusBarHeight(this), 0, 0);

            //
            // Because we are modifying the padding, the height remains the same. Increase it.
            //
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();

            // Top padding alone would shrink the content area inside an unchanged height, so the
            // height grows by the status bar height.
            layoutParams.height = AkSwipeUpContent.getStatusBarHeight(this)+(int)getResources().getDimension(R.dimen.navigation_bar_height);

            toolbar.setLayoutParams(layoutParams);
        }

        setBackToolbar();
    }
}
