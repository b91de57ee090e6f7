/*
 * Drives a tone row's play button and its set-as actions: the shared MediaPlayer previews the
 * row's raw sound, and SetNotification copies or downloads the tone into the app's folder,
 * registers it in the media store and makes it the chosen default. awaitTask waits for each
 * background run to close its loading dialog before results are checked, and a local HTTP server
 * serves the online cases.
 */
package tools.techno.smsringtone.SmsNoti;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.utility.SetNotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayAndSetToneTest extends AppTestBase {

    /** The media store row that setting sound01 registers, and that setting it again updates. */
    private static final String TONE_URI = "content://media/internal/audio/media/1";

    /**
     * A set tone lands in a folder named after app_name on external storage, under the given file
     * name.
     */
    private File tone(String fileName) {
        return new File(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), fileName);
    }

    /**
     * The resource id the play button's drawable came from, which tells ic_play from ic_pause.
     */
    private int icon(View header) {
        return shadowOf(((ImageView) header.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A row counts as playing only with the pause icon, a visible equalizer and a hidden more
     * button.
     */
    private boolean showsPlaying(int position) {
        View header = row(position);
        return icon(header) == R.drawable.ic_pause
                && header.findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE
                && header.findViewById(R.id.moreImg).getVisibility() == View.GONE;
    }

    @Test
    public void playButtonPreviewsTheRowsToneUntilStoppedOrDone() {
        // Every source reports a 1000 ms duration and no preparation delay, so playback ends after
        // one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(1, R.id.btn_play);
        MediaPlayer player = MainActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        // In the collapsed list row 1 is the second tone, so the player reads raw sound02 through
        // an android.resource URI.
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.sound02),
                shadowOf(player).getDataSource());
        assertTrue(showsPlaying(1));
        assertEquals(R.drawable.ic_play, icon(row(0)));

        click(1, R.id.btn_play);
        assertFalse(player.isPlaying());
        assertFalse(showsPlaying(1));

        click(0, R.id.btn_play);
        assertTrue(showsPlaying(0));
        // Two seconds pass the 1000 ms duration, so completion stops the player and restores the
        // play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(row(0)));

        click(0, R.id.btn_play);
        // Pausing the activity pauses the player; after resuming, the row no longer looks as if it
        // is playing.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MainActivity.mediaPlayer).getState());
        controller.resume();
        assertFalse(showsPlaying(0));
    }

    @Test
    public void withoutWriteSettingsADialogLeadsToTheSystemScreen() {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // With the WRITE_SETTINGS app op denied, the ringtone action asks for the permission
        // instead of setting anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(0, R.id.relativeFull);
        click(1, R.id.relativeViewRingtone);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system write-settings screen for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertFalse(tone("sound01.mp3").exists());
    }

    @Test
    public void ringtoneNotificationAndAlarmRowsSetTheToneAsThatDefault() throws Exception {
        click(0, R.id.relativeFull);
        // Each entry holds the action's view id, the RingtoneManager type it sets, and the text
        // the toast appends to the tone name.
        int[][] rows = {{R.id.relativeViewRingtone, RingtoneManager.TYPE_RINGTONE, R.string.ringi_info_setringtoast},
                {R.id.relativeViewNotification, RingtoneManager.TYPE_NOTIFICATION, R.string.ringi_info_setnotifitoast},
                {R.id.relativeViewAlaram, RingtoneManager.TYPE_ALARM, R.string.ringi_info_setalarmtoast}};
        for (int[] action : rows) {
            click(1, action[0]);
            awaitTask();
            // Every type ends on the same media store row: the first set inserts it, the later
            // ones update it.
            assertEquals(TONE_URI, RingtoneManager.getActualDefaultRingtoneUri(activity, action[1]).toString());
            assertEquals("Sound 1" + activity.getString(action[2]), ShadowToast.getTextOfLatestToast());
        }
        byte[] raw = new byte[2048];
        // One read into a 2048-byte buffer yields the raw resource's bytes, which the copied file
        // must match exactly.
        int length = activity.getResources().openRawResource(R.raw.sound01).read(raw);
        assertArrayEquals(Arrays.copyOf(raw, length), Files.readAllBytes(tone("sound01.mp3").toPath()));
    }

    @Test
    public void aToneWithNoRawResourceEndsInTheErrorToast() throws Exception {
        // With no raw resource of this name and no URL, the task ends in the error toast and sets
        // no default.
        new SetNotification("nosuch.mp3", "No such", null, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        awaitTask();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void anOnlineToneIsDownloadedThenSet() throws Exception {
        byte[] served = {1, 2, 3, 4, 5};
        // Binds to loopback on a free port; only paths under /tones/ are answered.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tones/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // cut.mp3 starts a body of unknown length, sends five bytes, then throws, so the
            // connection breaks before the body ends.
            if (path.equals("/tones/cut.mp3")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(served);
                exchange.getResponseBody().flush();
                throw new IllegalStateException("connection lost");
            }
            // getPath is decoded, so the name with a space matches; any other name gets 404 with
            // no body.
            boolean found = path.equals("/tones/online tone.mp3");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? served.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) body.write(served);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tones/";
            new SetNotification("missing.mp3", "Missing", url, RingtoneManager.TYPE_NOTIFICATION, activity).execute("");
            awaitTask();
            // A 404 ends in the error toast and leaves no file.
            assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
            assertFalse(tone("missing.mp3").exists());
            new SetNotification("cut.mp3", "Cut", url, RingtoneManager.TYPE_NOTIFICATION, activity).execute("");
            awaitTask();
            // A download broken partway also ends in the error toast, and the partial file is not
            // kept.
            assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
            assertFalse(tone("cut.mp3").exists());

            new SetNotification("online tone.mp3", "Online", url, RingtoneManager.TYPE_NOTIFICATION, activity).execute("");
            awaitTask();
            // A full download is saved byte for byte, announced in the notification toast and set
            // as the notification default.
            assertArrayEquals(served, Files.readAllBytes(tone("online tone.mp3").toPath()));
            assertEquals("Online" + activity.getString(R.string.ringi_info_setnotifitoast), ShadowToast.getTextOfLatestToast());
            assertEquals(TONE_URI, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION).toString());
        } finally {
            // Stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
