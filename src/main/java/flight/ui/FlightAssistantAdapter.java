/*
 * Renders each step of a FlightAssistantSteps sequence as a row with a title, an icon, an optional
 * subtitle and connector lines, and can highlight steps whose tags match a notification rule. A
 * caller sets the rule with setCurrentNotificationRule and then refreshes; getView animates and
 * tints each matching icon and schedules the rule to be cleared 15 seconds later. Refreshes go
 * through the parent list captured on the first getView call, not through the adapter's observers.
 */
package flight.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.flight.assistant.FlightAssistantSteps;

import ch.norberen.ui.NonScrollListView;

import com.zapek.android.gvamobile.R;

public class FlightAssistantAdapter
extends BaseAdapter
{
	private NonScrollListView listView;

	private FlightAssistantSteps steps;

	private Context context;

	private String notificationRule;

	public FlightAssistantAdapter(Context context, FlightAssistantSteps steps)
	{
		this.steps = steps;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return steps.getStepsCount();
	}

	@Override
	public Object getItem(int position)
	{
		return steps.getStep(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (listView == null)
		{
			// The parent is cast to NonScrollListView and kept so that notifyDataSetChanged can
			// call its refresh.
			listView = (NonScrollListView) parent;
		}

		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_assistant_item, null);
		}

		FlightAssistantSteps.Step step = (FlightAssistantSteps.Step) getItem(position);

		final ViewGroup geolocContainer = convertView.findViewById(R.id.flight_assistant_geoloc_container);
		final TextView geolocText = convertView.findViewById(R.id.flight_assistant_geoloc_text);
		final TextView text1 = convertView.findViewById(R.id.flight_assistant_text1);
		final ImageView icon = convertView.findViewById(R.id.flight_assistant_icon);
		final View lineTop = convertView.findViewById(R.id.flight_assistant_line_top);
		final View lineBottom = convertView.findViewById(R.id.flight_assistant_line_bottom);

		// A recycled row may still carry the previous step's animation, tint, hidden lines or
		// subtitle, so each of these is reset before binding.
		icon.clearAnimation();
		icon.clearColorFilter();

		lineTop.setVisibility(View.VISIBLE);
		lineBottom.setVisibility(View.VISIBLE);
		geolocContainer.setVisibility(View.GONE);

		// The title is parsed as HTML, so markup in it is rendered rather than shown as text.
		text1.setText(Html.fromHtml(step.title), TextView.BufferType.SPANNABLE);
		icon.setImageResource(step.icon);

		// A null subtitle and an empty subtitle both leave the subtitle container hidden.
		if (step.subtitle != null && !step.subtitle.equals(""))
		{
			geolocText.setText(step.subtitle);
			geolocContainer.setVisibility(View.VISIBLE);
		}

		// The first row drops its top connector and the last row its bottom one, so the line only
		// joins neighbouring steps.
		if (position == 0)
		{
			convertView.findViewById(R.id.flight_assistant_line_top).setVisibility(View.GONE);
		}
		else if (position == getCount() - 1)
		{
			convertView.findViewById(R.id.flight_assistant_line_bottom).setVisibility(View.GONE);
		}

		if (notificationRule != null && step.tags != null && step.tags.length > 0)
		{
			for (int i = 0; i < step.tags.length; i++)
			{
				// Only the first matching tag matters; the break stops the animation from being
				// loaded twice.
				if (step.tags[i].equals(notificationRule))
				{
					icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.assistant_icon));
					icon.setColorFilter(context.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
					break;
				}
			}

			// Clear the highlight after 15 seconds
			Handler handler = new Handler();
			// A Handler created without arguments uses the looper of the thread running getView,
			// so the reset runs there; clearing the rule and refreshing rebinds every row without
			// the highlight.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					notificationRule = null;
					notifyDataSetChanged();
				}
			}, 15000);
		}

		return convertView;
	}

	/**
	 * Overrides BaseAdapter's version without calling super; before the first getView call
	 * listView is null and nothing happens.
	 */
	public void notifyDataSetChanged()
	{
		// Refreshes the list directly instead of notifying the adapter's observers

		if (listView != null)
		{
			listView.refresh();
		}
	}

	public void setCurrentNotificationRule(String tag)
	{
		this.notificationRule = tag;
	}
}
