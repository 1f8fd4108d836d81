// Stand-in for the indoor-map engine's native bindings: a reference holder for a navigation.
package com.renlevex.libVisioMove;

public class VgINavigationRefPtr {

    private VgINavigation mNavigation;

    /** A new, empty holder on each call: callers set() into it. */
    public static VgINavigationRefPtr getNull() {
        return new VgINavigationRefPtr();
    }

    public boolean isValid() {
        return mNavigation != null;
    }

    public VgINavigation get() {
        return mNavigation;
    }

    public void set(VgINavigation navigation) {
        mNavigation = navigation;
    }

    public long getNumInstructions() {
        return mNavigation.getNumInstructions();
    }

    public VgINavigationInstructionConstRefPtr getInstruction(long index) {
        return mNavigation.getInstruction(index);
    }
}
