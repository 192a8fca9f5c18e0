/*
 * Runs the home screen: a ViewPager of tabs built from a JSON array that is read from the remote
 * config key "tab_data", or from a bundled asset when that is empty. TabPagerAdapter turns each
 * entry into a fragment according to its "tabType". onCreate sets up the toolbar, ad SDKs, pager
 * and language spinner, loads the tabs synchronously, then starts a remote fetch that may reload
 * them. Notification extras can then pick a tab, open a browser or start another activity. The
 * tabs array and the "apprater" preferences are shared by the adapter, the listeners and the
 * back-press logic.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dharmikringtoneswallpaper.AppRater;
import com.app.dharmikringtoneswallpaper.AssetReader;
import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.fragment.HomeAdFragment;
import com.app.dharmikringtoneswallpaper.fragment.MainFragment;
import com.app.dharmikringtoneswallpaper.fragment.SecondAdFragment;
import com.app.dharmikringtoneswallpaper.fragment.VideoListFragment;
import com.app.dharmikringtoneswallpaper.utils.NetworkChecker;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.iid.FirebaseInstanceId;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Builds one page per entry of the enclosing activity's tabs field. It reads that field on
     * every call, so replacing tabs and setting the adapter again rebuilds the pages.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int index) {
            try {
                int tabId = Integer.parseInt(tabs.getJSONObject(index).getString("id"));
                String tabType = tabs.getJSONObject(index).getString("tabType");
                Bundle bundle = new Bundle();
                bundle.putInt("tabPos", index+1);
                bundle.putInt("tabId", tabId);
                if (tabType.equals("ringtone")) {
                    android.support.v4.app.Fragment fragment = MainFragment.newInstance();
                    fragment.setArguments(bundle);
                    return fragment;
                } else if (tabType.equals("video")) {
                    android.support.v4.app.Fragment fragment = VideoListFragment.newInstance();
                    fragment.setArguments(bundle);
                    return fragment;
                } else if (tabType.equals("ad")) {
                    android.support.v4.app.Fragment fragment = HomeAdFragment.newInstance();
                    return fragment;
                }else if (tabType.equals("ad2")) {
                    android.support.v4.app.Fragment fragment = SecondAdFragment.newInstance();
                    return fragment;
                } else {
                    android.support.v4.app.Fragment fragment = VideoListFragment.newInstance();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }catch (Exception e){
                android.support.v4.app.Fragment fragment = MainFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("tabPos", index+1);
                bundle.putInt("tabId", 1);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // This is zero until loadTabData fills tabs, because the field starts as an empty
            // array.
            return tabs.length();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                if(tabs.length() >= position){
                    if (getSharedPreferences("apprater", 0).getInt("LangPos", 0) == 1) {
                        return tabs.getJSONObject(position).getString("tabNameHindi");
                    }else{
                        return tabs.getJSONObject(position).getString("tabName");
                    }
                }else{
                    return getString(R.string.bhajan);
                }
            }catch (Exception e){
                return null;
            }
        }
    }

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true exits.
     */
    boolean backPressedOnce = false;
    Button mailButton;
    /**
     * Holds the "apprater" preferences: LangPos, Lang, openCount, dontshowagain and
     * NotificationClick.
     */
    SharedPreferences prefs;
    /**
     * Tab descriptions in display order, where each entry needs "id", "tabType", "tabName" and
     * "tabNameHindi". loadTabData replaces the whole array rather than editing it.
     */
    JSONArray tabs = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.trackScreen(this, "MainActivity", false);

        // Setup toolbar.
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");

        Spinner nav_spinner = (Spinner) findViewById(R.id.spinner_nav_sub);

        // Initialize Firebase and ad SDKs.
        com.google.firebase.FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));
        StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
        StartAppAd.disableSplash();

        // Set view pager with tab layout.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        // The adapter is attached while tabs is still empty; loadTabData sets it again once the
        // array is filled.
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);

        // Enlarge the tab title text.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTextSize(50);
                }
            }
        }

        // Initialize remote config.
        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // This must follow the pager setup, because loadTabData calls setAdapter on viewPager. It
        // must also precede the notification handling below, which looks up tab positions in tabs.
        fetchRemoteConfig();

        mailButton = (Button) findViewById(R.id.mail_sent);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BhajanMailActivity.class));
                Analytics.trackEvent(MainActivity.this, "Home", "Bhajan Mail", "");
            }
        });

        sendFirebaseToken();

        prefs = getSharedPreferences("apprater", 0);
        // The saved selection is restored before the listener is attached. A callback for that
        // same position is a no-op thanks to the check below, which keeps recreate from looping.
        nav_spinner.setSelection(prefs.getInt("LangPos", 0));
        nav_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != prefs.getInt("LangPos", 0)){
                    // Position 0 stores "en" and any other position stores "hi". recreate then
                    // rebuilds the activity, so attachBaseContext and the tab titles run again
                    // with the new choice.
                    prefs.edit().putInt("LangPos", position).apply();
                    if(position == 0){
                        prefs.edit().putString("Lang", "en").apply();
                        Analytics.trackEvent(MainActivity.this, "Language", "English", "");
                    }else{
                        prefs.edit().putString("Lang", "hi").apply();
                        Analytics.trackEvent(MainActivity.this, "Language", "Hindi", "");
                    }
                    recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //get intent extra
        Bundle extras = getIntent().getExtras();
        // A notification launch carries "isNotification" and "activityName", plus "url" or "tab"
        // depending on the target. activityName is dereferenced directly, so it must be present
        // whenever isNotification is.
        if (extras != null && extras.containsKey("isNotification")) {
            prefs.edit().putBoolean("NotificationClick", true).apply();
            Analytics.sessionCount = 5;
            Analytics.trackEvent(this, "Notification", "click", "");
            String activityName = extras.getString("activityName");
            // "ExternalBrowser", in any letter case, opens url with whatever handles ACTION_VIEW;
            // an empty or absent url opens nothing.
            if (activityName.equalsIgnoreCase("ExternalBrowser")) {
                String url = extras.getString("url");
                if (url != null && url.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } else if (activityName.contains("MainActivity")) {
                // The tab extra is a tab id, not a position; getTabPosition maps it, and an
                // unknown id selects the first page.
                int tab = extras.getInt("tab");
                int pos = getTabPosition(tab);
                viewPager.setCurrentItem(pos);
            } else {
                int tab = extras.getInt("tab");
                int pos = getTabPosition(tab);
                viewPager.setCurrentItem(pos);
                try {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // activityName is appended straight to the package name, so it must start with
                    // a dot: package P with ".activity.SuccessActivity" gives the class
                    // "P.activity.SuccessActivity". The tab is selected first, and all launch
                    // extras are forwarded to the started activity.
                    ComponentName comp = new ComponentName(packageName, packageName + activityName);
                    intent.setComponent(comp);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Removing the marker means a later pass through onCreate with this same intent does
            // not route the notification again.
            getIntent().removeExtra("isNotification");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                try {
                    String tabType = tabs.getJSONObject(position).getString("tabType");
                    if(tabType.equals("ad") || tabType.equals("ad2")){
                        mailButton.setVisibility(View.GONE);
                    }else{
                        mailButton.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Performs a linear search for the entry whose parsed id equals tab, and returns 0, the first
     * page, when nothing matches or an id fails to parse. For example, ids "3" and "8" with tab 8
     * give 1.
     */
    public int getTabPosition(int tab) {
        int pos = 0;
        try {
            for (int i = 0; i < tabs.length(); i++) {
                if (tab == Integer.parseInt(tabs.getJSONObject(i).getString("id"))) {
                    pos = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through Analytics.applyLocale before the activity uses it, so
        // this activity's resources resolve through the returned context.
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rate) {
            // The menu passes true here, while the back-press path passes false.
            AppRater.showIfNeeded(this, true);
            Analytics.trackEvent(this, "Home", "Rate Show", "");
            return true;
        }else if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = getResources().getString(R.string.share1);
            // The shared text is share1, then a store link built with "app" and "share", then
            // share2.
            shareMessage += Analytics.buildStoreLink(getApplicationContext(), "app", "share");
            shareMessage = shareMessage + getResources().getString(R.string.share2);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
            Analytics.trackEvent(this, "Home", "Share App", "");
            return true;
        }else if (id == R.id.action_more) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Analytics.buildSearchLink("app", "more"))));
            Analytics.trackEvent(this, "Home", "More App", "");
            return true;
        }else if (id == R.id.action_feedback) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_msg));
            startActivity(intent);
            Analytics.trackEvent(this, "Home", "Feedback", "");
            return true;
        }else if (id == R.id.action_privacy) {
            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            Analytics.trackEvent(this, "Home", "Privacy", "");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the instance-id token paired with the device's ANDROID_ID as one event and the token
     * alone as another, then syncs messaging topics.
     */
    private void sendFirebaseToken() {
        Log.d("AndroidBash", "Subscribed");
        String token = FirebaseInstanceId.getInstance().getToken();
        String add_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Analytics.trackEvent(this, "Token", add_id, token);
        Analytics.trackEvent(this, "OnlyToken", token, "");
        Analytics.syncMessagingTopics(this);
    }

    @Override
    public void onBackPressed() {
        // Users with dontshowagain set skip the counting, because -1 tells handleBackPress to
        // leave openCount alone. Otherwise openCount starts at 1 and each completed exit adds one.
        // At 1 and 2 the app exits as usual; at 3 the press shows the rating prompt instead of
        // exiting and resets the count to 1.
        if (!prefs.getBoolean("dontshowagain", false)) {
            int openCount = prefs.getInt("openCount", 1);
            if (openCount == 3) {
                AppRater.showIfNeeded(this, false);
                prefs.edit().putInt("openCount", 1).apply();
            } else {
                handleBackPress(openCount);
            }
        } else {
            handleBackPress(-1);
        }

    }

    private void fetchRemoteConfig() {
        // Tabs are loaded at once from the values currently available, which are the defaults or
        // earlier activations, so the pager fills without waiting for the network.
        loadTabData();

        int status = NetworkChecker.getConnectivityStatus(this);
        // A status of 0 is treated as no connection; only a toast is shown, and the fetch is still
        // attempted.
        if (status == 0) {
            Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
        }

        // Fetched values are reused for 3600 s, and developer mode lowers that to 0 so every call
        // goes to the server.
        long cacheExpiration = 3600; // 1 hour in seconds.

        // Fetch without cache expiration when the config settings flag is set.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Analytics.trackEvent(MainActivity.this, "Main Tab Data", "Remote Data", "Fetch Succeeded");
                            // Apply the fetched config before reloading the tabs.
                            remoteConfig.activateFetched();
                            if (viewPager.getCurrentItem() != 1)
                                loadTabData();
                        } else {
                            Analytics.trackEvent(MainActivity.this, "Main Tab Data", "Remote Data", "Fetch Failed");
                        }
                    }
                });
    }

    /**
     * Parses an object whose "data" array becomes tabs, taken from "tab_data" or, when that string
     * is empty, from the asset named by R.string.tab_file. Setting the adapter again makes the
     * pager and tab strip rebuild from the new array. Malformed remote JSON skips that step and
     * keeps the old tabs, while a failed asset read still resets the adapter.
     */
    private void loadTabData() {
        try {
            String data = remoteConfig.getString("tab_data");
            if (data.equals("")) {
                try {
                    String json = new AssetReader().readAsset(getString(R.string.tab_file), this);
                    JSONObject jobj = new JSONObject(json);
                    tabs = jobj.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jobj = new JSONObject(data);
                tabs = jobj.getJSONArray("data");
            }
            viewPager.setAdapter(pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first press only sets backPressedOnce and shows a toast. A second press within 2000 ms
     * resets Analytics.lastIndex, stores openCount + 1 unless it is -1, and lets the default back
     * behaviour close the activity.
     */
    public void handleBackPress(int openCount) {
        if (backPressedOnce) {
            Analytics.lastIndex = -1;
            if (openCount != -1) {
                openCount = openCount + 1;
                prefs.edit().putInt("openCount", openCount).apply();
            }
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Handler() binds to the calling thread's looper, here the main thread, so the reset runs
        // on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }
}
