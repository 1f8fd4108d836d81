/*
 * Shows one flight's details and lets the user follow or unfollow it. The flight id travels from
 * newInstance through the fragment arguments into onCreate, and onActivityCreated hands it to
 * FlightDetailViewModel. Each emitted flight goes through bindFlight, then updateFlight, then
 * renderFlight, which fills the views. A change in connectivity calls renderFlight again. Toggling
 * the follow switch runs onFollowToggled, then a notification check, then followOrUnfollow, which
 * asks the view model to follow or unfollow. On success it plays animateOut to reach the compact
 * assistant layout, or showDetails to return to the full layout. The shared fields followState,
 * cloudsRunning and hostTweenManager tie these steps together.
 */
package ch.norberen.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.listener.OnFlightUnfollowedListener;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoSecurity;
import ch.norberen.gvapp.AroundMeActivity;
import ch.norberen.gvapp.Gvapp2Activity;
import ch.norberen.gvapp.MapActivity;
import ch.norberen.gvapp.SlidingMenuActivity;
import ch.norberen.gvapp.TransportsActivity;
import ch.norberen.ui.NonScrollListView;
import ch.norberen.ui.TextViewTweenAccessor;
import ch.norberen.ui.ViewTweenAccessor;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.enums.Position;
import com.zapek.android.gvamobile.R;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import app.dialog.list.DialogAction;
import app.dialog.list.MaterialDialog;

import app.flight.assistant.FlightAssistantSteps;
import app.livedata.NetworkState;
import flight.ui.FlightAssistantAdapter;
import app.util.LocaleUtils;
import app.util.NotificationListener;
import app.util.NotificationUtils;
import ch.norberen.ui.AkSwipeUpContent;
import app.viewmodel.FlightDetailViewModel;

import io.realm.RealmList;

import timber.log.Timber;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FlightDetailFragment extends ZoomableFragment
{
    private View header;
    private TextView flightIdentity;
    private TextView headerCodes;
    private TextView aircraftRegistration;
    private NonScrollListView assistantList;

	private TextView fromCode;
	private TextView fromCity;
	private TextView toCode;
	private TextView toCity;
	private TextView carouselInfo;
	private TextView carouselDispo;
	private TextView checkinInfo;
	private TextView terminalInfo;
	private TextView checkinDispo;
	private TextView gateInfo;
	private TextView gateDispo;
	private TextView company;

	private TextView flightStatus;
	private TextView tomorrowFrom;
	private TextView tomorrowTo;
	private TextView planeType;
	private TextView timeInfo;
	private ViewGroup followInfoButton;

	private TextView hourFromPublic;
	private TextView hourToPublic;
	private TextView hourToScheduled;
	private TextView hourFromScheduled;

	private RelativeLayout companyInfo;

	private RelativeLayout welcomeButton;
	private ImageView welcomeImage;

	private ScrollView scrollView;
	private View separator1;
	private View notificationsBox;
	private FrameLayout cloudsContainer;

	private ImageView cloud1;
	private ImageView cloud2;
	/**
	 * Display width in pixels, read in onActivityCreated. The cloud tweens use it as the gap
	 * between the two clouds. animateOut uses it as the distance that slides the empennage out of
	 * view.
	 */
	private int screenWidth;
	/**
	 * Shared tween manager taken from the host activity. It stays null when the host is not a
	 * SlidingMenuActivity.
	 */
	private TweenManager hostTweenManager;

	/**
	 * Set only in onCreate from the arguments. It is 0 when the key is absent and null when there
	 * are no arguments at all.
	 */
	private Long flightId;
	private SwitchCompat followSwitch;
	private FlightDetailViewModel viewModel;
	private FlightAssistantSteps assistantData;
	private FlightAssistantAdapter assistantAdapter;
	private ViewFlipper headerFlipper;
	private ImageView planeIcon;
	private FrameLayout empannageContainer;
	private ImageView empannage;
	private
    View closeContainer;

	private
    LinearLayout checkinButton;
	private
    LinearLayout gateButton;
	private
    LinearLayout carouselButton;
	private
    LinearLayout termButton;

	/**
	 * When non-null, showAssistantList applies it to the next adapter it builds and then clears
	 * it, so it is used only once.
	 */
	private String pendingRule;
    /**
     * Guards startCloudsAnimation and stopCloudsAnimation so the cloud tweens are never started
     * twice or stopped when not running.
     */
    private volatile boolean cloudsRunning = false;
	/**
	 * 0 means the full detail layout for an unfollowed flight, and 1 means the compact layout with
	 * the assistant list. The gate and check-in taps and the notificationsBox rule in renderFlight
	 * all read it.
	 */
	private int followState = 0;
    private FirebaseAnalytics analytics;

    private View practicalSeparator;
    private View practicalSeparator2;
    private View shareContainer;

    /**
     * putLong unboxes flightId, so a null argument throws NullPointerException here rather than
     * later in onCreate.
     */
    public static FlightDetailFragment newInstance(Long flightId) {
        FlightDetailFragment flightDetailFragment = new FlightDetailFragment();

        // Supply arguments to newly created fragment
        Bundle args = new Bundle();
        args.putLong("arg_flight_id", flightId);
        flightDetailFragment.setArguments(args);

        return flightDetailFragment;
	}

    /**
     * Offers two choices for a map id. Item 0 opens MapActivity showing the place, and item 1
     * opens AroundMeActivity to route to it. Both use FLAG_ACTIVITY_CLEAR_TOP. getActivity() must
     * be non-null when this is called and when an item is tapped.
     */
    public void createMapDialog(final String mapId){

        CharSequence[] aryCharSequences=new CharSequence[]{
                getActivity().getString(R.string.poi_show_on_map),
                getActivity().getString(R.string.poi_route_on_map)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.MyDialogTheme);
        builder.setItems(aryCharSequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item==0){
                    Intent intentActivity = new Intent(getActivity() , MapActivity.class);
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentActivity.putExtra("poi_map_id", mapId);
                    getActivity().startActivity(intentActivity);
                } else        if (item==1){
                    Intent intentActivity = new Intent(getActivity() , AroundMeActivity.class);
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentActivity.putExtra("goto_from_poi_map_id", mapId);
                    getActivity().startActivity(intentActivity);
                }


            }
        });
        AlertDialog alert = builder.create();
        // A transparent window background lets the dialog theme draw the list without the default
        // dialog frame behind it.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.setCancelable(true);

        // Window.requestFeature must run before the dialog's content is installed, which show()
        // does, so this has to stay before show().
        alert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

	public Long getFlightID() {
		return flightId;
	}
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // From Lollipop on, the header is padded by the status bar height so its content sits
        // below the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            header.setPadding(0, AkSwipeUpContent.getStatusBarHeight(getActivity()), 0, 0);
        }

        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;


		// Only a SlidingMenuActivity host supplies a tween manager. In any other host
		// hostTweenManager stays null, and showDetails and animateOut skip their tweens.
		if (getActivity() instanceof SlidingMenuActivity) {
			hostTweenManager = ((SlidingMenuActivity)getActivity()).getTweenManager();

			// These accessors let Tween.to resolve SIZE, SCROLL_X, SCROLL_Y, ALPHA and TEXT_SIZE
			// on View and TextView targets. Registration is static in the tween engine.
			Tween.registerAccessor(View.class, new ViewTweenAccessor());
			Tween.registerAccessor(TextView.class, new TextViewTweenAccessor());
		}

		closeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		viewModel = ViewModelProviders.of(this).get(FlightDetailViewModel.class);

		// The preferences and id are handed over before any of the view model's observables are
		// read below.
		viewModel.setFLightData(
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()),
                flightId);


		// Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
		// Each flight emission rebinds the whole screen and registers the POI observers again.
		viewModel.getFlightObservable().observe(getViewLifecycleOwner(), new Observer<PojoFlight>() {
			@Override
			public void onChanged(PojoFlight flight) {
				bindFlight(flight);
				observeFlightPois();
			}
		});

		viewModel.getConnectionInfo().observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
			@Override
			public void onChanged(NetworkState networkState) {
				// Re-renders only once a flight has been loaded. Before that, bindFlight renders
				// the first flight itself and reads the current connectivity through updateFlight.
				if (networkState != null && viewModel.getFlightObservable() != null && viewModel.getFlightObservable().getValue() != null) {
					renderFlight(viewModel.getFlightObservable().getValue(), networkState.getIsConnected().booleanValue());
				}
			}
		});

	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flightId = getArguments().getLong("arg_flight_id", 0);
        }
    }

    /**
     * Only inflates the layout and caches view references. Listeners that need flight data are
     * attached later in bindFlight and renderFlight.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_flight, container, false);

		scrollView = v.findViewById(R.id.flight_detail_scroll_view);
		assistantList = v.findViewById(R.id.flight_detail_assistant_list);
		companyInfo = v.findViewById(R.id.flight_detail_company_info);
		separator1 = v.findViewById(R.id.flight_detail_separator1);
		notificationsBox = v.findViewById(R.id.detailNotificationsBox);
		cloudsContainer = v.findViewById(R.id.flight_detail_clouds_container);
		cloud1 = v.findViewById(R.id.flight_detail_cloud_1);
		cloud2 = v.findViewById(R.id.flight_detail_cloud_2);
		header = v.findViewById(R.id.flight_detail_header);
		closeContainer = v.findViewById(R.id.flight_detail_close_container);
		flightIdentity = v.findViewById(R.id.detailFlightIdentity);
		headerCodes = v.findViewById(R.id.flight_detail_header_codes);
		headerFlipper = v.findViewById(R.id.flight_detail_header_flipper);

		fromCode = v.findViewById(R.id.detailFromCode);
		toCode = v.findViewById(R.id.detailToCode);
		fromCity = v.findViewById(R.id.detailFromCity);
		toCity = v.findViewById(R.id.detailToCity);

		planeIcon = v.findViewById(R.id.detailIcoPlane);

		checkinButton = v.findViewById(R.id.detailCheckin);
		gateButton = v.findViewById(R.id.detailGate);
		carouselButton = v.findViewById(R.id.detailCarousel);
		termButton = v.findViewById(R.id.detailTerm);

		checkinInfo = v.findViewById(R.id.detailCheckinInfo);
		terminalInfo= v.findViewById(R.id.detailTermInfo);

		checkinDispo = v.findViewById(R.id.detailCheckinDispo);

		gateInfo = v.findViewById(R.id.detailGateInfo);
		gateDispo = v.findViewById(R.id.detailGateDispo);
		carouselInfo = v.findViewById(R.id.detailCarouselInfo);
		carouselDispo = v.findViewById(R.id.detailCarouselDispo);


        practicalSeparator = v.findViewById(R.id.defailtFlightPracticalInfoSeparator);
        practicalSeparator2 = v.findViewById(R.id.defailtFlightPracticalInfoSeparator2);

		company = v.findViewById(R.id.detailCompany);
		planeType = v.findViewById(R.id.detailPlaneType);
		empannage = v.findViewById(R.id.detailEmpannage);
		empannageContainer = v.findViewById(R.id.detailEmpannageContainer);
		tomorrowFrom = v.findViewById(R.id.detailFlightTomorrowFrom);
		tomorrowTo = v.findViewById(R.id.detailFlightTomorrowTo);
		hourToScheduled = v.findViewById(R.id.detailHourToScheduled);
		hourToPublic = v.findViewById(R.id.detailHourToPublic);
		hourFromScheduled = v.findViewById(R.id.detailHourFromScheduled);
		hourFromPublic = v.findViewById(R.id.detailHourFromPublic);
		flightStatus = v.findViewById(R.id.detailFlightStatus);
		followInfoButton = v.findViewById(R.id.detail_follow_info_button);
		timeInfo = v.findViewById(R.id.flight_detail_header_time_info);
		shareContainer = v.findViewById(R.id.flight_detail_share_container);
        aircraftRegistration = v.findViewById(R.id.detailAircraftRegistration);
        welcomeButton = v.findViewById(R.id.button_welcome);
		welcomeImage = v.findViewById(R.id.img_welcome);
		followSwitch = v.findViewById(R.id.detailFollowButton);



        return v;
    }


	// region Animations

	public void startCloudsAnimation() {
		// Returns early when the clouds are already moving or the views were not found, so
		// repeated calls from bindFlight and showDetails never stack duplicate tweens.
		if (cloudsRunning || cloud1 == null || cloud2 == null) {
			return;
		}

		cloudsRunning = true;

		// Cloud1
		cloud1.scrollTo(0, 0);
		// The clouds start one screen width apart and both scroll by one width over 20 units, then
		// repeat forever. With screenWidth 1080, cloud1 goes from 0 to -1080 while cloud2 goes
		// from 1080 to 0, so one enters as the other leaves.
		cloud2.scrollTo(screenWidth, 0);

		Tween tween = Tween.to(cloud1, ViewTweenAccessor.SCROLL_X, 20.0f);
		tween.target(-screenWidth);
		tween.ease(Linear.INOUT);
		// A repeat count of -1 makes the tween loop forever with no delay between cycles. Only
		// stopCloudsAnimation's killTarget ends it.
		tween.repeat(-1, 0);
		tween.start(hostTweenManager);

		// Cloud2
		tween = Tween.to(cloud2, ViewTweenAccessor.SCROLL_X, 20.0f);
		tween.target(0);
		tween.ease(Linear.INOUT);
		tween.repeat(-1, 0);
		tween.start(hostTweenManager);
	}

	public void startHeaderFlipping() {
		if (headerFlipper != null) {
			headerFlipper.startFlipping();
		}
	}

	/**
	 * Does the reverse of startCloudsAnimation: it kills both loops and puts the clouds back at
	 * their start offsets. A later start then begins from a clean position.
	 */
	public void stopCloudsAnimation() {
		if (!cloudsRunning) {
			return;
		}

		cloudsRunning = false;
		hostTweenManager.killTarget(cloud1);
		hostTweenManager.killTarget(cloud2);

		cloud1.scrollTo(0, 0);
		cloud2.scrollTo(screenWidth, 0);
	}

	public void stopHeaderFlipping() {
		if (headerFlipper != null) {
			headerFlipper.stopFlipping();
		}
	}

	/**
	 * Returns to the full layout after an unfollow. followState is reset to 0 even when there is
	 * no animation, so gate and check-in taps prompt to follow again. Sizes grow back to their
	 * full values: separators 30, plane icon 70, airport codes 75 and info texts 38. animateOut
	 * shrinks them to 10, 52, 50 and 24.
	 */
	private void showDetails(boolean animate) {

		followState = 0;

		// Without animation, a tween manager or an attached activity, only the state flag changes
		// and the views keep their current sizes.
		if (!animate ||
			hostTweenManager == null ||
			getActivity() == null) {
            return;
        }
		Tween t;
		scrollView.scrollTo(0, 0);

		// Reveal some views
		companyInfo.setVisibility(View.VISIBLE);

		assistantList.setVisibility(View.GONE);

		t = Tween.to(company, TextViewTweenAccessor.ALPHA, 1.0f);
		t.target(1.0f);
		t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
		t.start(hostTweenManager);

		t = Tween.to(planeType, TextViewTweenAccessor.ALPHA, 1.0f);
		t.target(1.0f);
		t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
		t.start(hostTweenManager);

		t = Tween.to(separator1, ViewTweenAccessor.SIZE, 1.0f);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 30));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

        t = Tween.to(notificationsBox, ViewTweenAccessor.SIZE, 1.0f);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 30));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(cloudsContainer, ViewTweenAccessor.SCROLL_Y, 1.0f);
		t.target(0);
		t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
		t.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Only the COMPLETE event matters. The list is detached only once the clouds have
				// scrolled back, so it is hidden when the header reappears.
				if (type == TweenCallback.COMPLETE) {
					assistantList.setVisibility(View.GONE);
					assistantList.setAdapter(null);

					// Actually start the animation
					empannageContainer.scrollTo(-empannageContainer.getWidth(), 0);
					Tween t = Tween.to(empannageContainer, ViewTweenAccessor.SCROLL_X, 1.0f);
					t.target(0);
					t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
					t.start(hostTweenManager);

					startCloudsAnimation();

					 // The switch was disabled in onFollowToggled. It is re-enabled 2000 ms after
					 // the reveal finishes, and until then FollowSwitchListener ignores every
					 // change.
					 new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    followSwitch.setEnabled(true);
                                }
                            }, 2000);
				}
			}
		});

		t.start(hostTweenManager);

		float bigTextSize = LocaleUtils.getSizeInPixels(getActivity(), 75);
		// Animate
		t = Tween.to(planeIcon, ViewTweenAccessor.SIZE, 1.0f);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 70));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(fromCode, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(bigTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(toCode, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(bigTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);


		float smallTextSize = LocaleUtils.getSizeInPixels(getActivity(), 38);

		t = Tween.to(carouselInfo, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(gateInfo, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(checkinInfo, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(terminalInfo, TextViewTweenAccessor.TEXT_SIZE, 1.0f);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);
	}
	//endregion

	private void bindFlight(PojoFlight flight) {
		assistantData = new FlightAssistantSteps(getActivity(), flight);

		// Parks cloud2 at its start offset, one screen width away, matching startCloudsAnimation.
		cloud2.scrollTo(screenWidth, 0);

		// On the first bind the switch listener is not attached yet, so this setChecked starts no
		// follow request. On later binds the listener ignores it while the switch is disabled.
		followSwitch.setChecked(viewModel.currentFlightIsFollowed());

		// Unfollowed flights get the full layout with moving clouds. Followed flights show the
		// assistant list at once, and progress 0 skips the per-item entry animation.
		if (!viewModel.currentFlightIsFollowed()) {
			followState = 0;
			startCloudsAnimation();
		}
		else {
			followState = 1;
			showAssistantList(0f);
		}

		shareContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (flight != null) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

					// The share text is filled with a link built from the device language code and
					// the flight id.
					String message = String.format(getString(R.string.flight_share_message), "http://www.airport-app.example/" + Locale.getDefault().getLanguage() + "/flight/" + flight.getFlight_id());
					sendIntent.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(sendIntent, getString(R.string.flight_detail_share)));
				}
			}
		});

		followInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(R.string.flight_notifications_on);
                builder.content(R.string.flight_notifications_info);
                builder.positiveText(R.string.ok);
                builder.backgroundColorRes(android.R.color.white);
                builder.titleColorRes(android.R.color.black);
                builder.contentColorRes(android.R.color.black);
                builder.show();
			}
		});
		// Register event listeners
		followSwitch.setOnCheckedChangeListener(new FollowSwitchListener());


		assistantList.setOnItemClickListener(new NonScrollListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// An item with no map id does nothing. The id "transports" opens the transports
				// screen, and any other id goes to the map or route dialog.
				FlightAssistantSteps.Step step = (FlightAssistantSteps.Step)assistantAdapter.getItem(position);

                String mapId = step.mapId;
                if (mapId==null){
                    return;
                }
                else if (mapId.equals("transports")){
                    Intent intentActivity = new Intent(getActivity() , TransportsActivity.class);
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intentActivity);
                }
                else{
                    createMapDialog(step.mapId);
                }

			}
		});

		// Rendering runs last, after every listener is in place, so the views it reveals are
		// already wired.
		updateFlight(flight);
	}

	/**
	 * Uses the latest network state when one exists. Otherwise it assumes a connection, so the
	 * header takes the status color instead of the offline gray.
	 */
	private void updateFlight(PojoFlight flight) {
		if (viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null) {
			renderFlight(flight, viewModel.getConnectionInfo().getValue().getIsConnected().booleanValue());
		} else {
			renderFlight(flight, true);
		}
	}

	/**
	 * Fills every field from the flight. The departure branch shows the home airport as origin
	 * with gate and check-in. The arrival branch shows the origin airport with the carousel.
	 * Returns at once for a null flight or a detached fragment.
	 */
	private void renderFlight(PojoFlight flight, boolean isNetwork) {

		if (flight == null || getActivity() == null)
			return;

		Date now = new Date();

        // Lower case with spaces removed: "Next Info" becomes
        // "nextinfo". Every status check below compares against that form.
        String normalizedStatus = flight.getFlight_status().toLowerCase().replace(" ", "");

		// In the full layout only, the notifications box is hidden for cancelled, diverted or
		// flying flights. In the followed layout it stays as it is.
		if (followState == 0 && (
                    normalizedStatus.equals("cancelled") ||
                            normalizedStatus.equals("diverted") ||
                            normalizedStatus.equals("flying"))) {
            notificationsBox.setVisibility(View.GONE);
        }

        // These statuses hide the countdown first. The branches below only show it again when
        // their own status checks pass.
        if (normalizedStatus.equals("cancelled") ||
                normalizedStatus.equals("nextinfo") ||
                normalizedStatus.equals("arrived") ||
                normalizedStatus.equals("departed")
                ) {
            timeInfo.setVisibility(View.GONE);
        }

		// Header
		int statusColor;

        // Offline, the header turns gray whatever the status is, as a cue that the data may be
        // stale.
        if (isNetwork) {
             statusColor = flight.getStatusColor(getActivity());
            header.setBackgroundColor(statusColor);
        } else {
            header.setBackgroundColor(getActivity().getResources().getColor(R.color.no_network_gray));
        }

		flightIdentity.setText(flight.getDisplayed_flight_identity());

		// Spaces between the codes become " - ", so "AB12 CD34" displays as "AB12 - CD34".
		if (flight.getDisplayed_master_flight_codes() != null) {
			headerCodes.setVisibility(View.VISIBLE);
			headerCodes.setText(flight.getDisplayed_master_flight_codes().replace(" ", " - "));
		} else {
			headerCodes.setVisibility(View.GONE);
		}

		planeType.setText(flight.getAircraft());
		company.setText(flight.getCompany());
        aircraftRegistration.setText(flight.getAircraft_registration());

		// The company name picks a drawable by name. It is lowercased, any name containing one
		// carrier keyword collapses to that keyword, and spaces are removed. For example, "Blue
		// Sky Air" looks up flight_details_empennage_blueskyair.
		String companyName = flight.getCompany() == null ? "" : flight.getCompany().toLowerCase();
		companyName = companyName != null && companyName.contains("easyjet") ? "easyjet" : companyName;
		int empennageId = getResources().getIdentifier("flight_details_empennage_" + companyName.replace(" ", ""), "drawable", getActivity().getPackageName());

		// getIdentifier returns 0 when no such drawable exists. The empennage then keeps whatever
		// image it already had.
		if (empennageId != 0)
			empannage.setImageResource(empennageId);

		// The welcome button appears only for a non-empty URL. The view event is logged on every
		// render that shows it.
		if (flight.getWelcome_url() != null && flight.getWelcome_url().length() > 0) {
			welcomeButton.setVisibility(View.VISIBLE);


			if (getActivity() != null) {
                analytics.logEvent("v_GVAWelcome", null);
                // Tint welcome icon
				int color = getActivity().getResources().getColor(R.color.colorPrimary);
				welcomeImage.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
			}

			welcomeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					analytics.logEvent("c_GVAWelcome", null);
					openWelcomePage(flight.getWelcome_url());
				}
			});
		}

		// Departure: the carousel is hidden and the origin is the home airport with its localized
		// city name.
		if (flight.getDeparture_bool()) {
			carouselButton.setVisibility(View.GONE);

			planeIcon.setImageResource(R.drawable.ico_flight_details_departure);
			fromCode.setText("GVA");
			fromCity.setText(getString(R.string.geneva));
			toCode.setText(flight.getAirport_code_destination());
			toCity.setText(flight.getAirport_city());

			// An empty or missing gate shows the placeholder view instead of the gate number.
			// Check-in desks below follow the same rule.
			if (flight.getGate() == null || flight.getGate().equals("")) {
				gateInfo.setVisibility(View.GONE);
				gateDispo.setVisibility(View.VISIBLE);
			}
			else {
				gateInfo.setText(flight.getGate());
				gateInfo.setVisibility(View.VISIBLE);
				gateDispo.setVisibility(View.GONE);
			}

			if (flight.getCheckin_desks() == null || flight.getCheckin_desks().equals("")) {
				checkinInfo.setVisibility(View.GONE);
				checkinDispo.setVisibility(View.VISIBLE);
			}
			else {
				checkinInfo.setText(flight.getCheckin_desks());
				checkinInfo.setVisibility(View.VISIBLE);
				checkinDispo.setVisibility(View.GONE);
			}
			// A departure that is not today shows the next-day marker by the origin time.
			if (!flight.isToday()) {
				tomorrowFrom.setVisibility(View.VISIBLE);
			}
			else {
				tomorrowFrom.setVisibility(View.GONE);
			}

			// With a public time, the origin shows "scheduled » public", such as "10:15 » 10:40".
			// Otherwise only the scheduled time appears, and it stands in as publicDate for the
			// arrival estimate below.
			Date publicDate = flight.getPublic_departure();
			if (publicDate != null) {
				hourFromScheduled.setText(DateFormat.format("HH:mm", flight.getScheduled_departure()) + " » ");
				hourFromPublic.setText(DateFormat.format("HH:mm", flight.getPublic_departure()));
			}
			else {
				hourFromPublic.setText(DateFormat.format("HH:mm", flight.getScheduled_departure()));
				publicDate = flight.getScheduled_departure();
			}

			if (flight.getEstimated_boarding() != null &&
				    !normalizedStatus.equals("departed") &&
					!normalizedStatus.equals("flying") &&
					!normalizedStatus.equals("cancelled") &&
					!normalizedStatus.equals("nextinfo"))
			{
				// Milliseconds until boarding become whole minutes through integer division. For
				// example, 150000 ms gives 2, which formatDuration turns into "2 " plus the short
				// minute unit. A zero or negative result hides the countdown.
				long diff = flight.getEstimated_boarding().getTime() - now.getTime();
                diff = Math.round(diff / (60 * 1000));
				if (diff > 0) {
					timeInfo.setVisibility(View.VISIBLE);

					String info = String.format(getString(R.string.flight_time_info_departure), formatDuration((int)diff));
					timeInfo.setText(info);
				}
				else {
					timeInfo.setVisibility(View.GONE);
				}
			}
			else {
				timeInfo.setVisibility(View.GONE);
			}

			// Estimated arrival is the departure time plus the flight duration, shown in the
			// default time zone. For example, 10:40 plus 95 minutes shows "12:15". With no
			// duration, the destination time is left unchanged.
			if (publicDate != null && flight.getFlight_duration_minuts() > 0) {

				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(publicDate.getTime() + (flight.getFlight_duration_minuts() * 60 * 1000));
				hourToPublic.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			}

			// Before following, a tap asks the user to follow. After following, it opens the map
			// dialog for the first location of the gate POI, and does nothing while that POI has
			// not loaded.
			gateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (followState == 0) {
						showFollowDialog(R.string.flight_follow_dialog_gate);
					}
        			else {
						if (viewModel != null && viewModel.getGatePOIObservable() != null) {
							PojoPoi poi = viewModel.getGatePOIObservable().getValue();
							if (poi != null) {
								RealmList<PojoLocation> locations = poi.getLocations();
								if (locations != null && locations.size() >= 1) {
									String mapId = locations.get(0).getMap_id();
									if (getActivity() != null)
        								createMapDialog(mapId);
								}
							}
						}
					}
				}
			});

			checkinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (followState == 0) {
						showFollowDialog(R.string.flight_follow_dialog_checkin);
					}
        			else {
						if (viewModel != null && viewModel.getDeskPOIObservable() != null) {
							PojoPoi poi = viewModel.getDeskPOIObservable().getValue();
							if (poi != null) {
								RealmList<PojoLocation> locations = poi.getLocations();
								if (locations != null && locations.size() >= 1) {
									String mapId = locations.get(0).getMap_id();
									if (getActivity() != null)
										createMapDialog(mapId);
								}
							}
						}
					}
				}
			});

			// Terminal 1 or no terminal hides the terminal separator. Any other terminal hides the
			// carousel, gives check-in and gate weight 1 each, and shows the terminal name.
			if ( flight.getTerminal() == null || flight.getTerminal().contentEquals("1")) {
				practicalSeparator2.setVisibility(View.GONE);
			}
			else {
				carouselButton.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)checkinButton.getLayoutParams();
				params.weight = 1.0f;
				checkinButton.setLayoutParams(params);


				params = (LinearLayout.LayoutParams)gateButton.getLayoutParams();
				params.weight = 1.0f;
				gateButton.setLayoutParams(params);

				practicalSeparator2.setVisibility(View.VISIBLE);
				terminalInfo.setText(flight.getTerminal());
			}



		}
		else {
			// Arrival: gate, check-in and their separator are hidden, and the destination is the
			// home airport.
			checkinButton.setVisibility(View.GONE);
			gateButton.setVisibility(View.GONE);
			practicalSeparator.setVisibility(View.GONE);

			fromCode.setText(flight.getAirport_code());
			fromCity.setText(flight.getAirport_city());
			toCode.setText("GVA");
			toCity.setText(getString(R.string.geneva));

			// getCarousel must be non-null here because equals is called on it. A number shows as
			// "N° " plus the value, and an empty string shows the placeholder view.
			if (!flight.getCarousel().equals("")) {
				carouselInfo.setText("N° " + flight.getCarousel());
				carouselInfo.setVisibility(View.VISIBLE);
				carouselDispo.setVisibility(View.GONE);			}
			else {
				carouselInfo.setVisibility(View.GONE);
				carouselDispo.setVisibility(View.VISIBLE);
			}

			if (!flight.isToday()) {
				tomorrowTo.setVisibility(View.VISIBLE);
			}
			else {
				tomorrowTo.setVisibility(View.GONE);
			}

			Date publicDate = flight.getPublic_arrival();
			if (publicDate != null) {
				hourToScheduled.setText(DateFormat.format("HH:mm", flight.getScheduled_arrival()) + " » ");
				hourToPublic.setText(DateFormat.format("HH:mm", flight.getPublic_arrival()));
			}
			else {
				hourToPublic.setText(DateFormat.format("HH:mm", flight.getScheduled_arrival()));
				publicDate = flight.getScheduled_arrival();
			}

			if (!normalizedStatus.equals("cancelled") &&
                    !normalizedStatus.equals("nextinfo") &&
					!normalizedStatus.equals("arrived"))
			{
				// Counts down to publicDate, which is the public arrival or the scheduled arrival.
				// Minutes are computed as in the departure branch, and zero or fewer hide the
				// countdown.
				long diff = publicDate.getTime() - now.getTime();
				diff = Math.round(diff / (60 * 1000));
				if (diff > 0) {
					timeInfo.setVisibility(View.VISIBLE);

					String info = String.format(getString(R.string.flight_time_info_arrival), formatDuration((int)diff));
					timeInfo.setText(info);
				}
				else {
					timeInfo.setVisibility(View.GONE);
				}
			}
			else {
				timeInfo.setVisibility(View.GONE);
			}

			Calendar c = null;

			// The origin time comes from the previous airport's departure when known. Otherwise it
			// is the arrival minus the duration: for 14:30 and 90 minutes it shows "13:00". With
			// neither, the origin time keeps its earlier text.
			if (flight.getDeparture_from_previous_airport() != null) {
				try {
					Date d = flight.getDeparture_from_previous_airport();
					c = Calendar.getInstance();
					c.setTime(d);
				}
				catch (Exception e) {
					Timber.e(e, "Unable to create calendar");
				}
			}
			else if (publicDate != null && flight.getFlight_duration_minuts() > 0) {
				c = Calendar.getInstance();
				c.setTimeInMillis(publicDate.getTime() - (flight.getFlight_duration_minuts() * 60 * 1000));
			}

			if (c != null) {
				hourFromPublic.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			}

			// For terminals other than 1, the carousel and terminal buttons each get weight 1.5.
			if ( flight.getTerminal() == null || flight.getTerminal().contentEquals("1")) {
                practicalSeparator2.setVisibility(View.GONE);
			}
			else {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)carouselButton.getLayoutParams();
				p.weight = 1.5f;
				carouselButton.setLayoutParams(p);

				p = (LinearLayout.LayoutParams)termButton.getLayoutParams();
				p.weight = 1.5f;
				termButton.setLayoutParams(p);

                practicalSeparator2.setVisibility(View.VISIBLE);
				terminalInfo.setText(flight.getTerminal());
			}

		}

		flightStatus.setText(flight.getFlightStatusText(getActivity()));

		// Flipping restarts on every render. startHeaderFlipping and stopHeaderFlipping give
		// outside callers the same control.
		headerFlipper.startFlipping();

	}

	/**
	 * From 60 minutes on, the result is hours, the short hour unit, then two-digit minutes.
	 * Integer division floors minutes / 60 before Math.ceil, so 125 gives hours 2 and remainder 5,
	 * shown as "2" plus the unit plus "05". Below 60 it is minutes plus the short minute unit,
	 * such as "45 min".
	 */
	private String formatDuration(int minutes) {
		String diff;
		if (minutes > 59) {

			int hours = (int) Math.ceil(minutes / 60);
			diff = String.format("%d%s%02d", hours, getString(R.string.hour_short), (minutes - (hours * 60)));
		}
		else {
			diff = minutes + " " + getString(R.string.min_short);
		}
		return diff;
	}

	/**
	 * Disables the switch first. FollowSwitchListener then ignores every programmatic setChecked
	 * until the request finishes and a later step re-enables it.
	 */
	private void onFollowToggled(boolean checked) {

		if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    followSwitch.setEnabled(false);
                }
            });
        }

		if (checked) {

			// Following needs notifications. When they are off, the switch is reset to unchecked
			// while still disabled, so the reset starts no new request, and only then is it
			// enabled again.
			NotificationUtils.checkNotificationEnabled(getActivity(), new NotificationListener() {
				@Override
				public void onNotificationDisabled() {

					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								followSwitch.setChecked(false);
								followSwitch.setEnabled(true);
							}
						});
					}
				}

				@Override
				public void onNotificationEnabled() {
					followOrUnfollow(true);
				}
			});
		}
		else {
			followOrUnfollow(false);
		}

	}

	/**
	 * Collapses the detail view into the followed layout. progress is passed as the duration
	 * argument to every tween here. It also decides in showAssistantList whether the list items
	 * animate.
	 */
	private void animateOut(final float progress) {



		// followState becomes 1 even without a tween manager, so gate and check-in taps open the
		// maps right away.
		followState = 1;
    	if (hostTweenManager == null)
    		return;

		Tween t;

		// From Honeycomb on, company and plane type fade out. Older versions hide them at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			t = Tween.to(company, TextViewTweenAccessor.ALPHA, progress);
			t.target(0.0f);
			t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
			t.start(hostTweenManager);

			t = Tween.to(planeType, TextViewTweenAccessor.ALPHA, progress);
			t.target(0.0f);
			t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
			t.start(hostTweenManager);
		}
		else {
			companyInfo.setVisibility(View.GONE);
			planeType.setVisibility(View.GONE);
		}

		// Hide details
		t = Tween.to(separator1, ViewTweenAccessor.SIZE, progress);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 10));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);
		t = Tween.to(notificationsBox, ViewTweenAccessor.SIZE, progress);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 10));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(empannageContainer, ViewTweenAccessor.SCROLL_X, progress);
		t.target(screenWidth);
		t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
		t.start(hostTweenManager);

		// The clouds scroll up by their own height. When that finishes, the loop stops, company
		// info is hidden and the assistant list appears with the same progress. The switch is
		// re-enabled 2000 ms later.
		t = Tween.to(cloudsContainer, ViewTweenAccessor.SCROLL_Y, progress);
		t.target(-cloudsContainer.getHeight());
		t.ease(aurelienribon.tweenengine.equations.Cubic.IN);
		t.setCallback(new TweenCallback() {
			@Override public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {

					if (getActivity() == null)
						return;

					stopCloudsAnimation();
					companyInfo.setVisibility(View.GONE);

					// Show the assistant list
					showAssistantList(progress);
                 new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    followSwitch.setEnabled(true);
                                }
                            }, 2000);
				}
			}
		});
		t.start(hostTweenManager);

		// Compact sizes: airport codes 50, plane icon 52 and info texts 24, against 75, 70 and 38
		// in showDetails.
		float bigTextSize = LocaleUtils.getSizeInPixels(getActivity(), 50);
		// Animate
		t = Tween.to(planeIcon, ViewTweenAccessor.SIZE, progress);
		t.target(LocaleUtils.getSizeInPixels(getActivity(), 52));
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(fromCode, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(bigTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(toCode, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(bigTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		float smallTextSize = LocaleUtils.getSizeInPixels(getActivity(), 24);

		t = Tween.to(carouselInfo, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(gateInfo, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(checkinInfo, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

		t = Tween.to(terminalInfo, TextViewTweenAccessor.TEXT_SIZE, progress);
		t.target(smallTextSize);
		t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
		t.start(hostTweenManager);

	}

	/**
	 * Prompt shown when gate or check-in is tapped before following. OK starts the same path as
	 * checking the switch, and "no thanks" or cancelling leaves everything as it is.
	 */
	private void showFollowDialog(int resId) {

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

		builder.title(resId);
		builder.positiveText(R.string.ok);
		builder.negativeText(R.string.no_thanks);
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				onFollowToggled(true);
			}
		});

		builder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {

			}
		});

		builder.cancelable(true);
		builder.backgroundColorRes(android.R.color.white);
		builder.titleColorRes(android.R.color.black);
		builder.contentColorRes(android.R.color.black);
		builder.show();
	}

	/**
	 * Sends the follow or unfollow request through the view model. Each outcome either moves the
	 * layout or puts the switch back, then re-enables it. Results may arrive off the UI thread, so
	 * the views are only touched inside runOnUiThread, and only while attached.
	 */
	private void followOrUnfollow(boolean checked) {
		if (checked) {
            analytics.logEvent("follow_flight",null);
			viewModel.followFlight(new OnFlightFollowedListener() {
				@Override
				public void OnFlightFollowed(int result) {

					if (getActivity() == null)
						return;

					// Success checks the switch while it is still disabled, so no second request
					// starts, and animateOut(1f) collapses the view over 1 unit.
					if (result == OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_OK) {

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                followSwitch.setChecked(true);
                                animateOut(1f);
							}
						});


					}
					else if (result == OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_TOO_MANY_FLIGHTS) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								followSwitch.setChecked(false);
								followSwitch.setEnabled(true);

								((Gvapp2Activity)getActivity()).setErrorFollowDialog(R.string.too_many_flisght_title, R.string.flight_notifications_too_many_flights);
							}
						});
					}
					else {
						// Any other failure reverts the switch. The no-network dialog appears only
						// when the latest network state says disconnected. With no known state,
						// the switch is reverted without a message.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								followSwitch.setChecked(false);
								followSwitch.setEnabled(true);

								if (viewModel != null && viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null && !viewModel.getConnectionInfo().getValue().getIsConnected()) {
									((Gvapp2Activity)getActivity()).setErrorFollowDialog(R.string.no_network_title, R.string.no_network_text_follow);
								}
							}
						});
					}
				}
			});
		} else {

			// A successful unfollow restores the full layout with animation. A failed one
			// re-checks the switch, using the same network rule as a failed follow.
			viewModel.unFollowFlight(new OnFlightUnfollowedListener() {
				@Override
				public void OnFlightUnfollowed(boolean unfollowed) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (unfollowed) {
									showDetails(true);
								} else {
									if (getActivity() != null) {
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												followSwitch.setChecked(true);
												followSwitch.setEnabled(true);

												if (viewModel != null && viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null && !viewModel.getConnectionInfo().getValue().getIsConnected()) {
													((Gvapp2Activity)getActivity()).setErrorFollowDialog(R.string.no_network_title, R.string.no_network_text_follow);

												}

											}
										});
									}
								}

							}
						});
					}
				}
			});
		}
	}

	/**
	 * Fires for user taps and for programmatic setChecked calls that change the state. While a
	 * request runs the switch is disabled, so its reverts start no new request.
	 */
	private class FollowSwitchListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.isEnabled())
				onFollowToggled(isChecked);
		}
	}

	/**
	 * Feeds desk, security and gate data into assistantData whenever it arrives, ignoring null
	 * values. The observers read the field when they run, so they update the steps built by the
	 * latest bindFlight. Each flight emission calls this again and registers new observer
	 * instances with the fragment as owner.
	 */
	private void observeFlightPois() {

		if (viewModel.getDeskPOIObservable() != null) {
			viewModel.getDeskPOIObservable().observe(this, new Observer<PojoPoi>() {
				@Override
				public void onChanged(PojoPoi poi) {
					if(poi != null)
						assistantData.setPoiDesk(poi);
				}
			});
		}

		if (viewModel.getSecuritybservable() != null) {
			viewModel.getSecuritybservable().observe(this, new Observer<PojoSecurity>() {
				@Override
				public void onChanged(PojoSecurity security) {
					if(security != null)
						assistantData.setSecurityInfo(security);
				}
			});
		}

		if (viewModel.getGatePOIObservable() != null) {
			viewModel.getGatePOIObservable().observe(this, new Observer<PojoPoi>() {
				@Override
				public void onChanged(PojoPoi poi) {
					if (poi != null)
						assistantData.setPoiGate(poi);
				}
			});
		}

	}

	/**
	 * Builds a new adapter from the current assistantData and shows the list. A positive progress
	 * staggers each visible row's slide-up over about 500 ms. With 4 rows, the offsets are 0, 125,
	 * 250 and 375 ms. Zero progress shows the list at once.
	 */
	private void showAssistantList(final float progress) {

		assistantList.setAlpha(1f);
		assistantAdapter = new FlightAssistantAdapter(getActivity(), assistantData);
		assistantList.setAdapter(assistantAdapter);

		if (pendingRule != null) {
			assistantAdapter.setCurrentNotificationRule(pendingRule);
			pendingRule = null;
		}

        if (progress > 0) {
            assistantList.setVisibility(View.VISIBLE);

            // With no visible rows the loop body never runs, so the division by childCount is
            // never reached.
            int childCount = assistantList.getChildCount();

            for (int i = 0; i < childCount; i++) {

                Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_up);

                final View child = assistantList.getChildAt(i);
                // Each row must contain flight_assistant_icon. The icon stays transparent through
                // the slide-up, and once the row settles it fades in over progress units.
                final View icon = child.findViewById(R.id.flight_assistant_icon);
                icon.setAlpha(0);
                an.setStartOffset((500 / childCount) * i);

                an.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        child.clearAnimation();
                        icon.setAlpha(0);

                        Tween t = Tween.to(icon, ViewTweenAccessor.ALPHA, progress);
                        t.target(100.0f);
                        t.ease(aurelienribon.tweenengine.equations.Cubic.INOUT);
                        t.start(hostTweenManager);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                child.startAnimation(an);
            }
        }
        else {
            assistantList.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Opens the welcome URL in an in-app browser styled with the primary colors and the named
	 * fonts, with the progress bar at the top of the page. It does nothing when the fragment is
	 * detached.
	 */
	private void openWelcomePage(String welcomeUrl){
		if (getActivity() != null) {
			FinestWebView.Builder builder = new FinestWebView.Builder(getActivity());
			builder.iconDefaultColorRes(android.R.color.white);
			builder.showIconBack(true);
			builder.setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down);
			builder.titleColorRes(android.R.color.white);
			builder.urlColorRes(android.R.color.white);
			builder.stringResRefresh(R.string.gva_refresh);
			builder.toolbarColor(getResources().getColor(R.color.colorPrimary));
			builder.statusBarColorRes(R.color.colorPrimaryDark);
			builder.stringResShareVia(R.string.gva_share);
			builder.showSwipeRefreshLayout(false);

			builder.stringResCopyLink(R.string.gva_copy_link);
			builder.stringResOpenWith(R.string.gva_open_with);
			builder.titleFont("universcom47lightcondensed");
			builder.urlFont("universcom57condensed");
			builder.showProgressBar(true);
			builder.progressBarColor(getResources().getColor(R.color.colorPrimary));
			builder.progressBarPosition(Position.TOP_OF_WEBVIEW);
			builder.progressBarHeight(22);
			builder.titleDefault(getActivity().getString(R.string.title_webview_gva_welcome));
			builder.show(welcomeUrl);
		}
	}

}
