/*
 * Declares a listener type that adds no methods of its own beyond those inherited from
 * BaseListener.
 */
package app.tree.listener;

import shared.core.api.BaseListener;

public interface TreeListener extends BaseListener {
}
