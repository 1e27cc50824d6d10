/*
 * Tests JsonValueWriter with FallbackEncoder. json() registers String and Boolean value encoders,
 * wraps a StringWriter, encodes one value and flushes the writer before reading its text. Each
 * test fills objectEncoders and valueEncoders before calling json, and the writer looks up every
 * value's encoder in these maps. nested keeps a context created inside an encoder, so the test can
 * use it after encoding ends.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.json.FallbackEncoder;
import app.json.JsonValueWriter;

/** app.json: the JSON value writer and its fallback encoder. */
@RunWith(RobolectricTestRunner.class)
public class JsonWriterTest {
  /**
   * x starts at 3 and label at null; label is written as null, or dropped when nulls are ignored.
   */
  static final class Point { int x = 3; String label; }
  /**
   * Only a value encoder is registered for Celsius, so it is written as a single string such as
   * "21C".
   */
  static final class Celsius { int degrees = 21; }

  final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
  final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
  final ObjectEncoderContext[] nested = new ObjectEncoderContext[1];

  String json(Object value, boolean ignoreNulls) throws IOException {
    // strings and booleans are written by value encoders, as the encoder builder registers them
    valueEncoders.put(String.class, (ValueEncoder<String>) (s, ctx) -> ctx.add(s));
    valueEncoders.put(Boolean.class, (ValueEncoder<Boolean>) (b, ctx) -> ctx.add(b));
    StringWriter out = new StringWriter();
    JsonValueWriter writer = new JsonValueWriter(out, objectEncoders, valueEncoders,
        FallbackEncoder.INSTANCE, ignoreNulls);
    writer.encodeValue(value);
    // Output may sit in the writer's buffer until flushed, so out would otherwise be incomplete.
    writer.writer.flush();
    return out.toString();
  }

  @Test
  public void writesPlainValues() throws IOException {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("n", 1);
    m.put("d", 2.5);
    m.put("s", "x");
    m.put("b", true);
    m.put("z", null);
    // A byte array becomes one Base64 string, while the int array and Number array become JSON
    // arrays.
    m.put("bytes", new byte[] {1, 2, 3});
    m.put("ints", new int[] {1, 2});
    m.put("list", Arrays.asList(3L, "y", null));
    m.put("nums", new Number[] {1, null});
    // An enum is written as its name string.
    m.put("e", Thread.State.NEW);
    assertEquals("{\"n\":1,\"d\":2.5,\"s\":\"x\",\"b\":true,\"z\":null,\"bytes\":\"AQID\","
        + "\"ints\":[1,2],\"list\":[3,\"y\",null],\"nums\":[1,null],\"e\":\"NEW\"}", json(m, false));
    // ignoreNullValues drops the null field, but not null elements of a list
    assertEquals("{\"n\":1,\"d\":2.5,\"s\":\"x\",\"b\":true,\"bytes\":\"AQID\",\"ints\":[1,2],"
        + "\"list\":[3,\"y\",null],\"nums\":[1,null],\"e\":\"NEW\"}", json(m, true));
  }

  @Test
  public void usesRegisteredEncodersAndRefusesClosedContexts() throws IOException {
    objectEncoders.put(Point.class, (ObjectEncoder<Point>) (p, ctx) -> {
      ctx.add(FieldDescriptor.of("x"), p.x);
      ctx.add(FieldDescriptor.of("label"), p.label);
      // nested("meta") opens an object inside Point. The later add of "t" on the parent closes it,
      // which the assertThrows below relies on.
      nested[0] = ctx.nested("meta").add("k", 1L);
      ctx.add("t", new Celsius());
    });
    valueEncoders.put(Celsius.class, (ValueEncoder<Celsius>) (c, ctx) -> ctx.add(c.degrees + "C"));

    assertEquals("[{\"x\":3,\"label\":null,\"meta\":{\"k\":1},\"t\":\"21C\"}]",
        json(new Point[] {new Point()}, false));
    // With ignoreNulls, the null label is dropped while the nested object and "t" are kept.
    assertEquals("{\"x\":3,\"meta\":{\"k\":1},\"t\":\"21C\"}", json(new Point(), true));
    // the parent wrote after the nested object was opened, so the nested context is closed
    assertThrows(IllegalStateException.class, () -> nested[0].add("late", 2));

    JsonValueWriter closed = new JsonValueWriter(new StringWriter(), objectEncoders, valueEncoders,
        FallbackEncoder.INSTANCE, false);
    // Marking the writer closed makes any add throw IllegalStateException.
    closed.open = false;
    assertThrows(IllegalStateException.class, () -> closed.add("x"));
  }

  @Test
  public void rejectsNonStringKeysAndUnknownTypes() {
    Map<Object, Object> m = new HashMap<>();
    // An Integer key is rejected with an EncodingException whose message starts "Only String
    // keys".
    m.put(7, "seven");
    EncodingException keys = assertThrows(EncodingException.class, () -> json(m, false));
    assertTrue(keys.getMessage(), keys.getMessage().startsWith("Only String keys"));

    EncodingException unknown =
        assertThrows(EncodingException.class, () -> json(new StringBuilder("a"), false));
    assertEquals("Couldn't find encoder for type java.lang.StringBuilder", unknown.getMessage());
  }
}
