// Stand-in for the indoor-map SDK's signal "IssueReportListener". It carries nothing.
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "IssueReportListener")
public class VMEIssueReportListenerSignal extends AbstractSignal {
}
