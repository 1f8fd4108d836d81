// Stand-in for the indoor-map SDK's interface of a view component.
package com.renlevex.visiomoveessential.utils;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public interface VMEViewInterface {

    int getViewID();

    boolean onKeyHandler(View view, int keyCode, KeyEvent event);

    void addView(ViewGroup viewGroup, RelativeLayout.LayoutParams params);

    void removeView(ViewGroup viewGroup);
}
