/*
 * Screen for the Monzoon wifi voucher. onCreate reads an ApiLoader.MonZoonLoader from the intent
 * extras, shows its voucher code and lets a tap on the ticket copy it. checkWifiConnection then
 * asks GvappDataManager whether the connection is a walled garden. On the UI thread the connect
 * button is shown only when the current SSID matches the configured name. If login is needed, a
 * tap on the button starts startLogin. MonZoonWifiLoginCallback and the delayed runnables later
 * call morphToSuccess or morphToFailure and unblock the button.
 */
package ch.norberen.gvapp;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;

import com.dd.morphingbutton.MorphingButton;
import com.dd.morphingbutton.impl.IndeterminateProgressButton;
import com.zapek.android.gvamobile.R;

public class MonZoonWifiActivity extends Gvapp2Activity
{
    private IndeterminateProgressButton connectButton;
    public ApiLoader.MonZoonLoader monZoonLoader;

    /**
     * Below Honeycomb the text-only android.text.ClipboardManager is used. From Honeycomb on, a
     * ClipData is used, labelled with the your_code string. Both paths end with the same toast.
     */
    public void copyToClipboard(String textToCopy)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(textToCopy);
        }
        else
        {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getResources().getString(R.string.your_code), textToCopy);
            cm.setPrimaryClip(clip);
        }

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.your_code_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the supplicant state maps to DISCONNECTED; otherwise it returns the SSID
     * exactly as WifiInfo reports it.
     */
    public String getCurrentSsid()
    {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);  //wifi manager
        WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // connected wifi

        NetworkInfo.DetailedState wifiState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()); // get wifi state
        if (wifiState == NetworkInfo.DetailedState.DISCONNECTED)
        {
            return null;
        }

        return wifiInfo.getSSID();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // While either panel is open, the base class handles back. Otherwise the activity finishes
        // with the reverse slide animation.
        if (followCardsContainer.isOpen() || slidingContent.isOpen())
        {
            super.onBackPressed();
        }
        else
        {
            finish();
            overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_reverse);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_monzoon_wifi);

        connectButton = findViewById(R.id.connect_button);

        // Without extras, monZoonLoader stays null. No code is then shown, and startLogin sends a
        // null voucher.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
            monZoonLoader = ( (ApiLoader.MonZoonLoader) extras.getSerializable("info_wifi_loader") );
        }

        setBackToolbar();
        final TextView text_code = findViewById(R.id.text_code);

        // The code view keeps its layout text unless a loader with a non-null voucherCode arrived.
        if (monZoonLoader != null && monZoonLoader.voucherCode != null)
        {
            text_code.setText(monZoonLoader.voucherCode);
        }

        RelativeLayout ticket_layout = findViewById(R.id.ticket_layout);

        ticket_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tap copies whatever the code view currently shows, including its layout text
                // when no voucher was set.
                if (text_code != null && text_code.getText() != null)
                {
                    copyToClipboard(text_code.getText().toString());
                }
            }
        });

        // The connection check runs once per onCreate. The button's state is not refreshed when
        // the network changes later.
        checkWifiConnection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ExtraAngelMonzoonView");
    }

    /**
     * Sends monZoonLoader's voucher code to the login. Without a loader no voucher is sent, and the
     * login fails.
     */
    private void startLogin(IndeterminateProgressButton button)
    {
        // Target look of the progress morph: a gray bar, sized by resources, that animates from
        // white to the parking blue.
        int normalColor = getResources().getColor(R.color.mb_gray);
        int cornerRadius = (int) getResources().getDimension(R.dimen.mb_corner_radius_4);
        int width = (int) getResources().getDimension(R.dimen.mb_width_200);
        int height = (int) getResources().getDimension(R.dimen.mb_height_8);
        int mAnimationDuration = getResources().getInteger(R.integer.mb_animation);

        int fromColor = getResources().getColor(android.R.color.white);
        int toColor = getResources().getColor(R.color.parking_button_blue);
        int strokeColor = getResources().getColor(android.R.color.white);
        int strokeColorProgress = getResources().getColor(R.color.parking_button_blue);

        // Touch stays blocked until MorphErrorCodeRunnable, MorphErrorMessageRunnable or
        // RestoreSuccessTouchRunnable unblocks it, two seconds after the login callback.
        button.blockTouch(); // prevent user from clicking while button is in progress
        button.morphToProgress(normalColor, cornerRadius, width, height,
                mAnimationDuration, fromColor, toColor, strokeColor, strokeColorProgress);

        GvappDataManager.getInstance().loginMonzoon(monZoonLoader != null ? monZoonLoader.voucherCode : null, new MonZoonWifiLoginCallback(this, button));
    }

    private void checkWifiConnection()
    {
        // The answer can arrive off the main thread, so all view work is posted with
        // runOnUiThread.
        GvappDataManager.getInstance().isWalledGardenConnection(new GvappDataManager.InternetCheckCallback()
        {
            @Override
            public void isWalledGarden(boolean needLogin)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The SSID must equal wifi_ssid_compare_menu exactly. On any other
                        // network, or when disconnected, the button is hidden.
                        if (getCurrentSsid() != null && getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_compare_menu)))
                        {
                            connectButton.setVisibility(View.VISIBLE);
                            // Only this branch sets a click listener. When no login is needed, the
                            // button morphs straight to success and gets no listener here.
                            if (needLogin)
                            {
                                connectButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLogin(connectButton);
                                    }
                                });
                            } else
                            { // We have good interne. Morph to success
                                morphToSuccess(connectButton);
                                }
                        } else
                        { // Not connected to the expected network. Hide button
                            connectButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Morphs the button into a green square with a check icon. The square is mb_height_56 on each
     * side, with the same corner radius, and uses the mb_animation duration.
     */
    void morphToSuccess(final IndeterminateProgressButton btnMorph)
    {
        MorphingButton.Params squareDone = MorphingButton.Params.create()
                .duration(getResources().getInteger(R.integer.mb_animation))
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56))
                .width((int) getResources().getDimension(R.dimen.mb_height_56))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.mb_green))
                .colorPressed(getResources().getColor(R.color.mb_green_dark))
                .icon(R.drawable.ico_check);

        btnMorph.morph(squareDone);
    }

    /**
     * Turns the button into a red square with a reload icon. The click listener set in
     * checkWifiConnection is left in place, so tapping again retries the login.
     */
    final void morphToFailure(final IndeterminateProgressButton btnMorph, int duration)
    {
        // MorphErrorCodeRunnable and MorphErrorMessageRunnable both pass a 500 ms duration.
        MorphingButton.Params squareFail = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height_56))
                .width((int) getResources().getDimension(R.dimen.mb_height_56))
                .height((int) getResources().getDimension(R.dimen.mb_height_56))
                .color(getResources().getColor(R.color.mb_red))
                .colorPressed(getResources().getColor(R.color.mb_red_dark))
                .icon(R.drawable.ico_reload);

        btnMorph.morph(squareFail);
    }
}
