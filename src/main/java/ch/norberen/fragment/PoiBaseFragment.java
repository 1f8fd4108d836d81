package ch.norberen.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base class for the POI list fragments, which provide a title.
 *
 */

public abstract class PoiBaseFragment extends Fragment {
    /**
     * The default title is empty; each POI list overrides it with its own string resource.
     */
    public String getTitle(Context context){return "";}
}
