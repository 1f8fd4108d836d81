package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.utils.VMECategoryDao;
import com.renlevex.visiomoveessential.utils.VMEPlaceDao;
import com.renlevex.visiomoveessential.utils.VMEPoiDao;

/**
 * Signal emitted to notify all modules when data for
 * PlaceModule is loaded.
 * 
 */
@Signal(name = "PlaceDataLoaded")
public class VMEPlaceDataLoadedSignal extends AbstractSignal
{
    /**
     * Reference of the category DAO object
     */
    public VMECategoryDao mCategoryDao;

    /**
     * Reference of the place DAO object
     */
    public VMEPlaceDao mPlaceDao;

    /**
     * Reference of the poi DAO object
     */
    public VMEPoiDao mPoiDao;

    /**
     * Signal constructor
     */
    public VMEPlaceDataLoadedSignal(VMEPlaceDao placeDao, VMECategoryDao categoryDao, VMEPoiDao poiDao)
    {
        // The parameter order (place, category, poi) differs from the field order. Callers must
        // pass the DAOs in this order. The references are shared, not copied.
        super();
        mPlaceDao = placeDao;
        mCategoryDao = categoryDao;
        mPoiDao = poiDao;
    }
}
