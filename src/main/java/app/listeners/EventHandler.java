/*
 * Same single void onEvent as EventCallback, yet the two types are not interchangeable.
 */
package app.listeners;

public interface EventHandler {
    void onEvent();
}
