// Stand-in for the indoor-map SDK's signal "DidSelectPlaceReply". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "DidSelectPlaceReply")
public class VMEDidSelectPlaceReplySignal extends AbstractSignal {
}
