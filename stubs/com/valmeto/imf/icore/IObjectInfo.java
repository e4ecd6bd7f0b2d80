// Stands in for code outside this project: the named annotations of one metadata object.
package com.valmeto.imf.icore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IObjectInfo {
    private final Map<String, List<String>> annotations = new LinkedHashMap<>();

    public synchronized List<String> getAnnotations(String name) {
        return new ArrayList<>(annotations.getOrDefault(name, List.of()));
    }

    public synchronized void addAnnotation(String name, String value) {
        annotations.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    public synchronized void removeAnnotations(String name) {
        annotations.remove(name);
    }

    synchronized void copyFrom(IObjectInfo other) {
        other.annotations.forEach((name, values) -> annotations.put(name, new ArrayList<>(values)));
    }
}
