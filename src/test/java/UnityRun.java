/*
 * Runs one NativeSharer call by name under Robolectric and prints the chooser it started, the
 * paths it had scanned and the messages it sent to Unity.
 */
import android.app.Activity;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.*;

/** Does Unity's part for the call named in -Dcall="Method|argument|...". */
@RunWith(RobolectricTestRunner.class)
public class UnityRun {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Limit -1 keeps trailing empty fields, so "ShareText|Score|" calls ShareText("Score", "")
        // rather than dropping the last argument.
        String[] call = System.getProperty("call").split("\\|", -1);
        Class<?>[] types = new Class<?>[call.length - 1];
        Arrays.fill(types, String.class);
        // Every parameter is typed String, so this finds the overload taking call.length - 1
        // strings; the Object[] cast spreads them as separate arguments.
        NativeSharer.class.getMethod(call[0], types).invoke(NativeSharer.Instance(), (Object[]) Arrays.copyOfRange(call, 1, call.length));
        Intent chooser = Shadows.shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        System.out.println("started: " + (chooser == null ? "nothing" : chooser.getExtras() + " wrapping "
                + chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getExtras()));
        System.out.println("scanned: " + ShadowMediaScannerConnection.getSavedPaths());
        ShadowLog.getLogsForTag("Unity").forEach(item -> System.out.println("sent: " + item.msg));
    }
}
