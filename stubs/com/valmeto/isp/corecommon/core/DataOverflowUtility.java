// Stands in for code outside this project: keeps text too long for a store column in annotation chunks.
package com.valmeto.isp.corecommon.core;

import com.valmeto.imf.icore.IObjectInfo;

import java.util.List;

public class DataOverflowUtility {
    public static final int CHUNK_SIZE = 255;

    /** Replaces the annotations under name with the data cut into chunks; null data is stored as nullValue. */
    public static void saveDataInGenericAnnotation(String data, IObjectInfo info, String name, String nullValue) {
        String text = data == null ? nullValue : data;
        info.removeAnnotations(name);
        for (int start = 0; start < text.length(); start += CHUNK_SIZE) {
            info.addAnnotation(name, text.substring(start, Math.min(text.length(), start + CHUNK_SIZE)));
        }
    }

    public static String merge(List<String> chunks) {
        return String.join("", chunks);
    }
}
