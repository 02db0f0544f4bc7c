// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubProxy (the library
// is not served): each message the replacement server's hub sends is handed to the subscribed
// handler's public method of that name, its arguments decoded with Gson into the parameter types.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes each hub message to the subscribed handler's public method with that name and argument
 * count, decoding arguments with Gson; messages arriving before subscribe queue and replay in
 * order.
 */
public class HubProxy {
    private final Gson gson = new Gson();
    private final List<Object[]> pending = new ArrayList<>();
    private Object handler;

    public void subscribe(Object handler) {
        List<Object[]> messages;
        synchronized (this) {
            this.handler = handler;
            messages = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] message : messages)
            invoke((String) message[0], (JsonArray) message[1]);
    }

    /** Messages that come before subscribe wait for it. */
    void invoke(String method, JsonArray args) {
        Object target;
        synchronized (this) {
            target = handler;
            if (target == null) {
                pending.add(new Object[]{method, args});
                return;
            }
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.size()) {
                Type[] types = m.getGenericParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++)
                    values[i] = gson.fromJson(args.get(i), types[i]);
                try {
                    m.invoke(target, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
