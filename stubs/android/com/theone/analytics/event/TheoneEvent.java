// Stand-in for the Theone analytics SDK (not served by any registry): an event's fields in order.
package com.theone.analytics.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class TheoneEvent {
    public final Map<String, String> fields = new LinkedHashMap<>();

    public void putEnum(String key, String value) {
        fields.put(key, value);
    }

    public void putInfo(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) s.append(' ').append(f.getKey()).append('=').append(f.getValue());
        return s.toString();
    }
}
