// Stand-in for the indoor-map SDK's camera API.
package com.renlevex.visiomoveessential.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera updates here carry only a copied list of target ids and nothing else of a camera move.
 */
public interface VMEMapInterface {

    void animateCamera(CameraUpdate update);

    class CameraUpdate {
        private final List<String> mTargets;

        private CameraUpdate(List<String> targets) {
            mTargets = targets;
        }

        public List<String> getTargets() {
            return mTargets;
        }

        public static class Builder {
            private List<String> mTargets = new ArrayList<>();

            public Builder setTargets(List<String> targets) {
                mTargets = new ArrayList<>(targets);
                return this;
            }

            public CameraUpdate build() {
                return new CameraUpdate(mTargets);
            }
        }
    }
}
