/*
 * Makes a deep copy of an object by writing it with Java serialization into an in-memory buffer
 * and reading it back.
 */
package com.galvotra.daiwa.plan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanCloneUtil {

    /**
     * src and every object it references must be Serializable; a failure while writing or reading
     * is rethrown wrapped in a RuntimeException. A null src comes back as null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneTo(T src) throws RuntimeException {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            // flush pushes buffered bytes into memoryBuffer before toByteArray takes its snapshot.
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Both streams are closed even after a failure; an error while closing replaces any
            // earlier exception.
            if (out != null) {
                try {
                    out.close();

                } catch (IOException e) {
                    throw new RuntimeException(e);

                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }
}
