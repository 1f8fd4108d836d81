/*
 * A third single-method interface with a parameterless void onEvent, implementable by a lambda.
 */
package app.listeners;

public interface EventNotifier {
    void onEvent();
}
