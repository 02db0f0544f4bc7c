// Stand-in for the Facebook SDK 3.x Graph object: a typed view over a JSON object, whose
// getX() methods read the JSON key x (e.g. getId() reads "id").
package com.facebook.model;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface GraphObject {
    JSONObject getInnerJSONObject();

    final class Factory {
        @SuppressWarnings("unchecked")
        public static <T extends GraphObject> T create(final JSONObject json, Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String name = method.getName();
                            if (name.equals("getInnerJSONObject"))
                                return json;
                            if (name.equals("toString"))
                                return json.toString();
                            if (name.equals("hashCode"))
                                return json.hashCode();
                            if (name.equals("equals"))
                                return proxy == args[0];
                            // Every other method is read as a getter, and the value always comes
                            // back as a String, or null when the key is missing or JSON null; the
                            // SDK also handles setters and typed values.
                            String key = name.substring(3, 4).toLowerCase() + name.substring(4);
                            return json.isNull(key) ? null : json.optString(key);
                        }
                    });
        }
    }
}
