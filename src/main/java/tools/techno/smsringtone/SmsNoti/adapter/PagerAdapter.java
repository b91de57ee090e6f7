/*
 * Supplies the pages of a view pager as GenralFrag instances, each given its position through
 * setIndex, with titles taken from the array passed in. getCount fixes the number of pages at one.
 * instantiateItem records the tag the FragmentManager assigns each position, so getFragment can
 * later find the live fragment. Returning POSITION_NONE makes the pager treat every page as
 * changed when it is notified.
 */
package tools.techno.smsringtone.SmsNoti.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import tools.techno.smsringtone.SmsNoti.frag.GenralFrag;

public class PagerAdapter extends FragmentPagerAdapter {
    CharSequence titles[];
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags = new HashMap<>();

    public PagerAdapter(FragmentManager fm, CharSequence[] mTitles) {
        super(fm);
        mFragmentManager = fm;
        titles = mTitles;
    }

    @Override
    public Fragment getItem(int i) {
        GenralFrag fragment = new GenralFrag();
        fragment.setIndex(i);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions inside the titles array are valid; a larger position throws.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses a fragment the manager already holds or creates one through
        // getItem. The tag is recorded in both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            String tag = fragment.getTag();
            mFragmentTags.put(position, tag);
        }
        return fragment;
    }

    public Fragment getFragment(int position) {
        // Returns null for any position that has not been instantiated yet.
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }
}
