/*
 * Checks the first screen: the tone list is seeded once and shown on the pager's only page, a
 * version downgrade empties the table, headers expand one at a time, and the contact row asks for
 * contact permissions before a pick stores the tone as that contact's ringtone.
 */
package tools.techno.smsringtone.SmsNoti;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.adapter.PagerAdapter;
import tools.techno.smsringtone.SmsNoti.db.DbHelper;
import tools.techno.smsringtone.SmsNoti.db.SongHelper;
import tools.techno.smsringtone.SmsNoti.frag.GenralFrag;
import tools.techno.smsringtone.SmsNoti.utility.Const;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private String title(int position, int viewId) {
        return ((TextView) row(position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void firstStartSeedsTheTonesOnceAndListsThem() {
        // Before any tap the list holds 119 rows, headed by Sound 1.
        assertEquals(119, list.getAdapter().getItemCount());
        assertEquals("Sound 1", title(0, R.id.header_title));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's first fragment owns the same RecyclerView that AppTestBase found in the
        // activity.
        GenralFrag page = (GenralFrag) ((PagerAdapter) pager.getAdapter()).getFragment(0);
        assertSame(list, page.recyclerview);

        // A second start finds the table filled and skips insertSongs, so the count stays 119.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(119, new SongHelper(activity).getShowNameByCat("1").size());
        // The close guard would report any Cursor these queries left open.
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(open -> open.getMessage().contains("Cursor")));
    }

    @Test
    public void aVersionChangeDownStartsTheTableOver() {
        // Opening the file at a higher version leaves the stored version above DbHelper's, so the
        // next SongHelper open is a downgrade, after which the table must be empty.
        SQLiteOpenHelper newer = new SQLiteOpenHelper(activity, DbHelper.DATABASE_NAME, null, DbHelper.DATABASE_VERSION + 1) {
            public void onCreate(SQLiteDatabase db) { }
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
        newer.getWritableDatabase().close();
        assertTrue(new SongHelper(activity).getItemByCat("1").isEmpty());
    }

    @Test
    public void tappingHeadersExpandsOneAtATime() {
        // Expanding Sound 1 inserts its one child row at position 1, giving 120.
        click(0, R.id.relativeFull);
        assertEquals(120, list.getAdapter().getItemCount());
        assertEquals("Sound 1", title(1, R.id.txt));

        // Position 2 now holds Sound 2's header; tapping it collapses Sound 1 and expands Sound 2,
        // so the count stays 120 with Sound 2 at 1 and its child at 2.
        click(2, R.id.relativeFull);
        assertEquals(120, list.getAdapter().getItemCount());
        assertEquals("Sound 2", title(1, R.id.header_title));
        assertEquals("Sound 2", title(2, R.id.txt));

        // Tapping the open header closes it: back to 119, with Sound 3 at position 2.
        click(1, R.id.relativeFull);
        assertEquals(119, list.getAdapter().getItemCount());
        assertEquals("Sound 3", title(2, R.id.header_title));
    }

    @Test
    public void contactRowAsksForThePermissionThenSetsThePickedContactsRingtone() throws Exception {
        click(0, R.id.relativeFull);
        click(1, R.id.relativeViewContact);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        assertArrayEquals(contacts, asked.requestedPermissions);
        // The permission request is also recorded as an activity started for result with the same
        // code; taking it here leaves the contact pick as the next one read.
        assertEquals(MainActivity.REQUEST_CONTACT_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getApplication()).grantPermissions(contacts);
        // Calling the callback by hand gives the user's answer; MainActivity then reruns
        // SetNotification with the tone kept in Const.
        activity.onRequestPermissionsResult(asked.requestCode, contacts, new int[]{0, 0});
        awaitTask();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // A cancelled pick writes to no contact.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_CANCELED, null);
        assertTrue(resolver.getUpdateStatements().isEmpty());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // An OK pick makes exactly one update, on the picked contact's URI, setting
        // CUSTOM_RINGTONE to Const.NotiUrl.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates = resolver.getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        ContentValues values = updates.get(0).getContentValues();
        assertTrue(Const.NotiUrl.startsWith("content://" + MediaStore.AUTHORITY + "/"));
        assertEquals(Const.NotiUrl, values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
