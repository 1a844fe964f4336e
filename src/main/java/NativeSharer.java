/*
 * Hands text and image files from a Unity game to Android's share chooser. It also moves a saved
 * image into a fixed folder on external storage so that the media scanner indexes it. A single
 * instance, created on first request, serves every call. Each method reads
 * UnityPlayer.currentActivity at the moment it is called instead of keeping it. The move-and-scan
 * method reports progress as strings sent to the DebugAndroid method of the ShareController object
 * in Unity.
 */
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;

/**
 * Unity-side bridge for Android sharing; the share methods return without doing anything when
 * UnityPlayer.currentActivity is null.
 */
public class NativeSharer {
    private static NativeSharer instance = null;

    /**
     * The first call creates the object, and every later call returns that same object.
     */
    public static NativeSharer Instance() {
        if (instance == null) {
            instance = new NativeSharer();
        }
        return instance;
    }

    public void ShareText(String subject, String body) {
        // The subject and body travel as standard extras, and the chooser makes the user pick the
        // receiving app on every share.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        Activity currentActivity = UnityPlayer.currentActivity;

        if (currentActivity != null) {
            currentActivity.startActivity(Intent.createChooser(sharingIntent, "Paylas"));
        }
    }

    public void ShareImage(String path) {
        File imageFileToShare = new File(path);

        // The stream extra carries a file-scheme Uri built straight from the given path, and
        // nothing checks that the file exists.
        Uri uri = Uri.fromFile(imageFileToShare);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Activity currentActivity = UnityPlayer.currentActivity;

        if (currentActivity != null) {
            currentActivity.startActivity(Intent.createChooser(intent, "Caps paylaş"));
        }
    }

    public void CreateDirectoryAndSaveFile(String imagePath) throws IOException {

        String rootDir = Environment.getExternalStorageDirectory().toString();
        // The target folder sits under the external storage root, and mkdirs creates every missing
        // parent folder in one call.
        File capstagramDir = new File(rootDir, "/Capstagram/media/Capstagram/");
        if (!capstagramDir.isDirectory()) { // create it if not exist
            capstagramDir.mkdirs();
        }
        File imageFile = new File(imagePath);
        // Only the file name is kept, so /a/b/pic.png ends up as pic.png inside the target folder.
        File imageFileToShare = new File(capstagramDir, imageFile.getName());
        // renameTo is tried first. When it returns false, Files.move tries again, overwrites any
        // same-named file, and throws IOException if it also fails.
        if (!imageFile.renameTo(imageFileToShare)) {
            Files.move(imageFile.toPath(), imageFileToShare.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String movedImagePath = imageFileToShare.getAbsolutePath();

            String debugMessage = "scanStarted!";
            UnityPlayer.UnitySendMessage("ShareController", "DebugAndroid", debugMessage);

        // scanFile returns at once and reports through the listener later, so scanFinished is sent
        // before the scan-result messages.
        MediaScannerConnection.scanFile(UnityPlayer.currentActivity,
                new String[] { movedImagePath }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                            String debugMessage = "scanned-path: " + path;
                            UnityPlayer.UnitySendMessage("ShareController", "DebugAndroid", debugMessage);

                            // uri is null when the scan failed
                            final String uriString = uri != null ? uri.getPath() : null;

                            debugMessage = "scanned-uri: " + uriString;
                            UnityPlayer.UnitySendMessage("ShareController", "DebugAndroid", debugMessage);
                    }
                });


            debugMessage = "scanFinished!";
            UnityPlayer.UnitySendMessage("ShareController", "DebugAndroid", debugMessage);
    }
}
