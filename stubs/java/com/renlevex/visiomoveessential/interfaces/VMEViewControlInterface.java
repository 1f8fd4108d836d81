// Stand-in for the indoor-map SDK's view control interface.
package com.renlevex.visiomoveessential.interfaces;

public interface VMEViewControlInterface {

    boolean getSelectorViewVisible();

    void setSelectorViewVisible(boolean visible);
}
