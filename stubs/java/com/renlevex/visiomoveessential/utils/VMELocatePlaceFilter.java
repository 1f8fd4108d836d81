// Stand-in for the indoor-map SDK's VMELocatePlaceFilter. The engine stand-in has no geometry, so it holds nothing.
package com.renlevex.visiomoveessential.utils;

public class VMELocatePlaceFilter {
}
