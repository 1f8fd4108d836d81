/*
 * Shows the contact, check-in, priority, description, website and handling-agent details of one
 * airline. The view model looks up that airline from the "arg_airline_id" intent extra.
 * bindAirline hides each section by default or by condition and reveals only those whose data is
 * present. The check-in section stays visible when either its internet link or its kiosk text is
 * visible. Tapping a phone number cuts it down to a dialable form and asks for confirmation before
 * opening a tel: URI.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import ch.norberen.aklibrary.utilities.AkUtilities;
import app.viewmodel.AirlineViewModel;

import ch.norberen.data.pojo.PojoAirline;

import com.zapek.android.gvamobile.R;

/**
 * Affiche les info des Airline extra
 */

public class ExtraAirlineDetailActivity extends Gvapp2Activity {
    private AirlineViewModel airlineViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_extra_airline_detail);

        if (!getIntent().hasExtra("arg_airline_id")) {
            finish();
        }
        super.setBackToolbar();
        this.airlineViewModel = ViewModelProviders.of(this).get(AirlineViewModel.class);
        // The id from the intent selects the record whose name becomes the screen title.
        final PojoAirline airline = airlineViewModel.getAirline(getIntent().getStringExtra("arg_airline_id"));
        setTitle(airline.getName());
        bindAirline(airline);

    }
    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ExtraAirlineDetailView");
    }


    private void bindAirline(final PojoAirline airline){

        final TextView airlineTelNum1 = findViewById(R.id.airlineTelNum1);
        final TextView airlineTelNum2 = findViewById(R.id.airlineTelNum2);
        final TextView airlineTelNum3 = findViewById(R.id.airlineTelNum3);
        final TextView airlineTelNum1Desc= findViewById(R.id.airlineTelNum1Desc);
        final TextView airlineTelNum2Desc = findViewById(R.id.airlineTelNum2Desc);
        final TextView airlineTelNum3Desc = findViewById(R.id.airlineTelNum3Desc);
        final RelativeLayout airlinePriorityInfo = findViewById(R.id.airlinePriorityInfo);
        final RelativeLayout airlineWebInfo = findViewById(R.id.airlineWebInfo);
        final RelativeLayout airlineDesciptionInfo = findViewById(R.id.airlineDesciptionInfo);
        final RelativeLayout airlineCheckInfo = findViewById(R.id.airlineCheckInfo);
        final RelativeLayout airlineTelInfo = findViewById(R.id.airlineTelInfo);
        final RelativeLayout airlineAgentInfo = findViewById(R.id.airlineAgentInfo);
        final TextView airlineAgent = findViewById(R.id.airlineAgent);
        final TextView airlineCheckInternet = findViewById(R.id.airlineCheckInternet);
        final TextView airlineBorneTexte = findViewById(R.id.airlineBorneTexte);
        final TextView airlineCheckTexte = findViewById(R.id.airlineCheckTexte);
        final TextView airlinePriorityTexte = findViewById(R.id.airlinePriorityTexte);
        final TextView airlineDesciptionTexte = findViewById(R.id.airlineDesciptionTexte);
        final TextView airlineWebLink = findViewById(R.id.airlineWebLink);
        // maj des champs :

        //phone

        airlineTelInfo.setVisibility(View.GONE);
        // All phone rows start hidden along with the phone section. Each number block below
        // reveals the section and its own row, so the section shows as soon as any one number
        // qualifies.
        airlineTelNum1.setVisibility(View.GONE);
        airlineTelNum1Desc.setVisibility(View.GONE);
        airlineTelNum2.setVisibility(View.GONE);
        airlineTelNum2Desc.setVisibility(View.GONE);
        airlineTelNum3.setVisibility(View.GONE);
        airlineTelNum3Desc.setVisibility(View.GONE);


        // A number or description counts only when longer than two characters. A description is
        // shown only under a number that is itself shown.
        if(airline.getPhone1().length()>2){
            airlineTelInfo.setVisibility(View.VISIBLE);
            airlineTelNum1.setVisibility(View.VISIBLE);
            airlineTelNum1.setText(airline.getPhone1());
            if(airline.getPhone1Desc().length()>2){
                airlineTelNum1Desc.setVisibility(View.VISIBLE);
                airlineTelNum1Desc.setText(airline.getPhone1Desc());
            }
        }

        if(airline.getPhone2().length()>2){
            airlineTelInfo.setVisibility(View.VISIBLE);
            airlineTelNum2.setVisibility(View.VISIBLE);
            airlineTelNum2.setText(airline.getPhone2());
            if(airline.getPhone2Desc().length()>2){
                airlineTelNum2Desc.setVisibility(View.VISIBLE);
                airlineTelNum2Desc.setText(airline.getPhone2Desc());
            }
        }

        if(airline.getPhone3().length()>2){
            airlineTelInfo.setVisibility(View.VISIBLE);
            airlineTelNum3.setVisibility(View.VISIBLE);
            airlineTelNum3.setText(airline.getPhone3());
            if(airline.getPhone3Desc().length()>2){
                airlineTelNum3Desc.setVisibility(View.VISIBLE);
                airlineTelNum3Desc.setText(airline.getPhone3Desc());
            }
        }

        // The early check-in text needs to be non-null and non-empty.
        if (airline.getCkearly()!= null && airline.getCkearly().length() > 0){
            airlineCheckTexte.setVisibility(View.VISIBLE);
            // Literal two-character backslash-n sequences become real line breaks using the
            // platform separator, and the text gets a leading dash.
            airlineCheckTexte.setText("- " + airline.getCkearly().replace("\\n", System.getProperty ("line.separator")));
        }
        else airlineCheckTexte.setVisibility(View.GONE);

        if (airline.getPlinfo()!= null && airline.getPlinfo().length() > 0){
            airlinePriorityInfo.setVisibility(View.VISIBLE);
            airlinePriorityTexte.setText(airline.getPlinfo());
        }
        else airlinePriorityInfo.setVisibility(View.GONE);

        if (airline.getDescription()!= null && airline.getDescription().length() > 0){
            airlineDesciptionInfo.setVisibility(View.VISIBLE);
            // From Android N the overload taking a mode is used, in compact mode; older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                airlineDesciptionTexte.setText(Html.fromHtml(airline.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                airlineDesciptionTexte.setText(Html.fromHtml(airline.getDescription()));
            }
            // LinkMovementMethod makes links in the rendered HTML clickable.
            airlineDesciptionTexte.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else airlineDesciptionInfo.setVisibility(View.GONE);
        // Unlike the checks above, only null hides the website; an empty string keeps the section
        // visible.
        if (airline.getWebsite()!= null){
            airlineWebInfo.setVisibility(View.VISIBLE);
            airlineWebLink.setText(airline.getWebsite());

        }
        else airlineWebInfo.setVisibility(View.GONE);

        // The kiosk check-in text is a fixed string resource, shown only when the flag is true.
        if (airline.getCkborne() == true){
            airlineBorneTexte.setVisibility(View.VISIBLE);
            airlineBorneTexte.setText(getResources().getString(R.string.express_text_check));
        }
        else airlineBorneTexte.setVisibility(View.GONE);


        airlineTelNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "+41 (0)22 123 45 67 (hotline)" first loses "(0)" and becomes "+41 22
                // 123 45 67 (hotline)". The second pattern then keeps only the leading run of
                // plus, digits and spaces, giving "+41 22 123 45 67 " with its trailing space.
                // Text with no plus sign passes the second step unchanged.
                String numero = airlineTelNum1.getText().toString().replaceAll("\\(0\\)", "");
                // We only want number "+XX YY ZZ ZZ ZZ"
                numero = numero.replaceAll("(\\+[0-9\\s]+).*","$1");
                // The cleaned number is used both as the dial target and as the name shown in the
                // confirmation title.
                confirmCall(numero, numero);
            }
        });
        // Same cleaning as the first number.
        airlineTelNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numero = airlineTelNum2.getText().toString().replaceAll("\\(0\\)", "");
                // We only want number "+XX YY ZZ ZZ ZZ"
                numero = numero.replaceAll("(\\+[0-9\\s]+).*","$1");
                confirmCall(numero, numero);
            }
        });
        airlineTelNum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numero = airlineTelNum3.getText().toString().replaceAll("\\(0\\)", "");
                // We only want number "+XX YY ZZ ZZ ZZ"
                numero = numero.replaceAll("(\\+[0-9\\s]+).*","$1");
                confirmCall(numero, numero);
            }
        });

        // The handling-agent section depends only on the value being non-null.
        if (airline.getHdl()!= null){
            airlineAgentInfo.setVisibility(View.VISIBLE);
            airlineAgent.setText(airline.getHdl());
        }
        else airlineAgentInfo.setVisibility(View.GONE);



        if (airline.getCkwebsite() != null && airline.getCkwebsite().length() > 0){
            airlineCheckInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the check-in URL in a viewer. Any exception from parsing or starting
                    // the activity is swallowed, so an unhandled link does nothing.
                    try {
                        // load web site
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(airline.getCkwebsite()));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        else airlineCheckInternet.setVisibility(View.GONE);

        // Must run after both the kiosk text and the internet link have their visibility set,
        // since it reads both to decide the check-in section.
        if(airlineCheckInternet.getVisibility() == View.GONE && airlineBorneTexte.getVisibility() == View.GONE){
            airlineCheckInfo.setVisibility(View.GONE);
        }
        else airlineCheckInfo.setVisibility(View.VISIBLE);


        String name = airline.getName().toLowerCase();
        if (name != null) {
            if (name.contains("easyjet")) {
            }
        }
    }

    /**
     * Shows a yes/no dialog titled with the formatted confirm string and the lower-cased name.
     * Only on confirmation is a tel: view intent started with the number.
     */
    private void confirmCall(String numero, String name) {

        final String finalnumero = numero;
        AkUtilities.confirmAction(this,
                String.format(getString(R.string.confirm_call_action_title), name.toLowerCase()),
                getString(R.string.confirm_call_action_yes),
                getString(R.string.confirm_call_action_no),
                new AkUtilities.OnActionConfirmed() {
                    @Override
                    public void OnActionConfirmed() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tel:" + finalnumero));
                        startActivity(intent);
                    }
                });

    }

}
