// Stand-in for the indoor-map SDK's signal "MapReadyForPlaceUpdateReply". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapReadyForPlaceUpdateReply")
public class VMEMapReadyForPlaceUpdateReplySignal extends AbstractSignal {
}
