// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.Action (the library is not
// served): a callback taking one value, as LiveClient/SubscribeAction implements it.
package microsoft.aspnet.signalr.client;

public interface Action<T> {
    void run(T obj);
}
