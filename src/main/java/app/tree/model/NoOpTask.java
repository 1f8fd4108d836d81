/*
 * Supplies a package-private Runnable whose run returns immediately, for callers that need a task
 * that does nothing.
 */
package app.tree.model;

class NoOpTask implements Runnable {

    @Override
    public void run() {
    }

}
