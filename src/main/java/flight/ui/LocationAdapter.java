/*
 * Shows a list of locations as text rows, each labelled with its localized area and floor joined
 * by a space.
 */
package flight.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.LocaleUtils;

import ch.norberen.data.pojo.PojoLocation;

import com.zapek.android.gvamobile.R;

import java.util.List;

public class LocationAdapter
	extends ArrayAdapter<String>
{
	private List<PojoLocation> locations;
	private Context context;

	public LocationAdapter(Context context, int resId, List<PojoLocation> locations)
	{
		// The base adapter gets no items, so getCount and getItem are overridden to read from
		// locations instead.
		super(context, resId);
		this.locations = locations;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return locations.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String item = getItem(position);
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row is reused as it is, and only its text is set again.
		if (convertView == null)
		{

			convertView = vi.inflate(R.layout.select_dialog_item, null);
		}
		TextView tv = convertView.findViewById(android.R.id.text1);
		tv.setText(item);

		return convertView;
	}

	@Override
	public String getItem(int position)
	{
		// getView calls this for each row's text, so the label is rebuilt from the location on
		// every bind.
		PojoLocation location = locations.get(position);
		String area = LocaleUtils.getTextFromArea(context, location.getArea());
		String floor = LocaleUtils.getTextFromFloor(context, location.getFloor());

		return area + " " + floor;
	}
}
