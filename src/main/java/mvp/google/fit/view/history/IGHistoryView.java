/*
 * Three no-argument callbacks, each signalling a connection state; none carries any data.
 */
package mvp.google.fit.view.history;

public interface IGHistoryView {
    void fitnessIsConnection();

    void fitnessNotConnection();

    void fitnessConnectionFailed();
}
