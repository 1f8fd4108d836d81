package com.renlevex.visiomoveessential.interfaces;

import android.net.Uri;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.model.VMECategory;
import com.renlevex.visiomoveessential.model.VMEPlace;
import com.renlevex.visiomoveessential.model.VMEPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The <code>VMEPlaceInterface</code> interface groups various methods related
 * to point features, a.k.a places.
 *
 * @visibility public
 * @threading This interface is thread-safe.
 */

public interface VMEPlaceInterface {

    /**
     * This method adds a new place to the default place layer.
     *
     * @param placeID  the identifier of the place to add. Note that a place
     *                 with the same identifier must not exist already.
     * @param pinImage the Uri of the pin image.
     * @param data     the place associated data.
     * @param position the place position.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @remarks addPlace can take Uri objects that represent custom resources
     * (used for example in case you want to display VMEDrawablePin objects). In
     * that case, the Uri should be computed with something like
     * mark0Uri = Uri.parse("android.resource://" +
     * getPackageName() + "/drawable/my_place_mark");
     * Note that the extension of the file pointed to by the Uri should be .png.
     * @see VMEPlaceInterface#setPlaceData(String, JSONObject) setPlaceData
     * @see VMEPlaceInterface#getPlace(String) getPlace
     * @see VMEPlaceInterface#removePlace(String) removePlace
     */
    boolean addPlace(String placeID, Uri pinImage, JSONObject data, VMEPosition position);

    /**
     * This method adds a new place to the default place layer.
     * @param pinImage the Uri of the pin image.
     */
    boolean addPlace(String placeID, Uri pinImage, JSONObject data, VMEPosition position,
            VMEPlaceSize size, VMEPlaceAnchorMode anchorMode,
            VMEPlaceAltitudeMode altitudeMode, VMEPlaceDisplayMode displayMode,
            VMEPlaceOrientation orientation,
            VMEPlaceVisibilityRamp visibilityRamp);

    /**
     * This method replaces the data associated to a given place.
     *
     * @param placeID the identifier of the place for which associated data
     *                should be replaced.
     * @param data    the place associated data.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @see VMEPlaceInterface#addPlace(String, Uri, JSONObject, VMEPosition) addPlace
     * @see VMEPlaceInterface#getPlace(String) getPlace
     */
    boolean setPlaceData(String placeID, JSONObject data);

    /**
     * This method sets or updates the color of a place, disregarding
     * colors defined by elements of place.data OR in pin images. This is done
     * by default since the JSON Path defined by place.data.colorPath is not
     * set. Please set this path to enable pin images color customization.
     * <p>
     * <p>
     * The places default color can then be reset using resetPlaceColor().
     * </p>
     *
     * @param placeID the identifier of the place for which the color should
     *                be setted.
     * @param color   the place color
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#resetPlaceColor(String) resetPlaceColor
     */
    public boolean setPlaceColor(String placeID, int color);

    /**
     * This method sets or updates the color of several places, disregarding
     * colors defined by elements of place.data OR in pin images. This is done
     * by default since the JSON Path defined by place.data.colorPath is not
     * set. Please set this path to enable pin images color customization.
     * <p>
     * <p>
     * The places default color can then be reset using resetPlaceColor().
     * </p>
     *
     * @param colorDictionary a dictionary that maps place identifiers to colors
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#resetPlaceColor(List) resetPlaceColor
     */
    public boolean setPlaceColor(Map<String, Integer> colorDictionary);

    /**
     * This method resets the color of a place, so that the color given by the
     * pin image is used. The method is useless if the place color was not
     * previously set with setPlaceColor.
     *
     * @param placeID the identifier of the place for which the color should
     *                be reset.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#setPlaceColor(String, int) setPlaceColor
     * @see VMEPlaceInterface#resetPlaceColor(List) resetPlaceColor
     */
    public boolean resetPlaceColor(String placeID);

    /**
     * This method resets the color of several places, so that the color given by the
     * pin image is used. The method is useless if the places color was not
     * previously set with setPlaceColor.
     *
     * @param placeIDArray the array of place identifiers to reset.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#setPlaceColor(Map) setPlaceColor
     * @see VMEPlaceInterface#setPlaceColor(String, int) setPlaceColor
     */
    public boolean resetPlaceColor(List<String> placeIDArray);

    /**
     * This method modifies the position of a place in the default place layer.
     *
     * @param placeID     the identifier of the place whose position is to be
     *                    changed.
     * @param newPosition the new position.
     * @param animated    whether the change is animated.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#getPlacePosition(String) getPlacePosition
     */
    boolean setPlacePosition(String placeID, VMEPosition newPosition, boolean animated);

    /**
     * This method changes the size of a place in the default place layer.
     * The size defines the relative size of a place to its normal size.
     *
     * @param placeID  the identifier of the place whose size is to be
     *                 changed.
     * @param newSize  the new size.
     * @param animated whether the change is animated.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     */
    public boolean setPlaceSize(String placeID, VMEPlaceSize newSize, boolean animated);

    /**
     * The VMEPlaceAnchorMode type defines how to anchor a place relatively to place
     * position: TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft,
     * BottomCenter, BottomRight.
     */
    public enum VMEPlaceAnchorMode {
        /**
         * The nine anchors run top row first, each row left to right, so ordinal() follows reading
         * order; inserting or reordering constants shifts every later ordinal.
         */
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        CENTER_LEFT,
        CENTER,
        CENTER_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }

    /**
     * The VMEPlaceAltitudeMode type defines how a place altitude is interpreted:
     * absolutely or relatively to ground level. This information is useful
     * depending on the original format your places elevation is defined.
     */
    public enum VMEPlaceAltitudeMode {
        RELATIVE,
        ABSOLUTE
    }

    /**
     * The VMEPlaceDisplayMode type defines a place display modes: Overlay in
     * context of current 3D view, or Inlay in context of 2D floormap.
     */
    public enum VMEPlaceDisplayMode {
        INLAY,
        OVERLAY
    }

    /**
     * The VMEPlaceSize class defines size properties of an entity.
     */
    public class VMEPlaceSize {
        /**
         * Both fields are public and mutable, and nothing checks their range; a zero or negative
         * scale is stored as given.
         */
        public float mScale;
        public float mConstantSizeDistance;

        /**
         * Leaves mConstantSizeDistance at 0, the same as calling the two-argument form with 0.
         */
        public VMEPlaceSize(float scale) {
            mScale = scale;
            mConstantSizeDistance = 0;
        }

        public VMEPlaceSize(float scale, float constantSizeDistance) {
            mScale = scale;
            mConstantSizeDistance = constantSizeDistance;
        }
    }

    /**
     * The VMEPlaceOrientation class defines orientation properties of an entity.
     */
    public class VMEPlaceOrientation {

        /**
         * Package-private, so code outside this package cannot subclass; callers there get
         * instances only through the three static factories below.
         */
        VMEPlaceOrientation() {
        }

        /**
         * Stores heading unchanged in a VMEPlaceOrientationFixed; no range or unit normalisation
         * is applied here.
         */
        public static VMEPlaceOrientation newPlaceOrientationFixed(float heading) {
            return new VMEPlaceOrientationFixed(heading);
        }

        /**
         * Facing and Flat carry no fields, so the subclass itself is the whole setting and
         * consumers can tell them apart only by type.
         */
        public static VMEPlaceOrientation newPlaceOrientationFacing() {
            return new VMEPlaceOrientationFacing();
        }

        public static VMEPlaceOrientation newPlaceOrientationFlat() {
            return new VMEPlaceOrientationFlat();
        }

        /**
         * The nested subclasses are public so their type can be tested, but their package-private
         * constructors keep creation behind the factories.
         */
        public static class VMEPlaceOrientationFixed extends VMEPlaceOrientation {
            public float mHeading;

            VMEPlaceOrientationFixed(float heading) {
                mHeading = heading;
            }
        }

        public static class VMEPlaceOrientationFacing extends VMEPlaceOrientation {
            VMEPlaceOrientationFacing() {
            }
        }

        public static class VMEPlaceOrientationFlat extends VMEPlaceOrientation {
            VMEPlaceOrientationFlat() {
            }
        }
    }

    /**
     * Holds the four thresholds of a visibility ramp. The defaults keep startVisible <
     * fullyVisible < startInvisible < fullyInvisible (2 < 5 < 3000 < 5000); neither the
     * constructor nor the setters enforce that order, and any value, including NaN, is stored.
     */
    public class VMEPlaceVisibilityRamp {

        private double mStartVisible;

        private double mFullyVisible;

        private double mStartInvisible;

        private double mFullyInvisible;

        public VMEPlaceVisibilityRamp() {
            // The literals are floats widened to double; these four values are exact in both
            // types.
            mStartVisible = 2f;
            mFullyVisible = 5f;
            mStartInvisible = 3000f;
            mFullyInvisible = 5000f;
        }

        /**
         * Package-private: outside this package, build with the no-argument constructor and adjust
         * through the setters.
         */
        VMEPlaceVisibilityRamp(double startVisible,
                double fullyVisible,
                double startInvisible,
                double fullyInvisible) {
            mStartVisible = startVisible;
            mFullyVisible = fullyVisible;
            mStartInvisible = startInvisible;
            mFullyInvisible = fullyInvisible;
        }

        public double getFullyInvisible() {
            return mFullyInvisible;
        }

        public double getFullyVisible() {
            return mFullyVisible;
        }

        public double getStartInvisible() {
            return mStartInvisible;
        }

        public double getStartVisible() {
            return mStartVisible;
        }

        public void setFullyInvisible(double fullyInvisible) {
            mFullyInvisible = fullyInvisible;
        }

        public void setFullyVisible(double fullyVisible) {
            mFullyVisible = fullyVisible;
        }

        public void setStartInvisible(double startInvisible) {
            mStartInvisible = startInvisible;
        }

        public void setStartVisible(double startVisible) {
            mStartVisible = startVisible;
        }
    }

    /**
     * This method returns the position of a place in the default place layer.
     *
     * @param placeID the identifier of the place whose position must be returned.
     * @return the place position.
     * @threading Main thread
     * @see VMEPlaceInterface#setPlacePosition(String, VMEPosition, boolean) setPlacePosition
     */
    VMEPosition getPlacePosition(String placeID);

    /**
     * This method returns the list of bounding positions of a place in the
     * default place layer. This call always return the union of the
     * positions corresponding to each mesh that composes the feature.
     *
     * @param placeID the identifier of the place whose position must be
     *                returned.
     * @return the place bounding positions.
     * @threading Main thread
     */
    List<VMEPosition> getPlaceBoundingPositions(String placeID);

    /**
     * This method deletes a place from the default place layer.
     * <p>
     * <p>
     * If the requested place doesn't belong to the default place layer, an
     * exception is throw and <code>false</code> is returned.
     * </p>
     *
     * @param placeID the identifier of the place to remove.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     * @threading Main thread
     * @see VMEPlaceInterface#addPlace(String, Uri, JSONObject, VMEPosition) addPlace
     * @see VMEPlaceInterface#setPlaceData(String, JSONObject) setPlaceData
     */
    boolean removePlace(String placeID);

    /**
     * This method retrieves the place pointer from its identifier.
     * <p>
     * <p>
     * If the requested place does not belong to the default place layer, an
     * exception is throw and null is returned.
     * </p>
     *
     * @param placeID the place whose pointer is to be retrieved.
     * @return the corresponding place, null if the place identifier is incorrect.
     * @threading Main thread
     * @see VMEPlaceInterface#addPlace(String, Uri, JSONObject, VMEPosition) addPlace
     */
    VMEPlace getPlace(String placeID);

    /**
     * This method retrieves all the place category IDs in an exhaustive way.
     *
     * @return the category IDs.
     */
    List<String> queryAllCategoryIDs();

    /**
     * This method retrieves the category pointer from its identifier.
     * <p>
     * <p>
     * If the requested category does not belong to the default place layer, an
     * exception is throw and null is returned.
     * </p>
     *
     * @param categoryID the category whose pointer is to be retrieved.
     * @return the corresponding category, null if the category identifier is incorrect.
     * @threading Main thread
     */
    VMECategory getCategory(String categoryID);

    /**
     * This method retrieves all the place IDs in an exhaustive way.
     *
     * @return the place IDs.
     */
    List<String> queryAllPlaceIDs();

    // === Places Query ========================================================

    /**
     * This class is used to perform filtered queries on places of the default
     * place layer. Note that each filter criterium is connected with a logical
     * AND with the others.
     */
    class VMEPlaceFilter {

        /**
         * Positive infinity means no distance limit; a null passed to setRadius is stored as is.
         */
        private Double radius = Double.POSITIVE_INFINITY;
        /**
         * An empty list means no restriction by ID. Each filter starts with its own list, but
         * setRestrictToPlaceIDs replaces it by reference.
         */
        private List<String> restrictToPlaceIDs = new ArrayList<>();
        /**
         * Boxed, so setRestrictToTargetLayer(null) is accepted and stored.
         */
        private Boolean restrictToTargetLayer = true;
        /**
         * Either a VMEPosition or a String place ID, decided by which constructor ran; there is no
         * setter, so the kind of target is fixed for the filter's life and readers of getTarget
         * must check its type.
         */
        private Object target;

        /**
         * Creates a place filter that will search from point feature inside
         * the targetPosition.
         *
         * @param targetPosition the location from which the route has to
         *                       be computed as well as the search.
         * @remarks If the radius filter is kept to Positive infinity,
         * computation is just like a place search
         */
        public VMEPlaceFilter(VMEPosition targetPosition) {
            target = targetPosition;
        }

        /**
         * Creates a place filter that will search from position of
         * targetPlaceID.
         *
         * @param targetPlaceID the id of place from which the route has to
         *                      be computed as well as the search (it uses position of this place)
         * @remarks If the radius filter is kept to Positive infinity,
         * computation is just like a place search
         */
        public VMEPlaceFilter(String targetPlaceID) {
            target = targetPlaceID;
        }

        /**
         * Returns the maximum distance for the search to be performed in. By
         * default, the radius is Positive infinity.
         *
         * @return the maximum distance.
         * @see VMEPlaceFilter#setRadius(Double) setRadius
         */
        public Double getRadius() {
            return radius;
        }

        /**
         * Returns the list of place IDs in which the search will be done.
         * By default, this list is empty and means that the search will
         * return all the places that respect other filter criteria.
         *
         * @return the list of place IDs.
         * @see VMEPlaceFilter#setRestrictToPlaceIDs(List<String>)
         * setRestrictToPlaceIDs
         */
        public List<String> getRestrictToPlaceIDs() {
            // Returns the live list, not a copy; changes made through it alter this filter.
            return restrictToPlaceIDs;
        }

        /**
         * Returns if search results are bound to target layer. By default, this
         * is true.
         *
         * @return restrict to target layer.
         * @see VMEPlaceFilter#setRestrictToTargetLayer(Boolean) setRestrictToTargetLayer
         */
        public Boolean getRestrictToTargetLayer() {
            return restrictToTargetLayer;
        }

        /**
         * Returns the place target which was set at place filter creation. It
         * can be either a VMEPosition or a VMEPlace ID.
         *
         * @return the target set at creation.
         * @see VMEPlaceFilter#VMEPlaceFilter(VMEPosition) VMEPlaceFilter
         * @see VMEPlaceFilter#VMEPlaceFilter(String) VMEPlaceFilter
         */
        public Object getTarget() {
            return target;
        }

        /**
         * Set the maximum distance for the search to be performed in. By
         * default, the radius is Positive infinity.
         *
         * @param radius : the maximum distance (Positive infinity is set by
         *               default).
         */
        public void setRadius(Double radius) {
            this.radius = radius;
        }

        /**
         * Set the list of place IDs in which the search will be done.
         *
         * @param restrictToPlaceIDs : the list of place IDs.
         * @remarks By default, this list is empty and means that the search will
         * return all the places that respect other filter criteria.
         */
        public void setRestrictToPlaceIDs(List<String> restrictToPlaceIDs) {
            // Keeps the caller's list by reference, so later changes to that list alter the
            // filter; null is stored as given.
            this.restrictToPlaceIDs = restrictToPlaceIDs;
        }

        /**
         * Set the boolean to bind search results to target layer (environment layer on which layer is recomputed on environment change).
         *
         * @param restrictToTargetLayer : whether restrict to target or not (true by default).
         */
        public void setRestrictToTargetLayer(Boolean restrictToTargetLayer) {
            this.restrictToTargetLayer = restrictToTargetLayer;
        }
    }

    /**
     * This delegation method will be called when place query did finish.
     *
     * @param mapView       : the map in which query was performed.
     * @param placerFilter  : the filter used in the search.
     * @param routesResults : the routesResults may contain empty values in case
     *                      target was set to VMEPosition (except if route was also
     *                      asked). If routes were asked but could not be computed, this
     *                      function will return an empty array except if parameter
     *                      continueOnError was set to true.
     */
    public interface VMEPlaceFilterCallback {
        void placeFilterDidFinish(VMEMapView mapView,
                VMEPlaceFilter placerFilter, List<VMEComputeRouteInterface.RouteResult> routesResults);
    }

    /**
     * This method performs a query for place on a map view. It will run a query
     * on the map currently selected in place when the method was called. The
     * filter may contain a distance this can be used to filter the search
     * within a limited radius from the user location.
     *
     * @param filter   : the query parameters.
     * @param callback : the function that will be called to get the search
     *                 results or an error message.
     */
    public void queryPlaces(VMEPlaceFilter filter, VMEPlaceFilterCallback callback);

    /**
     * This method replaces all the data associated to the default place layer.
     *
     * @param data the data associated with all places in the default place layer.
     * @remarks This method should be called every time a Place main colors
     * change.
     * @warning This operation is time consuming if places number is important.
     * @see VMEPlaceInterface#addPlace(String, Uri, JSONObject, VMEPosition) addPlace
     * @see VMEPlaceInterface#getPlace(String) getPlace
     */
    public void updatePlaceData(JSONObject data);
}
