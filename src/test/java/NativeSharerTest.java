/*
 * Tests NativeSharer's share and save calls under Robolectric, with a real Activity set as
 * UnityPlayer.currentActivity. Each share test calls the singleton, and sent() then checks the
 * chooser the activity started and its wrapped ACTION_SEND intent. The save test checks the copied
 * bytes, the media scan of the new path and the messages sent to Unity, which UnityPlayer records
 * as "Unity" log lines.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import com.unity3d.player.UnityPlayer;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NativeSharerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity; this
     * initializer runs before the block below, which therefore sees it set.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Takes the next started activity, so each call checks one chooser; it fails if nothing was
     * started.
     */
    private Intent sent(String title, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining action and type checks both at once, e.g. "android.intent.action.SEND" +
        // "text/plain".
        assertEquals(Intent.ACTION_SEND + type, send.getAction() + send.getType());
        return send;
    }

    @Test
    public void shareText() {
        NativeSharer.Instance().ShareText("Score", "I won");
        Intent send = sent("Paylas", "text/plain");
        assertEquals("Score", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I won", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImage() {
        NativeSharer.Instance().ShareImage("/sdcard/caps.png");
        assertEquals(Uri.parse("file:///sdcard/caps.png"), sent("Caps paylaş", "image/*").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutActivityNothingStarts() {
        // With no current activity, neither call may start anything on this test's activity.
        UnityPlayer.currentActivity = null;
        NativeSharer.Instance().ShareText("Score", "I won");
        NativeSharer.Instance().ShareImage("/sdcard/caps.png");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createDirectoryAndSaveFile() throws Exception {
        File source = File.createTempFile("caps", ".png");
        Files.write(source.toPath(), new byte[] {7});
        NativeSharer.Instance().CreateDirectoryAndSaveFile(source.getPath());
        File moved = new File(Environment.getExternalStorageDirectory(), "Capstagram/media/Capstagram/" + source.getName());
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(moved.toPath()));
        assertEquals(Set.of(moved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        // UnitySendMessage logs "gameObject.method: message", so these are two
        // ShareController.DebugAndroid calls in this order.
        assertEquals(List.of("ShareController.DebugAndroid: scanStarted!", "ShareController.DebugAndroid: scanFinished!"),
                ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList());
        // Saving the same path again must fail with IOException.
        assertThrows(IOException.class, () -> NativeSharer.Instance().CreateDirectoryAndSaveFile(source.getPath()));
    }
}
