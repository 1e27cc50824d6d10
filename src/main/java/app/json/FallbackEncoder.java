/*
 * Used when no other encoder matches a type: it writes nothing and always throws an
 * EncodingException naming the object's canonical class name.
 */
package app.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

public final class FallbackEncoder implements ObjectEncoder {
    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    @Override
    public final void encode(Object obj, Object context) {
        String s = obj.getClass().getCanonicalName();
        throw new EncodingException("Couldn't find encoder for type " + s);
    }
}
