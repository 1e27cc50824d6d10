/*
 * Writes objects as JSON through Android's JsonWriter, serving as both the object and the value
 * context that firebase encoders write into. encodeField writes a name and passes the value to
 * encodeValue, which picks a form by type: null, numbers, arrays (byte arrays as Base64),
 * collections, String-keyed maps, registered object encoders, value encoders, enums by name, then
 * the fallback. A nested object gets a child context that shares the same JsonWriter and is held
 * in child. ensureOpen, called before writes, ends that child's object the next time the parent
 * writes and rejects writes through closed contexts.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    /**
     * The encoder maps are keyed by exact runtime class and are shared by reference with every
     * nested context.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, encodeField drops null-valued fields entirely instead of writing a name with
     * null.
     */
    public final boolean ignoreNullValues;
    /**
     * Set to false by the parent when it ends this context's object; ensureOpen then throws on any
     * further write.
     */
    public boolean open = true;
    /**
     * This is the nested context opened last, or null. Its JSON object stays open until this
     * context's ensureOpen ends it.
     */
    public JsonValueWriter child;

    public JsonValueWriter(
            Writer writer,
            Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Context of a nested object: it shares the parent's JsonWriter and encoders. */
    public JsonValueWriter(JsonValueWriter parent) {
        this.writer = parent.writer;
        this.objectEncoders = parent.objectEncoders;
        this.valueEncoders = parent.valueEncoders;
        this.fallbackEncoder = parent.fallbackEncoder;
        this.ignoreNullValues = parent.ignoreNullValues;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return encodeField(field.getName(), value);
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        // ensureOpen runs first so any still-open nested object is ended before this object's next
        // name is written.
        ensureOpen();
        writer.name(field.getName());
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        ensureOpen();
        writer.name(field.getName());
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        ensureOpen();
        writer.name(field.getName());
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        ensureOpen();
        writer.name(field.getName());
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // A float widens to double first, so 0.1f is written as 0.10000000149011612.
        return add(field, (double) value);
    }

    @Override
    public ObjectEncoderContext add(String name, Object value) throws IOException {
        return encodeField(name, value);
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        return add((double) value);
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        ensureOpen();
        // JsonWriter rejects NaN and infinite values unless it is lenient, which this class never
        // sets.
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        // An int widens to long and shares the long path.
        return add((long) value);
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        ensureOpen();
        // Byte arrays take encodeValue's array branch, which writes them as a single Base64
        // string, not a JSON array.
        return encodeValue(bytes);
    }

    /** Writes the value's fields into the current object, without braces of its own. */
    @Override
    public ObjectEncoderContext inline(Object value) throws IOException {
        // The lookup uses the exact runtime class, so a subclass of a registered type falls to the
        // fallback. A null value throws here.
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) objectEncoders.get(value.getClass());
        (objectEncoder != null ? objectEncoder : fallbackEncoder).encode(value, this);
        return this;
    }

    /** Opens a nested object under the name; the next write through this context closes it. */
    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        ensureOpen();
        writer.name(name);
        writer.beginObject();
        // The child shares this writer. The matching endObject is written by this context's
        // ensureOpen, not by the child.
        child = new JsonValueWriter(this);
        return child;
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    public JsonValueWriter encodeValue(Object obj) throws IOException {
        if (obj == null) {
            writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            // Byte arrays are checked before beginArray, so they become one string value instead
            // of an array.
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                ensureOpen();
                // NO_WRAP keeps the text on one line; for example, bytes {1, 2, 3} give "AQID".
                writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }
            writer.beginArray();
            if (obj instanceof int[]) {
                for (int x : (int[]) obj) {
                    writer.value(x);
                }
            } else if (obj instanceof long[]) {
                for (long x : (long[]) obj) {
                    ensureOpen();
                    writer.value(x);
                }
            } else if (obj instanceof double[]) {
                for (double x : (double[]) obj) {
                    writer.value(x);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean x : (boolean[]) obj) {
                    writer.value(x);
                }
            } else if (obj instanceof Number[]) {
                // Boxed elements go back through encodeValue, so null elements become JSON null.
                for (Number x : (Number[]) obj) {
                    encodeValue(x);
                }
            } else {
                for (Object x : (Object[]) obj) {
                    encodeValue(x);
                }
            }
            writer.endArray();
            return this;

        } else if (obj instanceof Collection<?>) {
            Collection<?> collection = (Collection<?>) obj;
            writer.beginArray();
            for (Object o : collection) {
                // Elements are written in the collection's own iteration order, each through the
                // full type dispatch.
                encodeValue(o);
            }
            writer.endArray();
            return this;
        } else if (obj instanceof Map<?, ?>) {
            Map<?, ?> mapToEncode = (Map<?, ?>) obj;
            writer.beginObject();
            for (Map.Entry<?, ?> entry : mapToEncode.entrySet()) {

                Object key = entry.getKey();
                try {
                    // Each entry goes through encodeField, so ignoreNullValues also drops null map
                    // values. A non-String key fails the cast and is reported as an
                    // EncodingException naming the key and its class.
                    encodeField((String) key, entry.getValue());
                } catch (ClassCastException ex) {
                    throw new EncodingException(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type "
                                            + "%s instead.",
                                    key, key.getClass()),
                            ex);
                }
            }
            writer.endObject();
            return this;
        }
        // A registered object encoder writes fields between braces opened here.
        ObjectEncoder<Object> objectEncoder =
                (ObjectEncoder<Object>) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            writer.beginObject();
            objectEncoder.encode(obj, this);
            // This closes any nested object the encoder left open, so its braces end before this
            // object's closing brace.
            ensureOpen();
            writer.endObject();
            return this;
        }
        // A value encoder writes a bare value with no braces around it.
        ValueEncoder<Object> valueEncoder =
                (ValueEncoder<Object>) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // An enum without an encoder is written as its constant name, e.g. a constant RED becomes
        // "RED".
        if (obj instanceof Enum<?>) {
            String name = ((Enum<?>) obj).name();
            ensureOpen();
            writer.value(name);
            return this;
        }
        // The fallback is wrapped in braces, but FallbackEncoder throws before anything is written
        // inside them.
        writer.beginObject();
        fallbackEncoder.encode(obj, this);
        writer.endObject();
        return this;
    }

    public JsonValueWriter encodeField(String name, Object object) throws IOException {
        // With ignoreNullValues, a null field writes neither name nor value. Otherwise, the name
        // is followed by JSON null.
        if (ignoreNullValues) {
            if (object == null) {
                return this;
            }
            ensureOpen();
            writer.name(name);
            return encodeValue(object);
        }

        ensureOpen();
        writer.name(name);
        if (object == null) {
            writer.nullValue();
            return this;
        }
        return encodeValue(object);
    }

    public void ensureOpen() throws IOException {
        if (!open) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this "
                            + "context anymore.");
        }
        // The call into child.ensureOpen recurses, so deeper contexts end first. For example, with
        // parent, child and grandchild open, a parent write emits two endObject calls, innermost
        // first.
        if (child != null) {
            // Using this context again ends the nested object and closes the child context.
            child.ensureOpen();
            // After this, any write through the old child throws, because it no longer owns the
            // position in the shared writer.
            child.open = false;
            child = null;
            writer.endObject();
        }
    }
}
