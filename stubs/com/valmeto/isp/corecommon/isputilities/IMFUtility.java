// Stands in for code outside this project: deep copies of metadata objects.
package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.imf.icore.IMFRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IMFUtility {

    /** A deep copy through serialization that keeps the original's annotations. */
    public static Object clone(Object original) {
        if (original == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(original);
            }
            Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            IMFRuntime.getInstance().copyObjectInfo(original, copy);
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
