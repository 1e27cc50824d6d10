/*
 * Checks several library parts in isolation: CAM16 colour conversion round trips, Glide decoders
 * for animated WebP and drawables, the tracing registrar, PriorityRunnable, Open's generated
 * lifecycle adapter, and Parcel round trips of MediaInfo and MediaRef. Each test builds what it
 * needs from the Robolectric application. The WebP test runs in native graphics mode so the image
 * bytes are actually decoded.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Process;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.google.firebase.components.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.drawable.AnimatedWebpDecoder;
import app.drawable.DrawableDecoder;
import app.drawable.DrawableLoader;
import app.media.model.MediaInfo;
import app.media.model.MediaRef;
import app.thread.PriorityRunnable;
import app.tracing.TracedComponent;
import app.tracing.TracingRegistrar;
import color.Cam16;
import color.ViewingConditions;
import com.dorraro.whatstatusdownload.daily.MyStatus;
import com.dorraro.whatstatusdownload.daily.Open;
import com.dorraro.whatstatusdownload.daily.Open_LifecycleAdapter;

/** CAM16, the Glide drawable decoders, tracing, PriorityRunnable, the lifecycle adapter, parcels. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
  // 4x4, two frames (red, blue), made with img2webp -lossless; and one still frame
  static final byte[] ANIMATED = Base64.decode("UklGRoQAAABXRUJQVlA4WAoAAAACAAAAAwAAAwAAQU5JTQYAAAD/////"
      + "AABBTk1GKAAAAAAAAAAAAAMAAAMAAGQAAAJWUDhMDwAAAC8DwAAABxD9j/4HIqL/AQBBTk1GKAAAAAAAAAAAAAMAAAMA"
      + "AGQAAABWUDhMDwAAAC8DwAAABxDR//4HIqL/AQA=", Base64.DEFAULT);
  static final byte[] STILL = Base64.decode("UklGRhwAAABXRUJQVlA4TA8AAAAvA8AAAAcQ/Y/+ByKi/wEA", Base64.DEFAULT);

  final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void cam16RoundTrips() {
    // Covers the three primaries, mid and dark colours, pink, white and black. Each must survive
    // colour to CAM16 to ARGB, both directly and when rebuilt from lightness, chroma and hue.
    for (int c : new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF808080, 0xFF123456,
        0xFFFFC0CB, 0xFFFFFFFF, 0xFF000000}) {
      Cam16 cam = Cam16.fromColor(c);
      assertClose(c, cam.toArgb(ViewingConditions.DEFAULT));
      assertClose(c, Cam16.fromJch(cam.lightness, cam.chroma, cam.hue).toArgb(ViewingConditions.DEFAULT));
    }
    Cam16 red = Cam16.fromColor(0xFFFF0000);
    // Reference values for pure red with tolerances: hue within 0.5, chroma within 1.5, lightness
    // within 0.5.
    assertEquals(27.4, red.hue, 0.5);
    assertEquals(113.4, red.chroma, 1.5);
    assertEquals(46.4, red.lightness, 0.5);
  }

  /**
   * Requires an opaque result and each channel within 1 of the expected value; the message shows
   * both colours in hex.
   */
  static void assertClose(int want, int got) {
    String msg = Integer.toHexString(want) + " -> " + Integer.toHexString(got);
    assertEquals(msg, 0xFF, Color.alpha(got));
    assertEquals(msg, Color.red(want), Color.red(got), 1);
    assertEquals(msg, Color.green(want), Color.green(got), 1);
    assertEquals(msg, Color.blue(want), Color.blue(got), 1);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void animatedWebpDecodersAcceptOnlyAnimatedWebp() throws Exception {
    List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
    // The stream and buffer wrappers share one decoder, so both must accept the two-frame image
    // and reject the single-frame one.
    AnimatedWebpDecoder decoder = new AnimatedWebpDecoder(parsers, new LruArrayPool());
    AnimatedWebpDecoder.InputStreamDecoder streams = new AnimatedWebpDecoder.InputStreamDecoder(decoder);
    AnimatedWebpDecoder.ByteBufferDecoder buffers = new AnimatedWebpDecoder.ByteBufferDecoder(decoder);
    Options options = new Options();
    assertTrue(streams.handles(new ByteArrayInputStream(ANIMATED), options));
    assertFalse(streams.handles(new ByteArrayInputStream(STILL), options));
    assertTrue(buffers.handles(ByteBuffer.wrap(ANIMATED), options));
    assertFalse(buffers.handles(ByteBuffer.wrap(STILL), options));

    Resource<?> res = buffers.decode(ByteBuffer.wrap(ANIMATED), 4, 4, options);
    assertTrue(res.get() instanceof AnimatedImageDrawable);
    // 4 x 4 pixels x 4 bytes per pixel x 2 frames = 128 bytes.
    assertEquals(4 * 4 * 4 * 2, res.getSize());
    res.recycle();
  }

  @Test
  public void drawableLoaderAndDecoder() {
    // With a null theme the audio icon loads as a BitmapDrawable. Resource id 0 throws
    // Resources.NotFoundException.
    Drawable icon = DrawableLoader.loadDrawable(app, app, R.drawable.audio, null);
    assertTrue(icon instanceof BitmapDrawable);
    assertNotNull(DrawableLoader.loadDrawable(app, app, R.drawable.res_close, app.getTheme()));
    assertThrows(Resources.NotFoundException.class, () -> DrawableLoader.loadDrawable(app, app, 0, null));

    DrawableDecoder decoder = new DrawableDecoder();
    assertTrue(decoder.handles(icon, new Options()));
    // A null drawable gives a null resource rather than an exception.
    assertNull(decoder.decode(null, 1, 1, new Options()));
    Resource<?> res = decoder.decode(icon, 1, 1, new Options());
    assertSame(BitmapDrawable.class, res.getResourceClass());
    // The reported size is 4 bytes for each intrinsic pixel of the icon.
    assertNotSame(icon, res.get()); // a new drawable from the constant state
    assertEquals(4 * icon.getIntrinsicWidth() * icon.getIntrinsicHeight(), res.getSize());
    ((com.bumptech.glide.load.engine.Initializable) res).initialize();
  }

  @Test
  public void tracingWrapsNamedFactoriesInOrder() {
    Component<String> named = Component.builder(String.class).name("named").factory(c -> "made").build();
    Component<Integer> unnamed = Component.builder(Integer.class).factory(c -> 7).build();
    // Only the named component gets a TracedComponent factory; the unnamed one is passed through.
    // Order is kept.
    List<Component<?>> out =
        new TracingRegistrar().processRegistrar(() -> Arrays.<Component<?>>asList(named, unnamed));
    assertEquals(2, out.size());
    assertEquals("named", out.get(0).getName());
    assertEquals(named.getProvidedInterfaces(), out.get(0).getProvidedInterfaces());
    assertTrue(out.get(0).getFactory() instanceof TracedComponent);
    // The traced factory still returns what the original factory made.
    assertEquals("made", out.get(0).getFactory().create(null));
    assertSame(unnamed, out.get(1));
  }

  @Test
  public void priorityRunnableRunsItsTaskInTheBackground() throws Exception {
    int[] seen = {0, 0};
    // The array lets the lambda record the run count and the priority seen inside the new thread.
    Thread t = new Thread(new PriorityRunnable(() -> {
      seen[0]++;
      seen[1] = Process.getThreadPriority(Process.myTid());
    }));
    t.start();
    // join waits for the run to finish and makes the thread's writes to seen visible here.
    t.join();
    assertEquals(1, seen[0]);
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, seen[1]);
  }

  @Test
  public void openAdapterCallsOnStartOncePerLogger() {
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
        "com.dorraro.whatstatusdownload.lifecycle-process");
    // The Robolectric application is cast to MyStatus, which Open requires.
    Open open = new Open((MyStatus) app);
    Open_LifecycleAdapter adapter = new Open_LifecycleAdapter(open);
    MethodCallsLogger logger = new MethodCallsLogger();
    // onStart starts a load when no ad is held, which sets loadCallback
    adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
    assertNotNull(open.loadCallback);
    open.loadCallback = null;
    // The same logger has already approved onStart for ON_START, so this call does not run it
    // again and loadCallback stays null.
    adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
    // With onAny true, only ON_ANY handlers run, so onStart is skipped.
    adapter.callMethods(null, Lifecycle.Event.ON_START, true, new MethodCallsLogger());
    // ON_STOP does not set loadCallback; it is still null when asserted next.
    adapter.callMethods(null, Lifecycle.Event.ON_STOP, false, new MethodCallsLogger());
    assertNull(open.loadCallback);
    // A fresh logger approves onStart again, so a new load starts.
    adapter.callMethods(null, Lifecycle.Event.ON_START, false, new MethodCallsLogger());
    assertNotNull(open.loadCallback);

    // the lifecycle library finds the adapter by name and dispatches ON_START through it
    open.loadCallback = null;
    // The array lets the owner lambda return the registry being constructed.
    LifecycleRegistry[] registry = new LifecycleRegistry[1];
    registry[0] = new LifecycleRegistry(() -> registry[0]);
    registry[0].addObserver(open);
    // Moving to STARTED dispatches ON_START to Open through its adapter, which starts a load.
    registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
    assertNotNull(open.loadCallback);
  }

  @Test
  public void parcelableModelsRoundTrip() {
    MediaInfo info = new MediaInfo("/s/a.jpg", 10, 20, 30);
    info.caption = "c";
    info.mimeType = "image/jpeg";
    info.timestamp = 99L;
    MediaRef ref = new MediaRef("http://127.0.0.1/a.png", "com.x");
    ref.mimeType = "/cache/a.png";
    // Both objects go into one parcel. Rewinding to position 0 and reading in the same order
    // restores them.
    Parcel p = Parcel.obtain();
    info.writeToParcel(p, 0);
    ref.writeToParcel(p, 0);
    p.setDataPosition(0);
    MediaInfo info2 = MediaInfo.CREATOR.createFromParcel(p);
    MediaRef ref2 = MediaRef.CREATOR.createFromParcel(p);
    p.recycle();
    // The constructor's 10, 20 and 30 come back as width, height and size, after the string fields
    // and the timestamp.
    assertEquals(Arrays.asList("/s/a.jpg", "c", "image/jpeg", 99L, 10, 20, 30),
        Arrays.asList(info2.path, info2.caption, info2.mimeType, info2.timestamp, info2.width,
            info2.height, info2.size));
    assertEquals(Arrays.asList("http://127.0.0.1/a.png", "com.x", "/cache/a.png"),
        Arrays.asList(ref2.uri, ref2.name, ref2.mimeType));
  }
}
