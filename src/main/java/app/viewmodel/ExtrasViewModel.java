/*
 * Builds the content of an extras menu, a list of menu actions plus a footer, once in the
 * constructor from string resources. Most entries carry an Intent to their own activity. The
 * anniversary entry instead calls a listener that the screen registers through
 * setGvaAnniversaryListener. The footer shows the current year and the app version, adds a second
 * line with highlighted placeholders rendered from HTML, and opens a web page when clicked.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.flight.assistant.ListItemInfo;
import app.flight.assistant.MenuAction;

import ch.norberen.gvapp.ExtraAirlinesActivity;
import ch.norberen.gvapp.ExtraAvisActivity;
import ch.norberen.gvapp.ExtraConditionActivity;
import ch.norberen.gvapp.ExtraContactsActivity;
import ch.norberen.gvapp.ExtraFacebookActivity;
import ch.norberen.gvapp.ExtraNotificationActivity;

import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ExtrasViewModel extends AndroidViewModel {

    /**
     * Menu entries in list order; getItemList hands out this same list object.
     */
    private ArrayList<MenuAction> itemList;
    private ListItemInfo footer;
    /**
     * Set by the screen and read only when the anniversary entry is clicked.
     */
    private GvaAnniversaryListener anniversaryListener;

    public interface GvaAnniversaryListener {
        void onGvaAnniversaryButtonClicked();
    }

    public ExtrasViewModel(@NonNull Application application) {
        super(application);

        itemList = new ArrayList<>();
        buildItems();
        initFooter();
    }

    /**
     * Placeholders are wrapped before String.format runs, so the tag ends up around each inserted
     * value, and the text inside the values is never rewritten. Example: "By %1$s\nThanks" becomes
     * "By <font ...>%1$s</font><br />Thanks" before formatting. The digit class is 1-9, so an
     * index containing 0, such as %10$s, is left unwrapped, and so are other conversions such as
     * %d.
     */
    private String formatHtml(String txt, Object... values) {
        // On converti les chaines entre %..$s en bleu
        txt = txt.replaceAll("(\\%([1-9]+\\$)*s)", "<font color='#0079B6'>$1</font>");
        // On converti les \n en <br> petit hack
        txt = txt.replaceAll("(\n)", "<br />");
        return String.format(txt, values);
    }

    private void initFooter() {
        footer = new ListItemInfo();

        PackageInfo pInfo = null;
        try {
            // If the package lookup fails, pInfo stays null and the footer shows an empty version
            // string.
            pInfo = getApplication().getApplicationContext().getPackageManager().getPackageInfo(getApplication().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The format arguments are the current year as text and then the version name.
        footer.setInfo(String.format(getApplication().getApplicationContext().getResources().getString(R.string.activity_extras_info), String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), (pInfo != null) ? pInfo.versionName : ""));
        // Html.fromHtml parses the formatted text so that the font and br tags render.
        footer.setInfo2(Html.fromHtml(formatHtml(getApplication().getApplicationContext().getString(R.string.activity_extras_info2), "Example Labs")));
        footer.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri = Uri.parse(getApplication().getApplicationContext().getResources().getString(R.string.norberen_webpage));
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

                // resolveActivity is checked first, so on a device with no app to view the page
                // the click does nothing instead of throwing ActivityNotFoundException.
                if(browserIntent.resolveActivity(getApplication().getApplicationContext().getPackageManager()) != null) {
                    // Required because startActivity is called on the application context rather
                    // than on an activity.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().getApplicationContext().startActivity(browserIntent);
                }
            }
        });
    }

    private void buildItems() {

        // Clearing first keeps a repeated call from duplicating entries.
        itemList.clear();
        // Call Des Contacts - List Menu Action
        Intent contactsIntent = new Intent(getApplication().getApplicationContext(), ExtraContactsActivity.class);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished instead of a second copy being stacked on top.
        contactsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction contactsItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.activity_title_contacts));
        contactsItem.setIntent(contactsIntent);
        itemList.add(contactsItem);

        Intent facebookIntent = new Intent(getApplication().getApplicationContext(), ExtraFacebookActivity.class);
        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction facebookItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_facebook));
        facebookItem.setIntent(facebookIntent);
        itemList.add(facebookItem);

        Intent avisIntent = new Intent(getApplication().getApplicationContext(), ExtraAvisActivity.class);
        avisIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction avisItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_avis));
        avisItem.setIntent(avisIntent);
        itemList.add(avisItem);

        Intent airlinesIntent = new Intent(getApplication().getApplicationContext(), ExtraAirlinesActivity.class);
        airlinesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction airlinesItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_airlines));
        airlinesItem.setIntent(airlinesIntent);
        itemList.add(airlinesItem);

        // The title is upper-cased using the default locale.
        MenuAction anniversaryItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.gva_100_th_anniversary).toUpperCase());
        // The listener field is read at click time, so setGvaAnniversaryListener must have been
        // called before this entry is clicked.
        anniversaryItem.setListener((view) -> anniversaryListener.onGvaAnniversaryButtonClicked());
        itemList.add(anniversaryItem);

        Intent notificationIntent = new Intent(getApplication().getApplicationContext(), ExtraNotificationActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction notificationItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extras_notification));
        notificationItem.setIntent(notificationIntent);
        itemList.add(notificationItem);

        Intent conditionsIntent = new Intent(getApplication().getApplicationContext(), ExtraConditionActivity.class);
        conditionsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction conditionsItem = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_conditions));
        conditionsItem.setIntent(conditionsIntent);
        itemList.add(conditionsItem);
    }

    public ListItemInfo getFooter() {
        return footer;
    }

    public ArrayList<MenuAction> getItemList() {
        return itemList;
    }

    public void setGvaAnniversaryListener(GvaAnniversaryListener listener) {
        anniversaryListener = listener;
    }
}
