/*
 * Builds ViewPager pages from a list of FragmentPage entries, each giving a title, a fragment
 * class and optional arguments. getItem creates the class by reflection and passes it a 1-based
 * page index plus the page's own bundle. getCount and getPageTitle read the same list.
 */
package ar.com.norravex.activities.core.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Generador dinamico de viewpaging.
 */
public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public static final String INDICE_FRAGMENT_KEY = "INDICE_FRAGMENT_KEY";

    public static final String TORNEO_BUNDLE = "TORNEO_BUNDLE";
    public static final String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";

    protected ArrayList<FragmentPage> mPages;

    private static final String TAG = "SimpleFragmentPagerAdapter";

    public SimpleFragmentPagerAdapter(FragmentManager fm, ArrayList<FragmentPage> pages) {
        super(fm);
        this.mPages = pages;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = null;
        // newInstance needs a public no-argument constructor. Any failure is reported to
        // Crashlytics, and null is returned instead of a fragment.
        try {
            // Obtiene la clase de fragmento correspondiente
            fragment = (Fragment) mPages.get(index).getFragmentClass().newInstance();
            Bundle bundleFeatures = new Bundle();
            // The index is stored as a 1-based string; for example, page 0 receives "1".
            bundleFeatures.putString(INDICE_FRAGMENT_KEY,  String.valueOf(index+1));
            if (mPages.get(index).mBundle != null) {
                // Copied after the index, so a page bundle that holds INDICE_FRAGMENT_KEY replaces
                // it.
                bundleFeatures.putAll(mPages.get(index).mBundle);
            }
            fragment.setArguments(bundleFeatures);

        } catch (Exception e) {
            Crashlytics.logException(e);
            fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }

    /**
     * Describes one page. The outer adapter reads mBundle directly because there is no getter for
     * it.
     */
    public static class FragmentPage {

        private String mTitle;
        private Class<?> mFragmentClass;
        private Bundle mBundle;

        public FragmentPage(String title, Class<?> fragmentClass) {
            mTitle = title;
            mFragmentClass = fragmentClass;
        }

        public FragmentPage(String title, Class<?> fragmentClass, Bundle bundle) {
            mTitle = title;
            mFragmentClass = fragmentClass;
            mBundle = bundle;
        }

        public String getTitle() {
            return mTitle;
        }

        public Class<?> getFragmentClass() {
            return mFragmentClass;
        }

    }

    public ArrayList<FragmentPage> getPages(){
        // Returns the same live list that getCount and getItem read, not a copy.
        return mPages;
    }

}
