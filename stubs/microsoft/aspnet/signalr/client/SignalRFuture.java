// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.SignalRFuture (the library
// is not served): the result of HubConnection.start(), running its done actions once it completes.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the library's error and cancel paths: if start fails, this future never completes and its
 * done actions never run.
 */
public class SignalRFuture<V> {
    private final List<Action<V>> doneActions = new ArrayList<>();
    private boolean done;
    private V result;

    /** Runs the action when the operation completes, or at once if it already has. */
    public SignalRFuture<V> done(Action<V> action) {
        synchronized (this) {
            if (!done) {
                doneActions.add(action);
                return this;
            }
        }
        action.run(result);
        return this;
    }

    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            result = value;
            done = true;
            actions = new ArrayList<>(doneActions);
            doneActions.clear();
        }
        for (Action<V> action : actions)
            action.run(value);
    }
}
