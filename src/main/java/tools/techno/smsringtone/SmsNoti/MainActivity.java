package tools.techno.smsringtone.SmsNoti;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.adapter.PagerAdapter;
import tools.techno.smsringtone.SmsNoti.db.SongHelper;
import tools.techno.smsringtone.SmsNoti.utility.Const;
import tools.techno.smsringtone.SmsNoti.utility.SetNotification;

/**
 * The app's start: seeds the tones once and shows them on a single page; also asks for the
 * contacts permission and sets a picked contact's ringtone.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The one preview player, shared by every row; created here so it is never null at bind time.
     */
    public static MediaPlayer mediaPlayer;

    public static final int REQUEST_PICK_CONTACT = 1;
    static final int REQUEST_CONTACT_PERMISSION = 2;
    static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // insertSongs stores every row again, so it runs only while the table is empty.
        SongHelper songHelper = new SongHelper(this);
        if (songHelper.getShowNameByCat("1").isEmpty()) {
            songHelper.insertSongs();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), new CharSequence[]{getString(R.string.app_name)}));
    }

    public boolean checkContactPermission() {
        for (String permission : CONTACT_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestContactPermission() {
        ActivityCompat.requestPermissions(this, CONTACT_PERMISSIONS, REQUEST_CONTACT_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: carry on with the tone the contact row kept before asking.
        if (requestCode == REQUEST_CONTACT_PERMISSION && checkContactPermission()) {
            new SetNotification(Const.NotiFile, Const.NotiTone, null, 100, this).execute("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact pick that SetNotification started for a contact tone.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Const.NotiUrl);
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}
