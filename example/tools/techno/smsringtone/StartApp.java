/*
 * Starts the app under Robolectric, the host that stands in for the phone here: registers the
 * media store's stand-in from stubs/, builds MainActivity, prints the rows its list shows and
 * writes a screenshot to target/screenshot.png. Not part of the test run; start it with
 *   mvn test -Dtest=StartApp
 */
package tools.techno.smsringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tools.techno.smsringtone.SmsNoti.MainActivity;
import tools.techno.smsringtone.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        System.out.println(list.getAdapter().getItemCount() + " tones; on screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.header_title);
            System.out.println("  " + title.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
