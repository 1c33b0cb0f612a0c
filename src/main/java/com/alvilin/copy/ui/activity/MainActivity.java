/*
 * Home screen with two pages in a ViewPager2, song at 0 and mine at 1, kept in step with a bottom
 * navigation bar. Swiping is off, so pages change only through the nav bar, selectPage or other
 * code. onCreate also starts an update check, device info collection, a list sync, tracking
 * restore and AppService. Music follows the screen: it resumes on resume, pauses on pause and
 * stops on destroy, and the risk timer is started on every resume.
 */
package com.alvilin.copy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ad.loader.InterstitialAdLoader;
import app.network.client.AppUpdater;
import app.data.repo.ApiRequests;
import app.device.DeviceInfoCollector;
import app.device.DisplayUtils;
import app.device.MusicPlayer;
import app.device.RiskChecker;
import app.track.PackageTracker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alvilin.copy.R;
import com.alvilin.copy.ui.fragment.MineFragment;
import com.alvilin.copy.ui.fragment.SongFragment;
import com.alvilin.copy.utils.AppService;

public class MainActivity extends BaseActivity {
    public BottomNavigationView bottomNav;
    public ViewPager2 pager;
    public DeviceInfoCollector deviceInfoCollector;

    public static class MainPagerAdapter extends FragmentStateAdapter {
        /**
         * Fragments are cached by position, so repeated createFragment calls for a position return
         * the same instance.
         */
        public SparseArrayCompat<Fragment> fragmentCache = new SparseArrayCompat<>();

        public MainPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment != null) {
                return fragment;
            } else {
                // Every position other than 0 gets MineFragment; with two items that means only
                // position 1.
                if (position == 0) {
                    fragment = new SongFragment();
                } else {
                    fragment = new MineFragment();
                }
                fragmentCache.put(position, fragment);
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_main);
        View bar = findViewById(R.id.status_bar);
        bar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(MainActivity.this);
        bottomNav = findViewById(R.id.nav_bottom);
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Music plays only on the song tab. Every selection of the mine tab pauses it and
                // loads one interstitial: a tap from the song tab selects the item again through
                // onPageSelected, and that call loads it.
                switch (item.getItemId()) {
                    case R.id.nav_song:
                        pager.setCurrentItem(0);
                        MusicPlayer.getInstance().resume();
                        return true;
                    case R.id.nav_mine:
                        MusicPlayer.getInstance().pause();
                        if (pager.getCurrentItem() == 1) {
                            new InterstitialAdLoader().loadAndShow(MainActivity.this);
                        }
                        pager.setCurrentItem(1);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // A null tint keeps each icon's own colors.
        bottomNav.setItemIconTintList(null);
        bottomNav.setItemIconSize(DisplayUtils.dpToPx(48.0F));
        // pager is assigned before setAdapter, so the nav listener reached from onPageSelected
        // finds it set.
        pager = findViewById(R.id.view_pager);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A page change selects the matching nav item, which runs the nav listener again;
                // for the mine tab, that second pass is the one that loads the interstitial.
                bottomNav.setSelectedItemId(position == 0 ? R.id.nav_song : R.id.nav_mine);
            }
        });
        // With swiping off, the pager and nav bar can only drift apart through code.
        pager.setUserInputEnabled(false);
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        pager.setAdapter(adapter);
        AppUpdater.getInstance().checkUpdate();
        deviceInfoCollector = new DeviceInfoCollector();
        deviceInfoCollector.collectDeviceInfo(MainActivity.this);
        ApiRequests.syncLocalList();
        PackageTracker.getInstance().restoreTracking();
        Intent service = new Intent(this, AppService.class);
        startService(service);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // deviceInfoCollector is set only in onCreate, so the check covers an onCreate that did not
        // reach it.
        if (deviceInfoCollector != null) {
            // Removes the wifi receiver that collectDeviceInfo set up.
            deviceInfoCollector.unregisterWifiReceiver(MainActivity.this);
        }
        // The music stops fully here, not just pauses, since the screen is gone.
        MusicPlayer.getInstance().stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is paused whenever the screen leaves the foreground.
        MusicPlayer.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.getInstance().resume();
        // The risk timer is started again on every resume.
        RiskChecker.startRiskTimer();
    }

    /**
     * Switching pages here runs onPageSelected, which updates the nav bar and, through its
     * listener, the music.
     */
    public void selectPage(int page) {
        pager.setCurrentItem(page);
    }
}
