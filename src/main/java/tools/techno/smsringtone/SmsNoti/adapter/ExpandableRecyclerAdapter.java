/*
 * Shows a flat list of song items in which a type 0 item is a playable header and the type 1 items
 * after it are its action rows. Headers expand and collapse by moving their child items between
 * the shared data list and the header's invisibleChildren list. Expanding a header first collapses
 * every header flagged in expanded. The play button drives the shared MainActivity.mediaPlayer and
 * the static ringtone field, and each header bind compares the two to decide whether to show the
 * playing state. Child rows apply the song as alarm, notification, ringtone or contact tone
 * through SetNotification, after the relevant permission check.
 */
package tools.techno.smsringtone.SmsNoti.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.MainActivity;
import tools.techno.smsringtone.SmsNoti.db.SongHelper;
import tools.techno.smsringtone.SmsNoti.utility.Const;
import tools.techno.smsringtone.SmsNoti.utility.SetNotification;
import tools.techno.smsringtone.SmsNoti.utility.SongItem;
import tools.techno.smsringtone.equalizerview.EqualizerView;

public class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is held directly and edited in place: expanding and collapsing insert and
     * remove items, so an item's position changes after each toggle.
     */
    private List<SongItem> data;
    /**
     * Both arrays are sized once from the list length at construction and never resized.
     */
    boolean[] expanded;
    boolean[] checked;
    SongHelper songHelper;
    Context context;
    MainActivity activity;
    /**
     * File name of the header last started by a play button, or null once a tap stops it. Because
     * it is static, it is shared by every adapter instance, and each header bind compares against
     * it.
     */
    public static String ringtone;

    AudioManager audioManager;

    public ExpandableRecyclerAdapter(MainActivity activity, List<SongItem> data) {
        this.context = activity;
        this.data = data;
        expanded = new boolean[data.size()];
        checked = new boolean[data.size()];
        songHelper = new SongHelper(context);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the layout: 0 for a header, 1 for a child row, matching the
        // cases in onCreateViewHolder.
        SongItem rv = data.get(position);
        return rv.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                LayoutInflater layoutInflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View listItem= layoutInflater.inflate(R.layout.recycle_header, parent, false);
                return new ListHeaderViewHolder(listItem);
            case 1:
                LayoutInflater layoutInflater2 = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View listItem2 = layoutInflater2.inflate(R.layout.recycler_child, parent, false);
                return new ChildViewHolder(listItem2);
        }
        // Only types 0 and 1 have a layout; any other type returns null.
        return null;
    }

    /**
     * type is passed through to SetNotification: RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION
     * or TYPE_ALARM from those rows; the contact row uses 100.
     */
    public void setdefault(final String fileName, String dName, final int type, final Context context, int pos) {
        // From Android M on, changing the system tones needs the user-granted write-settings
        // permission. Without it, the tap only opens a dialog whose OK button sends the user to
        // the system page for this package, and the tone is not applied until they tap again.
        // Before M, SetNotification runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.sys_permission));
                builder.setMessage(context.getString(R.string.permission_msg));
                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @SuppressLint({"WrongConstant"})
                    public void onClick(DialogInterface alertDialog, int whichButton) {
                        // The action string opens the system write-settings screen. The "package:"
                        // URI opens it for this app, and NEW_TASK lets the start succeed when the
                        // context is not an Activity.
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                builder.create().show();
            } else {
                new SetNotification(fileName, dName, null, type, context).execute("");
            }
        }else {
            new SetNotification(fileName, dName, null, type, context).execute("");
        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SongItem rv = data.get(position);
        switch (rv.type) {
            case 0:
                final ListHeaderViewHolder header = (ListHeaderViewHolder) holder;
                header.rItem = rv;
                header.header_title.setText(rv.dText);
                // View holders are recycled and may still show another row's playing state, so
                // each header is first reset to idle and then switched to playing only if it
                // matches.
                header.equalizerView.stopBars();
                header.equalizerView.setVisibility(View.GONE);
                header.btn_play.setImageResource(R.drawable.ic_play);
                header.imgMore.setVisibility(View.VISIBLE);
                // A header shows the pause icon and animated bars, with the more icon hidden, only
                // while the player is playing and ringtone equals this header's file name.
                if ((MainActivity.mediaPlayer.isPlaying()) && (ringtone.equals(rv.fileName))) {
                    header.equalizerView.animateBars();
                    header.equalizerView.setVisibility(View.VISIBLE);
                    header.btn_play.setImageResource(R.drawable.ic_pause);
                    header.imgMore.setVisibility(View.GONE);
                }

                header.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A null invisibleChildren means the header is expanded, with its children
                        // in data. Collapsing moves each consecutive type 1 item after it into
                        // invisibleChildren. Example: a header at 3 with children at 4 and 5
                        // removes both items and calls notifyItemRangeRemoved(4, 2).
                        if (rv.invisibleChildren == null) {
                            rv.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            // The header's index is looked up in the current list rather than
                            // taken from the bound position, because earlier toggles may have
                            // moved it.
                            int pos = data.indexOf(header.rItem);
                            while (data.size() > pos + 1 && data.get(pos + 1).type == 1) {
                                rv.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            expanded[pos] = false;
                        }
                        else {
                            // collapse any other expanded header before expanding this one
                            for(int i = 0 ; i < expanded.length ; i++){
                                SongItem listItem = data.get(i);
                                if(expanded[i]==true) {
                                    listItem.invisibleChildren = new ArrayList<>();
                                    int count = 0;
                                    while (data.size() > i + 1 && data.get(i + 1).type == 1) {
                                        listItem.invisibleChildren.add(data.remove(i + 1));
                                        count++;
                                    }
                                    notifyItemRangeRemoved(i + 1, count);
                                    expanded[i] = false;
                                }
                            }
                            // The index is found again after those collapses, because removing
                            // children above this header shifts it. Example: an open header at 0
                            // with three children puts this header at 5; after the collapse it
                            // sits at 2.
                            int pos = data.indexOf(header.rItem);
                            int i = 0;
                            // The hidden children go back in their original order directly after
                            // the header. Clearing invisibleChildren then marks the header as
                            // expanded.
                            for (SongItem item : rv.invisibleChildren) {
                                data.add(pos + i + 1, item);
                                i++;
                            }
                            notifyItemRangeInserted(pos + 1, i);
                            rv.invisibleChildren = null;
                            expanded[pos] = true;
                        }
                    }
                });
                header.btn_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the header that is playing stops the player, clears ringtone and
                        // rebinds every row, so no header keeps the pause icon.
                        if ((MainActivity.mediaPlayer.isPlaying()) && (ExpandableRecyclerAdapter.ringtone.equals(rv.fileName))) {
                            ExpandableRecyclerAdapter.ringtone = null;
                            MainActivity.mediaPlayer.stop();

                            header.equalizerView.stopBars();
                            header.equalizerView.setVisibility(View.GONE);
                            header.btn_play.setVisibility(View.VISIBLE);
                            header.imgMore.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageResource(R.drawable.ic_play);
                            notifyDataSetChanged();
                            return;
                        }
                        // Otherwise the current player is stopped and released, and a new one is
                        // built from the raw resource named by the file name minus its extension.
                        // Example: "bell.mp3" becomes raw resource "bell".
                        ringtone = rv.fileName;
                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (MainActivity.mediaPlayer != null) {
                            MainActivity.mediaPlayer.stop();
                            MainActivity.mediaPlayer.reset();
                            MainActivity.mediaPlayer.release();
                        }
                        MainActivity.mediaPlayer = MediaPlayer.create(context,
                                context.getResources().getIdentifier(ringtone.substring(0, ringtone.lastIndexOf('.')), "raw", context.getPackageName()));
                        requestAudioFocus();
                        MainActivity.mediaPlayer.start();
                        // Rebinding all rows moves the playing state to this header. The
                        // completion listener rebinds again once playback ends, when isPlaying is
                        // false, so the header returns to the play icon.
                        notifyDataSetChanged();
                        MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                notifyDataSetChanged();
                            }
                        });

                    }

                    // Requests music-stream focus. On any focus change, the listener only hides
                    // this holder's bars and shows its more icon; it does not touch the player.
                    // Returns whether focus was granted.
                    private boolean requestAudioFocus() {
                        int result = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                            @Override
                            public void onAudioFocusChange(int focusChange) {
                                header.equalizerView.stopBars();
                                header.equalizerView.setVisibility(View.GONE);
                                header.imgMore.setVisibility(View.VISIBLE);
                            }
                        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            return true;
                        } else {
                            return false;
                        }

                    }


                });
                break;

            case 1:
                ChildViewHolder child = (ChildViewHolder) holder;
                child.cItem = rv;
                // The label comes from the same item as rv, the item at the bound position.
                child.child.setText(data.get(position).dText);


                child.relViewAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The alarm, notification and ringtone rows each pass their own
                        // RingtoneManager type to setdefault; only the type differs between the
                        // three.
                        setdefault(rv.fileName, rv.dText, RingtoneManager.TYPE_ALARM, context, position - 1);
                    }
                });
                child.relViewNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setdefault(rv.fileName, rv.dText, RingtoneManager.TYPE_NOTIFICATION, context, position - 1);
                    }
                });
                child.relViewRingtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setdefault(rv.fileName, rv.dText, RingtoneManager.TYPE_RINGTONE, context, position - 1);
                    }
                });

                child.relViewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen file and title are written to the shared Const fields before
                        // the permission check, so they are set whichever branch runs.
                        Const.NotiFile = rv.fileName;
                        Const.NotiTone = rv.dText;

                        // With contact permission already granted, the tone is applied at once;
                        // otherwise only a permission request is made, and this tap applies
                        // nothing itself.
                        boolean contactPermission = activity.checkContactPermission();
                        if (contactPermission) {
                            new SetNotification(rv.fileName, rv.dText, null, 100, context).execute("");
                        } else {
                            activity.requestContactPermission();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the bound header item and the views the bind code toggles between idle and playing.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public SongItem rItem;
        public TextView header_title;
        public RelativeLayout relativeLayout;
        public ImageView btn_play;
        public ImageView imgMore;
        EqualizerView equalizerView;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title =  itemView.findViewById(R.id.header_title);
            relativeLayout =  itemView.findViewById(R.id.relativeFull);
            btn_play = itemView.findViewById(R.id.btn_play);
            this.equalizerView = itemView.findViewById(R.id.equalizer_view);
            imgMore = itemView.findViewById(R.id.moreImg);
        }
    }

    /**
     * Keeps the bound child item, its label and the four tappable rows that each apply the song a
     * different way.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        public SongItem cItem;
        public TextView child;
        public RelativeLayout relViewNotification;
        public RelativeLayout relViewAlarm;
        public RelativeLayout relViewRingtone;
        public RelativeLayout relViewContact;

        public ChildViewHolder(View itemView) {
            super(itemView);
            child =  itemView.findViewById(R.id.txt);
            relViewNotification = itemView.findViewById(R.id.relativeViewNotification);
            relViewAlarm = itemView.findViewById(R.id.relativeViewAlaram);
            relViewRingtone = itemView.findViewById(R.id.relativeViewRingtone);
            relViewContact = itemView.findViewById(R.id.relativeViewContact);
        }
    }
}
