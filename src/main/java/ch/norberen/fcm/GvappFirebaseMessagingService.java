/*
 * Receives Firebase Cloud Messaging data messages and turns them into system notifications.
 * onMessageReceived reads the data map. Category "urgent" shows an alert notification that opens
 * AlertActivity with the title and news text. Any other message that carries an id refreshes
 * flights through GvappDataManager, then shows a flight notification that opens
 * FlightDetailActivity. Both notification builders pick a sound from a list whose first entry
 * depends on the Christmas preference, create a channel on Android O and later, and post under
 * notification id 1, so each new notification replaces the one shown before. onNewToken stores the
 * new token, registers it and resends the followed flights.
 */
package ch.norberen.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import app.util.AppConstants;
import app.util.LocaleUtils;
import ch.norberen.data.GvappDataManager;
import ch.norberen.fragment.AlertFragment;
import ch.norberen.gvapp.AlertActivity;
import ch.norberen.gvapp.FlightDetailActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GvappFirebaseMessagingService extends FirebaseMessagingService
{

	/**
	 * Create and show a simple notification containing the received FCM message.
	 */
	private void showFlightNotification(String id, String rule, String text)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		//Object of Bundle
		Bundle bundle = new Bundle();

		//Put flight id
		bundle.putLong("flight_id", Long.valueOf(id));

		//Intent
		Intent intent = new Intent(this, FlightDetailActivity.class);
		intent.putExtras(bundle);

		String channel_name = getResources().getString(R.string.channel_name);
		String channel_description = getResources().getString(R.string.channel_description);

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the add
		// below would throw on it.
		List<String> sounds = new ArrayList<>(Arrays.asList(AppConstants.notificationSounds));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Slot 0 is filled here, so a stored pref_notif_sound of 0 picks the Christmas or default
		// sound. Values 1 and up pick AppConstants.notificationSounds shifted by one, e.g. 1
		// selects its first entry.
		if(sharedPref.getBoolean(getApplicationContext().getResources().getString(R.string.pref_xmass_activated), false))
		{
			sounds.add(0, "notify_avion_xmas");
		}
		else
		{
			sounds.add(0,"notify_avion_0");
		}

		// Since android Oreo notification channel is needed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel id and the visible name are both the channel_name string, and the
			// builder below must use that same id. On O and later the channel's sound governs
			// playback.
			NotificationChannel channel = new NotificationChannel(channel_name, channel_description, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(channel_description);

			channel.setSound(Uri.parse("android.resource://" +  this.getPackageName() + "/raw/" +  sounds.get(sharedPref.getInt("pref_notif_sound", 0))), null );
			notificationManager.createNotificationChannel(channel);
		}

		PendingIntent pendingIntent;
		// From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is used
		// there; older releases use FLAG_ONE_SHOT. FLAG_UPDATE_CURRENT replaces the extras of a
		// pending intent that already exists with request code 0, so the newest flight id is the
		// one opened.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
		{
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_name)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_stat_gcm_25)
				.setContentTitle(getString(ch.norberen.aklibrary.R.string.app_name));

		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText(text);

		notificationBuilder.setStyle(bigText);
		// The builder's sound only applies below Android O, where no channel exists.
		notificationBuilder.setSound(Uri.parse("android.resource://" +  this.getPackageName() + "/raw/" +  sounds.get(sharedPref.getInt("pref_notif_sound", 0))));
		notificationBuilder.setContentText(text);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		notificationBuilder.setContentIntent(pendingIntent);

		// Id 1 is shared with urgent notifications, so a flight notification replaces an urgent
		// one and the other way round.
		notificationManager.notify(1, notificationBuilder.build());
	}

	/**
	 * Create and show an urgent notification containing the received FCM message.
	 */
	private void showUrgentNotification(String title, String alert_title, String alert_msg)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		//Object of Bundle
		Bundle bundle = new Bundle();

		//Put Strings
		bundle.putString(AlertFragment.titleArgKey, alert_title);
		bundle.putString(AlertFragment.newsArgKey, alert_msg);

		//Intent
		Intent intent = new Intent(this, AlertActivity.class);
		intent.putExtras(bundle);
		// CLEAR_TOP with SINGLE_TOP reuses an AlertActivity already on top of the task, delivering
		// the intent to it instead of starting a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("urgent", true);

		String channel_name = getResources().getString(R.string.channel_urgent_name);
		String channel_description = getResources().getString(R.string.channel_urgent_description);

		List<String> sounds = new ArrayList<>(Arrays.asList(AppConstants.notificationSounds));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		if(sharedPref.getBoolean(getApplicationContext().getResources().getString(R.string.pref_xmass_activated), false))
		{
			sounds.add(0, "notify_avion_xmas");
		}
		else
		{
			sounds.add(0,"notify_avion_0");
		}

		// Since android Oreo notification channel is needed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Uses its own channel id with IMPORTANCE_HIGH, so urgent alerts can pop up over other
			// apps while flight alerts keep default importance.
			NotificationChannel channel = new NotificationChannel(channel_name, channel_description, NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription(channel_description);

			channel.setSound(Uri.parse("android.resource://" +  this.getPackageName() + "/raw/" +  sounds.get(sharedPref.getInt("pref_notif_sound", 0))), null );
			notificationManager.createNotificationChannel(channel);
		}

		PendingIntent pendingIntent;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
		{
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_name)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_stat_gcm_25)
				.setContentTitle(title);

		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		// The visible text is the alert title; the news body travels only in the intent extras.
		bigText.bigText(alert_title);

		notificationBuilder.setStyle(bigText);
		notificationBuilder.setSound(Uri.parse("android.resource://" +  this.getPackageName() + "/raw/" +  sounds.get(sharedPref.getInt("pref_notif_sound", 0))));
		notificationBuilder.setContentText(alert_title);
		// PRIORITY_MAX plays the role of channel importance below Android O.
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notificationBuilder.setContentIntent(pendingIntent);

		notificationManager.notify(1, notificationBuilder.build());
	}

	/**
	 * Only the data payload is read. A missing category falls into the flight branch.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{

		Map<String, String> dataMap = remoteMessage.getData();

		String category = dataMap.get("category");

		if(category != null && category.equals("urgent"))
		{
			String title = dataMap.get("title");
			String alert_title = dataMap.get("text");
			String alert_msg = dataMap.get("news");

			showUrgentNotification(title, alert_title, alert_msg);
		}
		else
		{
			String id = dataMap.get("id");
			String rule = dataMap.get("rule");
			// text in current language (with fallback English)
			String text = dataMap.get(LocaleUtils.getCurrentLanguage());
			if(text == null)
			{
				text = dataMap.get("en");
			}

			// A non-urgent message without an id shows nothing and triggers no refresh.
			if(id != null)
			{
				// make sure that Data Manager is setup
				GvappDataManager.setup(this);
				// refresh the flights
				GvappDataManager.getInstance().refreshFlight(true);
				showFlightNotification(id, rule, text);
			}
		}
	}

	/**
	 * Order matters: setup comes first so getInstance has a manager, and the token is stored
	 * before the register and follow calls that come after it.
	 */
	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);

		GvappDataManager.setup(this);
		GvappDataManager.getInstance().setFirebaseToken(token);
		GvappDataManager.getInstance().registerFCMToken();
		GvappDataManager.getInstance().sendAllFollowedFlights();
	}

}
