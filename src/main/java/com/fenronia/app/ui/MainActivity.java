/*
 * Hosts the main screen: a drawer with a navigation view, plus a bottom bar above a ViewPager2
 * whose adapter is built from the lazily created tabs list. The constructor creates the page
 * fragments and gives each published list a "type" argument of game or app; the version list gets
 * a null type. onCreate binds the view fields, connects the bars and buttons to listeners, opens
 * page 0 with its title, starts three background coroutines and, on API 33 and later, may ask for
 * notification permission. selectTabForMenuItem turns a menu id into a page index, and updateTitle
 * maps a page index to a title string.
 */
package com.fenronia.app.ui;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import checks.Checks;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import com.fenronia.app.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import coroutines.Dispatchers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import lambdas.IndexedProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import menu.ReselectListener;

import pager.PageCallback;

import app.published.AnnouncementCheck;
import app.published.MainClickListener;
import app.published.NavigationListener;
import app.published.PublishedFragment;
import app.published.SearchFragment;
import app.published.SectionsFragment;
import screens.TabPagerAdapter;
import app.published.VersionAndUpdateCoroutine;
import app.published.VersionListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class MainActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigation;
    public ViewPager2 bottomPager;
    public View headerView;
    public ImageView imgLogo;
    public Button btnGithub;
    public TextView tvAppName;
    public TextView tvTitle;
    public View announcementContainer;
    public Button btnAnnouncementDownload;
    public ImageView ivAnnouncementIcon;
    public TextView tvAnnouncement;
    public boolean stateFlag;

    /**
     * Field initializers run before the constructor body, so this fragment and the four built in
     * the constructor all exist before onCreate.
     */
    public final SectionsFragment sectionsFragment = new SectionsFragment();
    public final PublishedFragment gamesFragment;
    public final PublishedFragment appsFragment;
    public final VersionListFragment versionsFragment;
    public final SearchFragment searchFragment;

    /**
     * The list is built on the first getValue(). In this class that happens in onCreate's adapter
     * setup, after the constructor has filled the fragment fields.
     */
    public final Lazy tabs = LazyKt.lazy(new IndexedProvider(3, this));

    public static final int DEFAULT_TAB;

    public MainActivity() {
        PublishedFragment gameFragment = new PublishedFragment();
        Bundle gameArgs = new Bundle();
        gameArgs.putString("type", "game");
        gameFragment.setArguments(gameArgs);
        gamesFragment = gameFragment;
        PublishedFragment appFragment = new PublishedFragment();
        Bundle appArgs = new Bundle();
        appArgs.putString("type", "app");
        appFragment.setArguments(appArgs);
        appsFragment = appFragment;
        VersionListFragment versionFragment = new VersionListFragment();
        Bundle versionArgs = new Bundle();
        // putString with null still stores the "type" key, so the version list's arguments hold
        // the key with a null value.
        versionArgs.putString("type", null);
        versionFragment.setArguments(versionArgs);
        versionsFragment = versionFragment;
        searchFragment = new SearchFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        View view = this.findViewById(R.id.drawerLayout);
        Checks.checkNotNullValue(view, "findViewById(...)");
        // Each cast assumes the layout id refers to this widget class; any other class would throw
        // ClassCastException here.
        drawerLayout = (DrawerLayout) view;
        View view1 = this.findViewById(R.id.navigationView);
        Checks.checkNotNullValue(view1, "findViewById(...)");
        navigationView = (NavigationView) view1;
        View view2 = this.findViewById(R.id.headerView);
        Checks.checkNotNullValue(view2, "findViewById(...)");
        headerView = view2;
        View view3 = this.findViewById(R.id.imgLogo);
        Checks.checkNotNullValue(view3, "findViewById(...)");
        imgLogo = (ImageView) view3;
        View view4 = this.findViewById(R.id.btnGithub);
        Checks.checkNotNullValue(view4, "findViewById(...)");
        btnGithub = (Button) view4;
        View view5 = this.findViewById(R.id.tvAppName);
        Checks.checkNotNullValue(view5, "findViewById(...)");
        tvAppName = (TextView) view5;
        View view6 = this.findViewById(R.id.tvTitle);
        Checks.checkNotNullValue(view6, "findViewById(...)");
        tvTitle = (TextView) view6;
        View view7 = this.findViewById(R.id.bottomNavigation);
        Checks.checkNotNullValue(view7, "findViewById(...)");
        bottomNavigation = (BottomNavigationView) view7;
        View view8 = this.findViewById(R.id.bottomPager);
        Checks.checkNotNullValue(view8, "findViewById(...)");
        bottomPager = (ViewPager2) view8;
        View view14 = this.findViewById(R.id.announcementContainer);
        Checks.checkNotNullValue(view14, "findViewById(...)");
        announcementContainer = view14;
        View view15 = this.findViewById(R.id.btnAnnouncementDownload);
        Checks.checkNotNullValue(view15, "findViewById(...)");
        btnAnnouncementDownload = (Button) view15;
        View view16 = this.findViewById(R.id.ivAnnouncementIcon);
        Checks.checkNotNullValue(view16, "findViewById(...)");
        ivAnnouncementIcon = (ImageView) view16;
        View view17 = this.findViewById(R.id.tvAnnouncement);
        Checks.checkNotNullValue(view17, "findViewById(...)");
        tvAnnouncement = (TextView) view17;
        TextView view9 = this.tvTitle;
        // Each use re-reads the field and checks it for null. The throw null after
        // throwUninitialized ends the branch even if that call returns.
        if (view9 == null) {
            Checks.throwUninitialized("tvTitle");
            throw null;
        }
        // This is the same string updateTitle(0) picks, so the title matches the first page before
        // the pager is set up.
        view9.setText(this.getString(R.string.games_list));
        // One listener class serves three buttons, with each instance built from a different int:
        // 2 for this menu button, 0 for share and 1 for open source.
        this.findViewById(R.id.ibMenu).setOnClickListener(new MainClickListener(this, 2));
        BottomNavigationView navigation = this.bottomNavigation;
        if (navigation == null) {
            Checks.throwUninitialized("bottomNavigation");
            throw null;
        }
        // The same NavigationListener class also handles the drawer menu further down.
        navigation.setOnItemSelectedListener(new NavigationListener(this));
        BottomNavigationView navigation1 = this.bottomNavigation;
        if (navigation1 == null) {
            Checks.throwUninitialized("bottomNavigation");
            throw null;
        }
        navigation1.setOnItemReselectedListener(new ReselectListener());
        ViewPager2 pager = this.bottomPager;
        if (pager == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        // Calling tabs.getValue() here is what builds the lazy list.
        TabPagerAdapter adapter = new TabPagerAdapter(this, (List) this.tabs.getValue());
        pager.setAdapter(adapter);
        ViewPager2 pager1 = this.bottomPager;
        if (pager1 == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        // With a limit of 1, ViewPager2 keeps one page on each side of the current page created
        // and attached.
        pager1.setOffscreenPageLimit(1);
        ViewPager2 pager2 = this.bottomPager;
        if (pager2 == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        pager2.setUserInputEnabled(true);
        ViewPager2 pager3 = this.bottomPager;
        if (pager3 == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        // The callback is registered before setCurrentItem, so it is already in place when the
        // first page is selected.
        PageCallback callback = new PageCallback(2, this);
        pager3.registerOnPageChangeCallback(callback);
        ViewPager2 pager4 = this.bottomPager;
        if (pager4 == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        pager4.setCurrentItem(0, false);
        // The title is set directly, so page 0 gets its title even if selecting the page the pager
        // is already on reports no change.
        this.updateTitle(0);
        View view10 = this.navigationView;
        if (view10 == null) {
            Checks.throwUninitialized("navigationView");
            throw null;
        }
        View view11 = view10.findViewById(R.id.tvVersion);
        Checks.checkNotNullValue(view11, "findViewById(...)");
        ((TextView) view11).setText("v2.7.0");
        View view12 = this.navigationView;
        if (view12 == null) {
            Checks.throwUninitialized("navigationView");
            throw null;
        }
        view12.findViewById(R.id.btnShare).setOnClickListener(new MainClickListener(this, 0));
        // btnOpenSource is looked up on the whole activity, while btnShare is looked up inside
        // navigationView.
        this.findViewById(R.id.btnOpenSource).setOnClickListener(new MainClickListener(this, 1));
        NavigationView view13 = this.navigationView;
        if (view13 == null) {
            Checks.throwUninitialized("navigationView");
            throw null;
        }
        view13.setNavigationItemSelectedListener(new NavigationListener(this));
        CoroutineDispatcher dispatcher = Dispatchers.background;
        // CoroutineScope(dispatcher) makes a new scope with its own job for each launch, so these
        // coroutines share no parent job and do not wait for each other.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnnouncementCheck(this, null, 0));
        Integer firstIndex = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        // A result other than 0 (PERMISSION_GRANTED) means the permission is not held, so this
        // block runs only on API 33 or later without notification permission.
        if (sdkVersion >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            String[] perms = new String[]{"android.permission.POST_NOTIFICATIONS"};
            HashSet set = new HashSet();
            // An empty permission name is rejected with IllegalArgumentException before any
            // request is made.
            if (TextUtils.isEmpty(perms[0])) {
                String permsText = Arrays.toString(perms);
                throw new IllegalArgumentException("Permission request for permissions " + permsText + " must not contain null or empty values");
            }
            if (sdkVersion < 33 && TextUtils.equals(perms[0], "android.permission.POST_NOTIFICATIONS")) {
                ((HashSet) set).add(firstIndex);
            }
            int skippedCount = ((HashSet) set).size();
            int length = perms.length;
            int remaining = length - skippedCount;
            String[] filtered = perms;
            if (skippedCount > 0) {
                filtered = new String[remaining];
            }

            if (skippedCount > 0) {
                // Request only when not every permission was skipped.
                if (skippedCount != length) {
                    if (!set.contains(firstIndex)) {
                        filtered[0] = perms[0];
                    }
                    ActivityCompat.requestPermissions(this, perms, 3021);
                }
            } else {
                // The grant result is delivered to onRequestPermissionsResult together with
                // request code 3021.
                ActivityCompat.requestPermissions(this, perms, 3021);
            }
        }
        // These two launches run on the same background dispatcher as the first one; none of the
        // three waits for the others, so their completion order is not fixed.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnnouncementCheck(this, null, 1));
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VersionAndUpdateCoroutine(this, false, null, 1));
    }

    /**
     * Maps the five known menu ids to pages 0 to 4. Any other id returns without changing the page
     * or the title.
     */
    public final void selectTabForMenuItem(int menuItemId) {
        Integer tabIndex;
        if (menuItemId == R.id.nav_home) {
            tabIndex = 0;
        } else if (menuItemId == R.id.nav_published) {
            tabIndex = 1;
        } else if (menuItemId == R.id.nav_apps) {
            tabIndex = 2;
        } else if (menuItemId == R.id.nav_skins) {
            tabIndex = 3;
        } else if (menuItemId == R.id.nav_versions) {
            tabIndex = 4;
        } else {
            tabIndex = null;
        }
        if (tabIndex == null) return;
        int intValue = tabIndex.intValue();
        ViewPager2 pager = this.bottomPager;
        if (pager == null) {
            Checks.throwUninitialized("bottomPager");
            throw null;
        }
        // When the page changes, this method does not set the title; only the same-page case below
        // calls updateTitle.
        if (pager.getCurrentItem() != intValue) {
            ViewPager2 viewPager2 = this.bottomPager;
            if (viewPager2 == null) {
                Checks.throwUninitialized("bottomPager");
                throw null;
            }
            // setCurrentItem(int) uses ViewPager2's default smooth scroll to reach the page.
            viewPager2.setCurrentItem(intValue);
            return;
        }
        // The page is already showing, so only the title is refreshed. For example, nav_versions
        // while on page 4 gives the version_list string.
        this.updateTitle(intValue);
    }

    public final void updateTitle(int tabIndex) {
        TextView view = this.tvTitle;
        if (view == null) {
            Checks.throwUninitialized("tvTitle");
            throw null;
        }
        // Indices 0 to 4 pick games_list, published, app_list, search_title and version_list in
        // that order. Any other index, such as 7 or -1, falls through to app_name.
        CharSequence string = tabIndex != 0 ? (tabIndex != 1 ? (tabIndex != 2 ? (tabIndex != 3 ? (tabIndex != 4 ? this.getString(R.string.app_name) : this.getString(R.string.version_list)) : this.getString(R.string.search_title)) : this.getString(R.string.app_list)) : this.getString(R.string.published)) : this.getString(R.string.games_list);
        view.setText(string);
    }

    static {
        // Equals the page index onCreate selects first.
        DEFAULT_TAB = 0;
    }
}
