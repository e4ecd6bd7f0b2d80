// Stands in for code outside this project: the metadata runtime that keeps each object's annotations.
package com.valmeto.imf.icore;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class IMFRuntime {
    private static final IMFRuntime INSTANCE = new IMFRuntime();
    private final Map<Object, IObjectInfo> infos = Collections.synchronizedMap(new WeakHashMap<>());

    public static IMFRuntime getInstance() {
        return INSTANCE;
    }

    public IObjectInfo getIObjectInfo(Object object) {
        return infos.computeIfAbsent(object, o -> new IObjectInfo());
    }

    /** Gives the copy the annotations that the original has. */
    public void copyObjectInfo(Object original, Object copy) {
        getIObjectInfo(copy).copyFrom(getIObjectInfo(original));
    }
}
