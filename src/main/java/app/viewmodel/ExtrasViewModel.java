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

/**
 * Builds the extras menu items and the footer shown under them.
 */
public class ExtrasViewModel extends AndroidViewModel {

    private ArrayList<MenuAction> itemList;
    private ListItemInfo footer;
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
     * Wraps each %s or %n$s placeholder in a font tag and turns newlines into <br /> before
     * formatting. The substituted values therefore appear inside the tag. An index containing 0,
     * such as %10$s, is not matched by the pattern and stays unwrapped.
     */
    private String formatHtml(String txt, Object... values) {
        // On converti les chaines entre %..$s en bleu
        txt = txt.replaceAll("(\\%([1-9]+\\$)*s)", "<font color='#0079B6'>$1</font>");
        // On converti les \n en <br> petit hack
        txt = txt.replaceAll("(\n)", "<br />");
        // Formatting runs after the markup is inserted, so each value replaces the placeholder
        // inside its tag.
        return String.format(txt, values);
    }

    private void initFooter() {
        footer = new ListItemInfo();

        // Stays null if the package lookup fails. The footer then shows an empty version string.
        PackageInfo pInfo = null;
        try {
            pInfo = getApplication().getApplicationContext().getPackageManager().getPackageInfo(getApplication().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The year is read from the device clock each time the footer is built.
        footer.setInfo(String.format(getApplication().getApplicationContext().getResources().getString(R.string.activity_extras_info), String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), (pInfo != null) ? pInfo.versionName : ""));
        footer.setInfo2(Html.fromHtml(formatHtml(getApplication().getApplicationContext().getString(R.string.activity_extras_info2), "Example Labs")));
        footer.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri = Uri.parse(getApplication().getApplicationContext().getResources().getString(R.string.norberen_webpage));
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

                // The link opens only when some app can handle the view intent, which avoids
                // ActivityNotFoundException.
                if(browserIntent.resolveActivity(getApplication().getApplicationContext().getPackageManager()) != null) {
                    // The browser is started from the application context, which requires
                    // NEW_TASK.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().getApplicationContext().startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Items are added in menu order. Clearing first keeps a rebuild from duplicating entries.
     */
    private void buildItems() {

        itemList.clear();
        // Call Des Contacts - List Menu Action
        Intent i = new Intent(getApplication().getApplicationContext(), ExtraContactsActivity.class);
        // CLEAR_TOP: if the activity is already in the stack, the activities above it are closed
        // instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.activity_title_contacts));
        item.setIntent(i);
        itemList.add(item);

        Intent i2 = new Intent(getApplication().getApplicationContext(), ExtraFacebookActivity.class);
        i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item2 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_facebook));
        item2.setIntent(i2);
        itemList.add(item2);

        Intent i3 = new Intent(getApplication().getApplicationContext(), ExtraAvisActivity.class);
        i3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item3 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_avis));
        item3.setIntent(i3);
        itemList.add(item3);

        Intent i4 = new Intent(getApplication().getApplicationContext(), ExtraAirlinesActivity.class);
        i4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item4 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_airlines));
        item4.setIntent(i4);
        itemList.add(item4);

        MenuAction item5 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.gva_100_th_anniversary).toUpperCase());
        // The listener is read at click time, so setGvaAnniversaryListener must be called before
        // this item can be tapped.
        item5.setListener((view) -> anniversaryListener.onGvaAnniversaryButtonClicked());
        itemList.add(item5);

        Intent i6 = new Intent(getApplication().getApplicationContext(), ExtraNotificationActivity.class);
        i6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item6 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extras_notification));
        item6.setIntent(i6);
        itemList.add(item6);

        Intent i7 = new Intent(getApplication().getApplicationContext(), ExtraConditionActivity.class);
        i7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MenuAction item7 = new MenuAction(getApplication().getApplicationContext().getResources().getString(R.string.title_activity_extra_conditions));
        item7.setIntent(i7);
        itemList.add(item7);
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
