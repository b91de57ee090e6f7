/*
 * Fetches one tone file in the background and makes it a system tone. onPreExecute shows the
 * loading dialog. doInBackground puts the file in a folder named after the app on external
 * storage: it reuses a copy already there, or else downloads it from onlineUrl, or copies a
 * bundled raw resource. onPostExecute hides the dialog and registers the file in MediaStore. It
 * then either sets the file as the default tone for type or, for type 100, saves its uri in
 * Const.NotiUrl and opens the contact picker. The file field carries the path from the background
 * step to onPostExecute, and the strings "Success" and "fail" choose the branch.
 */
package tools.techno.smsringtone.SmsNoti.utility;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.MainActivity;

public class SetNotification extends AsyncTask<String, String, String> {

    /**
     * Holds a RingtoneManager type constant, or 100 for a per-contact tone.
     */
    int type;
    /**
     * fName names both the file on disk and its source. dName is the title stored in MediaStore
     * and shown in toasts. A null onlineUrl means the tone comes from the app's raw resources.
     */
    String fName, dName, onlineUrl;
    Context _context;
    File file;

    public SetNotification(String fName, String dName, String onlineUrl, int type, Context context) {
        this.fName = fName;
        this.dName = dName;
        this.onlineUrl = onlineUrl;
        this.type = type;
        _context = context;
    }

    protected String doInBackground(String... params) {
        try {

            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + _context.getResources().getString(R.string.app_name));
            dir.mkdir();

            file = new File(dir, fName);

            // A file already on disk is reused without checking its size or contents, which is why
            // failed copies are deleted in the catch below.
            if (file.exists()) {
                return "Success";
            }

            if (onlineUrl != null) {

                // The file name is appended to the base url with spaces escaped, so "my tone.mp3"
                // becomes "my%20tone.mp3".
                URL url = new URL((onlineUrl + fName).replace(" ", "%20"));

                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();

                // Opened before the file, so a failed download leaves no empty file to reuse.
                InputStream in = c.getInputStream();

                FileOutputStream f = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len);
                }
                f.close();
                in.close();
                c.disconnect();
            } else {

                AssetFileDescriptor afd = null;

                try {

                    // bundled tone: raw resource named after the file without its extension
                    Uri uriPath = Uri.parse("android.resource://" + _context.getPackageName() + "/raw/" + fName.substring(0, fName.lastIndexOf('.')));
                    // When no raw resource has that name, this throws FileNotFoundException and
                    // the task returns "fail" before any file is created.
                    afd = _context.getContentResolver().openAssetFileDescriptor(uriPath, "r");

                } catch (FileNotFoundException e) {
                    Log.d("Error....", e.toString());
                    return "fail";
                }

                byte[] buffer = new byte[1024];
                int len = 0;

                FileInputStream inputStream = afd.createInputStream();
                FileOutputStream f = new FileOutputStream(file);
                // Reads until end of stream (-1) and writes only as many bytes as each read
                // returned.
                while ((len = inputStream.read(buffer)) != -1) {
                    f.write(buffer, 0, len);
                }
                f.close();
                // closes afd too
                inputStream.close();
            }
        } catch (IOException e) {
            Log.d("Error....", e.toString());
            // A download or copy cut off partway leaves no partial file to reuse.
            file.delete();
            return "fail";
        }
        return "Success";

    }

    protected void onPostExecute(String result) {
        TransDialog.hideLoading();

        if (result.equals("Success")) {

            ContentResolver contentResolver = _context.getContentResolver();

            ContentValues values = new ContentValues();
            // The absolute path is the key. It is stored as DATA here and used below to find an
            // existing row for the same file.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, dName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, _context.getString(R.string.app_name));

            // Each known type sets its own flag and shows its toast. Any other type, including 100
            // for a contact tone, is flagged as a ringtone and shows no toast.
            switch (this.type) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }

            // getContentUriForPath picks the internal or external audio table depending on where
            // the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);

            Uri newUri;
            // An existing row for the path is updated in place and its id reused, so registering
            // the same file again adds no second row. If update throws, newUri still points at
            // that existing row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                try{
                    contentResolver.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                }catch (Exception e) { }
                newUri = ContentUris.withAppendedId(uri, id);
                cursor.close();

            } else {
                if (cursor != null) cursor.close();
                // insert can return null, and then no tone is set.
                newUri = contentResolver.insert(uri, values);
            }

            if (newUri != null) {
                // 100 is not a RingtoneManager type, so it is never passed to
                // setActualDefaultRingtoneUri. Instead, the uri waits in the static Const.NotiUrl
                // for the code that handles the pick result.
                if(this.type == 100){
                    // contact tone: remember the uri and let the user pick a contact
                    try{
                        Const.NotiUrl  =   newUri.toString();
                        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                        // _context must be a MainActivity here; the request code marks the result.
                        ((MainActivity) _context).startActivityForResult(intent, MainActivity.REQUEST_PICK_CONTACT);
                    }catch (Throwable x){}
                }
                else {
                    // Here type is one of the RingtoneManager types, and the newly registered uri
                    // becomes the system default for it.
                    RingtoneManager.setActualDefaultRingtoneUri(_context, this.type, newUri);
                }
            }
        } else {
            // Every "fail" result, whether from a missing resource or an IO error, ends with the
            // same download error toast.
            Toast.makeText(_context, _context.getString(R.string.dwld_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPreExecute() {
        // This dialog is hidden at the start of onPostExecute, on both success and failure.
        TransDialog.showLoading(_context);
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }
}
