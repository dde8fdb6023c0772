// Stand-in for the chat SDK (com.sendbird.android): turns channels, messages and queries into bytes and back.
package com.sendbird.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Round-trips objects through Java object serialization. fromBytes gives null for null or
 * unreadable bytes, and copy makes a deep copy that way.
 */
final class Serialization {
    private Serialization() {
    }

    static byte[] toBytes(Serializable object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(out);
            stream.writeObject(object);
            stream.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object fromBytes(byte[] data) {
        if (data == null) return null;
        try {
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T object) {
        return object == null ? null : (T) fromBytes(toBytes(object));
    }
}
