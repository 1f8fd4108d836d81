// Stand-in for the indoor-map engine's native bindings: the engine module VgIMapModule. Nothing is
// rendered, so it holds nothing.
package com.renlevex.libVisioMove;

public class VgIMapModule {
}
