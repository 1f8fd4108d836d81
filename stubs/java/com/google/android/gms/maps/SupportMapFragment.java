// Stand-in for Google Maps' map fragment: a fragment whose plain view draws a pale ground with the
// map's markers (a pin, its title and snippet) at the centre, where the camera is; the map is ready
// at once. getMapAsync calls back on the main thread, as the library does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onMapReady(map);
            if (getView() != null) {
                getView().invalidate();
            }
        });
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 234, 226));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            for (Marker marker : map.getMarkers()) {
                paint.setColor(Color.rgb(219, 68, 55));
                canvas.drawCircle(x, y - 12 * density, 8 * density, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(14 * density);
                canvas.drawText(String.valueOf(marker.getTitle()), x, y + 12 * density, paint);
                paint.setTextSize(12 * density);
                canvas.drawText(String.valueOf(marker.getSnippet()), x, y + 28 * density, paint);
            }
        }
    }
}
