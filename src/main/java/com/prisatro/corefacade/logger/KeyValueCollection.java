package com.prisatro.corefacade.logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered key/value pairs of one logged event; a later add with the same key replaces the value.
 */
public class KeyValueCollection {
    private final Map<String, String> m_pairs = new LinkedHashMap<String, String>();

    public static KeyValueCollection create() {
        return new KeyValueCollection();
    }

    public void add(String key, String value) {
        m_pairs.put(key, value);
    }

    /**
     * The pairs as "key=value" joined by ';', in the order they were first added.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> pair : m_pairs.entrySet()) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(pair.getKey()).append('=').append(pair.getValue());
        }
        return builder.toString();
    }
}
