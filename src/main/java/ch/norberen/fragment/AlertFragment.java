/*
 * Shows an alert title and message text. The factory methods put both strings into the argument
 * bundle. onCreateView inflates the layout and keeps the title, text and close views.
 * onActivityCreated runs after the view exists; it copies the arguments into the text views and
 * makes the close container act like the back key, while its super call adds the ZoomableFragment
 * click catcher first.
 */
package ch.norberen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.norberen.data.ApiLoader;

import com.zapek.android.gvamobile.R;

/**
 * Fragment to display the alerts messages.
 *
 */

public class AlertFragment extends ZoomableFragment{
    /**
     * Argument keys
     */
    public static String titleArgKey = "arg_alert_message_title";
    public static String newsArgKey = "arg_alert_message_news";

    private TextView titleView;
    private TextView newsView;

    // Close button container
    private View closeContainer;

    /**
     * Factory method to create a new instance of the Fragment.
     *
     * @param alertLoader loader containing the data we want to display
     *
     * @return The new AlertFragment
     * */
    public static AlertFragment newInstance(ApiLoader.AlertLoader alertLoader) {
        // Both strings go under the class keys that onActivityCreated reads back, and a null field
        // is still stored under its key.
        Bundle args = new Bundle();
        args.putString(titleArgKey,alertLoader.titre);
        args.putString(newsArgKey,alertLoader.news);
        // Create the Fragment
        AlertFragment alertFragment = new AlertFragment();
        alertFragment.setArguments(args);
        return alertFragment;
    }

    /**
     * The given bundle should use titleArgKey and newsArgKey, and a key it lacks just leaves that
     * text view as inflated.
     */
    public static AlertFragment newInstance(Bundle args) {
        // Create the Fragment
        AlertFragment alertFragment = new AlertFragment();
        alertFragment.setArguments(args);
        return alertFragment;
    }

    public AlertFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By now onCreateView has run, so titleView, newsView and closeContainer are set and can
        // be filled without null checks.
        super.onActivityCreated(savedInstanceState);

        //get Bundle parameters
        if (getArguments() != null){
            // Each key is checked on its own, so a bundle holding only the title still sets the
            // title.
            if (getArguments().containsKey(titleArgKey)){
                titleView.setText(getArguments().getString(titleArgKey));
            }
            if (getArguments().containsKey(newsArgKey)){
                newsView.setText(getArguments().getString(newsArgKey));
            }
        }


        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling, exactly as a press of the
                // back key would.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        // Mapping views
        closeContainer = view.findViewById(R.id.alert_close_container);
        titleView = view.findViewById(R.id.alert_title);
        newsView = view.findViewById(R.id.alert_text);

        return view;
    }
}
