/*
 * Runs the transfer-market screen: a spinner in the action bar picks one of four tournament codes,
 * and a pager shows a transfers tab plus, on phones, a transfer-news tab. On a two-pane tablet the
 * news goes into the right frame instead of a tab. The current code lives in torneo and is pushed
 * into every PasesFragment in two places. getItem pushes it when the pager creates a page, and a
 * spinner change pushes it to the existing pages and then refreshes them.
 */
package ar.com.norravex.activities.noticias;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PasesActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected ViewPager pager;
    protected String torneo;
    protected ArrayAdapter<String> dropdownAdapter;
    private boolean mDualPane;

    /**
     * Spinner row i shows torneos.get(i), so the order here fixes the spinner positions; the first
     * entry is the default.
     */
    protected ArrayList<String> torneos = new ArrayList<>(Arrays.asList("PRIMERA_A",
            "B_NACIONAL", "B_METROPOLITANO", "ARGENTINO_A"));

    private Liga ligaApp  = Liga.INSTANCE;

    @Override
    public int getContentView() {
        return R.layout.toolbar_tab_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View dualView = findViewById(R.id.right_frame);
        // Two-pane needs a tablet and a visible right_frame. It is worked out before crearTabs,
        // which uses it to decide whether a news tab is added.
        mDualPane = ligaApp.isTablet() && dualView != null && dualView.getVisibility() == View.VISIBLE;
        // Set before crearTabs, which copies it into the news tab's arguments.
        torneo = torneos.get(0);

        crearActionBar();

        crearTabs();

        if (mDualPane) {
            addNoticiasFragment();
        } else if (dualView != null) {
            dualView.setVisibility(View.GONE);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The spinner is set up and shown only when the adapter exists, which needs an action bar,
        // and the layout has a spinner view.
        Spinner spinner = findViewById(R.id.spinner);
        dropdownAdapter = crearDropdownAdapter(torneos);
        if (dropdownAdapter != null && spinner != null) {
            dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material);
            spinner.setAdapter(dropdownAdapter);
            spinner.setOnItemSelectedListener(this);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /** The right panel holds the transfer news that onCreate adds, not the default news. */
    @Override
    public boolean chargeDefaultRightFragment() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply closes this screen.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * instantiateItem returns the pager's existing fragment or creates one, so every page gets the
     * new tournament and then a refresh.
     */
    private void cambiarTorneoFragments() {
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            FragmentBase fragment = (FragmentBase) this.pagerAdapter.instantiateItem(this.pager, i);
            if (fragment != null) {
                this.cambiarTorneoFragment(fragment);
                fragment.actualizarMostrandoSwipe();
            }
        }
    }

    /**
     * Only PasesFragment instances receive the tournament here; any other fragment passes through
     * unchanged.
     */
    private void cambiarTorneoFragment(Fragment fragment) {
        if (fragment instanceof PasesFragment) {
            ((PasesFragment)fragment).setTorneo(this.torneo);
        }
    }

    /**
     * Caches the two text views of a closed-spinner row so a recycled view skips findViewById.
     */
    private class DropdownItemHolder {
        TextView titleView;
        TextView subtitleView;
    }

    /**
     * Builds labels at the same index as nombresTorneos. It returns null when there is no action
     * bar, and onCreate then leaves the spinner hidden.
     */
    private ArrayAdapter<String> crearDropdownAdapter(ArrayList<String> nombresTorneos) {
        ArrayAdapter<String> adapter = null;
        ArrayList<String> torneosDesc = new ArrayList<>();
        for (String torneo : nombresTorneos) {
            torneosDesc.add(Liga.INSTANCE.getDescripcionTorneo(torneo));
        }

        if (this.getSupportActionBar() != null) {
            adapter = new ArrayAdapter<String>(Liga.CONTEXT, android.R.layout.simple_spinner_item, android.R.id.text1, torneosDesc) {

                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = convertView;
                    DropdownItemHolder holder;
                    if (view == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_spinner, parent, false);
                        holder = new DropdownItemHolder();

                        holder.titleView = view.findViewById(R.id.title);
                        holder.subtitleView = view.findViewById(R.id.subtitle);

                        view.setTag(holder);
                    } else {
                        holder = (DropdownItemHolder) view.getTag();
                    }

                    holder.titleView.setText(PasesActivity.this.getString(R.string.mercado_de_pases));
                    holder.subtitleView.setText(Liga.INSTANCE.getDescripcionTorneo(torneos.get(position)));

                    return view;
                }
            };
        }
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner reports a selection when first laid out. Position 0 equals the default torneo,
        // so that first call reloads nothing.
        if (!this.torneo.equals(this.torneos.get(position))) {
            this.torneo = this.torneos.get(position);
            // Redraws the closed spinner view so its subtitle shows the new tournament.
            dropdownAdapter.notifyDataSetChanged();
            cambiarTorneoFragments();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do Nothing
    }

    /**
     * Page 0 is the transfers list. Page 1, the news for NOTICIAS_PASES, is added only on phones,
     * because two-pane screens show that list in the right frame.
     */
    private void crearTabs() {
        ArrayList<SimpleFragmentPagerAdapter.FragmentPage> pages = new ArrayList<>();

        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(PasesActivity.this.getString(R.string.tab_pases), PasesFragment.class));

        if (!mDualPane) {
            Bundle noticiasBundle = new Bundle();
            noticiasBundle.putString(NoticiasActivity.NOTICIAS_TYPE_BUNDLE, String.valueOf(NoticiasActivity.NOTICIAS_PASES));
            noticiasBundle.putString(NoticiasActivity.TORNEO_BUNDLE, this.torneo);
            pages.add(new SimpleFragmentPagerAdapter.FragmentPage(PasesActivity.this.getString(R.string.tab_noticias), NoticiasFragment.class, noticiasBundle));
        }

        pager = findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), pages) {

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = super.getItem(position);

                PasesActivity.this.cambiarTorneoFragment(fragment);
                return fragment;
            }

        };
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setupWithViewPager(pager);
    }

    private NoticiasFragment addNoticiasFragment() {
        NoticiasFragment fragment;
        fragment = new NoticiasFragment();
        // The panel shows the transfer news, as the news tab does on a phone.
        Bundle noticiasBundle = new Bundle();
        noticiasBundle.putString(NoticiasActivity.NOTICIAS_TYPE_BUNDLE, String.valueOf(NoticiasActivity.NOTICIAS_PASES));
        fragment.setArguments(noticiasBundle);
        cambiarTorneoFragment(fragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps whatever the right frame holds for this fragment under the tag
        // "noticiasFragment", so a second call does not stack panels.
        ft.replace(R.id.right_frame, fragment, "noticiasFragment");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();
        return fragment;
    }

}
