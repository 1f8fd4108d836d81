// Stand-in for the indoor-map SDK's VMEPositionUtils. The engine stand-in has no geometry, so it holds nothing.
package com.renlevex.visiomoveessential.utils;

public class VMEPositionUtils {
}
