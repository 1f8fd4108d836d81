/*
 * One void method with no parameters, so a lambda can implement it.
 */
package app.listeners;

public interface EventCallback {
    void onEvent();
}
