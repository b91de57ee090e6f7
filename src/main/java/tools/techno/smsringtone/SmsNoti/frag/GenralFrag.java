/*
 * Shows one category of tones as a vertical list. onCreateView inflates the layout, asks
 * SongHelper for that category's items and hands them to an ExpandableRecyclerAdapter, with a
 * light grey one-pixel separator under each row. setIndex must run before the view is created,
 * because the category is read only when the adapter is built. onPause pauses the shared
 * MainActivity player, and onResume clears the adapter's static ringtone field and redraws the
 * rows.
 */
package tools.techno.smsringtone.SmsNoti.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tools.techno.smsringtone.R;
import tools.techno.smsringtone.SmsNoti.MainActivity;
import tools.techno.smsringtone.SmsNoti.adapter.ExpandableRecyclerAdapter;
import tools.techno.smsringtone.SmsNoti.db.SongHelper;
import tools.techno.smsringtone.SmsNoti.utility.SeparatorDecoration;

public class GenralFrag extends Fragment {

    public RecyclerView recyclerview;

    public ExpandableRecyclerAdapter recycleAdapterRegular;
    List<String> listDataHeader;
    int category = 0;
    SongHelper songHelper;


    /* Populate the recyclerview */
    private void getListRecycleData() {

        songHelper = new SongHelper(getContext());
        // The category goes to SongHelper as a string, so category 1 is passed as "1".
        listDataHeader = songHelper.getShowNameByCat(category + "");

        // A new adapter is built each time the view is created, and onResume refreshes that
        // adapter. The host activity must be a MainActivity for the cast to succeed.
        recycleAdapterRegular =  new ExpandableRecyclerAdapter((MainActivity) getActivity(), songHelper.getItemByCat(category + ""));


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler_list_view, container, false);
        recyclerview = v.findViewById(R.id.recyclerView);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        getListRecycleData();
        recyclerview.setAdapter(recycleAdapterRegular);
        recyclerview.addItemDecoration(new SeparatorDecoration(Color.LTGRAY, 1));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // ringtone is static, so clearing it here affects every ExpandableRecyclerAdapter, not
        // just this fragment's.
        ExpandableRecyclerAdapter.ringtone = "";
        recycleAdapterRegular.notifyDataSetChanged();// reset current tone view

        Log.d("Log",category + "");

    }

    /**
     * Index 0 maps to category 1 and index 2 to category 3. Without a call, the category stays 0.
     */
    public void setIndex(int i) {
        category = i + 1;
    }
}
