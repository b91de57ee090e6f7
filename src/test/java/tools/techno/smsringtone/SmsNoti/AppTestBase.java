package tools.techno.smsringtone.SmsNoti;

import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.stubs.MediaStoreStub;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, with the media store's stand-in as the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    RecyclerView list;

    @Before
    public void startApp() {
        MainActivity.mediaPlayer = null;
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this adapter position, once the list has laid out its changes. */
    View row(int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        idle();
    }

    /** Lets a SetNotification run: its loading dialog closes once it is done. */
    void awaitTask() throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(loading.isShowing());
    }
}
