// Stand-in for the indoor-map SDK's application framework (abaf): the base of every component.
package com.renlevex.abaf.api;

public abstract class AbstractComponent {

    public void dispose() {
    }
}
