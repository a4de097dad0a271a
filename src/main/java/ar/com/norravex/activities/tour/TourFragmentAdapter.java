/*
 * Supplies the tour's three image pages to the ViewPager, one TourFragment per drawable in
 * CONTENT, and tells TourActivity to reveal its exit button when the last page is built.
 */
package ar.com.norravex.activities.tour;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ar.com.norravex.liga.R;

class TourFragmentAdapter extends FragmentPagerAdapter {

    protected static final Integer[] CONTENT = new Integer[] {R.drawable.tour1, R.drawable.tour2, R.drawable.tour3};
    private int mCount = CONTENT.length;
    private TourActivity actividad;

    public TourFragmentAdapter(FragmentManager fm, TourActivity act) {
        super(fm);
        actividad = act;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 is the last page. FragmentPagerAdapter calls getItem only when a page's
        // fragment is first made, so returning to the page does not schedule the button again.
        if (position == 2){
        	actividad.showSalir();
        }
        return TourFragment.newInstance(CONTENT[position % CONTENT.length]);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position);
    }

}
