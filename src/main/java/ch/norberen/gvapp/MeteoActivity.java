/*
 * Builds the weather screen from the WeatherViewModel's list and rebuilds it each time the
 * observed data changes. The first entry fills the fixed today views through showToday. Each later
 * entry is inflated as a day row by addDayView, given a shade from a fixed palette and appended to
 * meteo_list_days. The scroll view takes the last row's shade, so the background under the list
 * continues it.
 */
package ch.norberen.gvapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.LocaleUtils;
import app.viewmodel.WeatherViewModel;

import ch.norberen.data.pojo.PojoWeather;

import com.zapek.android.gvamobile.R;

import timber.log.Timber;

import java.util.Calendar;
import java.util.List;

public class MeteoActivity extends MainGvapp2Activity
{
    private WeatherViewModel meteoViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_meteo);
        setTitle(getString(R.string.title_meteo).toUpperCase());

        // One shade per day row. Entry i of the list (counting from 1) uses colors[i - 1], so the
        // list can hold at most seven entries: today plus six days.
        final String[] colors = new String[] {
                "#217db6",
                "#267ab1",
                "#2e77ac",
                "#2e71a3",
                "#2b6997",
                "#2e678d"
        };

        final View scrollView = findViewById(R.id.meteo_scroll_view);

        meteoViewModel = ViewModelProviders.of(this).get(WeatherViewModel.class);
        meteoViewModel.getMeteoData().observe(this, new Observer<List<PojoWeather>>()
        {
            @Override
            public void onChanged(List<PojoWeather> pojoWeathers)
            {
                LinearLayout meteo_list_days = findViewById(R.id.meteo_list_days);
                // The observer fires on every data change; clearing first keeps rows from an
                // earlier list from piling up under the new ones.
                meteo_list_days.removeAllViews();

                int len = pojoWeathers.size();
                for (int i = 0; i < len; i++)
                {
                    // Index 0 is today and fills the fixed header views, not a row.
                    if (i == 0)
                    {
                        showToday(pojoWeathers.get(0));
                    }
                    else
                    {
                        int backgroundColor = Color.parseColor(colors[i - 1]);
                        // Only the row at i == 1 shows the min and max arrows.
                        addDayView(pojoWeathers.get(i), backgroundColor, i == 1);

                        // With three entries the last row is i = 2, so the scroll view gets
                        // colors[1] and the space below the list matches that row.
                        if (i == len -1)
                        {
                            scrollView.setBackgroundColor(backgroundColor);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "MeteoView");
    }

    private void showToday(PojoWeather pojoWeather)
    {
        Timber.i("Adding view to meteo list");

        ImageView img = this.findViewById(R.id.meteo_today_img);
        TextView temp = this.findViewById(R.id.meteo_today_temp);

        // img_code is used as an index into the ico_meteo array resource. The TypedArray is
        // recycled as soon as the drawable has been read.
        TypedArray icons = this.getResources().obtainTypedArray(R.array.ico_meteo);
        img.setImageDrawable(icons.getDrawable(pojoWeather.getImg_code()));
        icons.recycle();

        // Today's icon is tinted orange, while day rows are tinted white.
        img.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
        temp.setText(pojoWeather.getTemp() + "°");
    }

    private void addDayView(PojoWeather pojoWeather, int backgroundColor, boolean isfirst)
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row is attached only by the addView at the end of this
        // method.
        View meteoDayView = inflater.inflate(R.layout.list_meteo_day, null);
        meteoDayView.setBackgroundColor(backgroundColor);
        ImageView img = meteoDayView.findViewById(R.id.meteo_today_img);
        TextView dayDate = meteoDayView.findViewById(R.id.meteo_today_date);
        TextView tempMin = meteoDayView.findViewById(R.id.meteo_today_temp_min);
        TextView tempMax = meteoDayView.findViewById(R.id.meteo_today_temp_max);

        // The arrow views are shown only when isfirst is set; in every other row they keep their
        // layout visibility.
        if (isfirst)
        {
            View tempMinImg =  meteoDayView.findViewById(R.id.meteo_arrow_min);
            View tempMaxImg =  meteoDayView.findViewById(R.id.meteo_arrow_max);
            tempMinImg.setVisibility(View.VISIBLE);
            tempMaxImg.setVisibility(View.VISIBLE);
        }

        TypedArray icons = this.getResources().obtainTypedArray(R.array.ico_meteo);
        Drawable icon = icons.getDrawable(pojoWeather.getImg_code());
        icons.recycle();

        img.setImageDrawable(icon);

        Calendar cal = Calendar.getInstance();
        cal.setTime(pojoWeather.getDate());

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed to LocaleUtils
        // unchanged. The first letter of the result is then upper-cased, so mon would become Mon.
        String dayStr = LocaleUtils.getShortDay(cal.get(Calendar.DAY_OF_WEEK));
        dayStr = dayStr.substring(0, 1).toUpperCase() + dayStr.substring(1);

        // Calendar.MONTH is zero-based (0 for January) and is passed unchanged to
        // LocaleUtils.getMonth. The text reads like Mon 5 followed by the month name.
        String date = dayStr + " " + cal.get(Calendar.DAY_OF_MONTH) + " " +
                LocaleUtils.getMonth((cal.get(Calendar.MONTH)));

        dayDate.setText(date);
        tempMin.setText(pojoWeather.getTemp_min() + "°");
        tempMax.setText(pojoWeather.getTemp_max() + "°");

        img.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

        // Rows are appended in call order, so the on-screen order follows the list order.
        LinearLayout mainLinearLayout = findViewById(R.id.meteo_list_days);
        mainLinearLayout.addView(meteoDayView);
    }
}
