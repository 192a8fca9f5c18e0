/*
 * Plays a looping carousel of ringtones read from a JSON asset and lets the user set the shown one
 * as ringtone, alarm or notification, or set its image as wallpaper. onCreate keeps rows of type 1
 * in parallel lists and spreads them over a virtual page range ten times their count, so the arrow
 * buttons step through pages and each page maps back to an entry by position % ringtoneCount.
 * Playback runs through one static MediaPlayer that playResource() replaces on each move and
 * restarts when a track ends, and a phone-state listener pauses it during calls. Ads share
 * Analytics.sessionCount: the interstitial gates the settings panel and exit, and a StartApp ad
 * shows on every seventh arrow move. Setting a sound first checks the write-settings and storage
 * permissions, keeps the request in pending fields, and retries it from the permission results.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.AssetReader;
import com.app.dharmikringtoneswallpaper.ads.AudioBannerAdListener;
import com.app.dharmikringtoneswallpaper.adapter.CarouselPagerAdapter;
import com.app.dharmikringtoneswallpaper.callback.CompletionCallback;
import com.app.dharmikringtoneswallpaper.utils.LoadingDialog;
import com.app.dharmikringtoneswallpaper.utils.WallpaperRingtoneManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(13)
public class AudioActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, View.OnTouchListener {

    /*--------Ad Variables-------*/
    public static AdView adView;
    /**
     * adView and adViewLayout are static so AudioBannerAdListener can hide the banner and add its
     * fallback into this container without holding the activity.
     */
    public static RelativeLayout adViewLayout;

    /**
     * Static, so one player is shared by all instances; it is null whenever nothing is loaded, and
     * stopPlayback(), playResource() and the call listener all test for that.
     */
    public static MediaPlayer mediaPlayer;
    private final Handler handler = new Handler();
    /**
     * Runs onTick() on the UI handler; each track change and stop removes any pending copy of it
     * first.
     */
    private final Runnable PlaybackTask = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    /**
     * Length of the current track in milliseconds, read in playResource() and used by onTouch() to
     * turn seek bar progress into a position.
     */
    private int duration;

    /**
     * Positions index a virtual page range of ringtoneCount * 10 pages, and the real entry is
     * position % ringtoneCount. Starting in the middle leaves room to move both ways.
     */
    public static int startPosition;
    public static int currentPosition;
    public static int maxPosition;
    public static int ringtoneCount;
    /**
     * One-based track number for playTrackAt() after request 101; playTrackAt() subtracts 1, so
     * the value 1 selects the first audio file.
     */
    public static int initialTrack = 1;

    public ViewPager viewPager;
    Button ringtoneButton;
    /**
     * True while settingsLayout is visible; toggleSettings() and onBackPressed() change the flag
     * and the visibility together.
     */
    boolean settingsOpen;
    /**
     * Set only by onBackPressed() before it shows the interstitial, so that the ad's onAdClosed()
     * finishes the activity instead of opening settings.
     */
    boolean exitRequested;
    String names[];
    ListView optionsList;
    public CarouselPagerAdapter pagerAdapter;
    RelativeLayout settingsLayout;
    /**
     * Counts arrow moves toward the next StartApp ad; reset to 0 when the ad is shown.
     */
    int adCounter;

    Boolean paused = false;
    private CallStateListener phoneStateListener;
    /**
     * Set when a call pauses a playing track, so that the idle state resumes only playback that
     * the call itself interrupted.
     */
    Boolean resumeAfterCall = false;
    /**
     * Parallel lists filled from the same JSON rows, so one index gives an entry's file, names and
     * video id; Analytics.imageNames is appended in the same loop.
     */
    ArrayList<String> englishNames = new ArrayList<String>();
    ArrayList<String> hindiNames = new ArrayList<String>();
    ArrayList<String> videoIds = new ArrayList<String>();
    ArrayList<String> audioFiles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.trackScreen(this, "AudioActivity", false);

        settingsOpen = false;
        exitRequested = false;

        // Must run before setAdListener below, which needs Analytics.interstitialAd to exist; on
        // later instances it only reloads an ad that is not loaded.
        initInterstitialAd(this);
        // The interstitial is shared through Analytics, so this listener replaces any listener set
        // by an earlier instance. In onAdClosed(), exitRequested chooses between opening settings and
        // reloading the ad, or stopping playback and finishing.
        Analytics.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (!exitRequested)
                {
                    // Settings open only after the ad is dismissed, and a fresh ad is requested so
                    // the next gated action has one ready.
                    toggleSettings();
                    Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                else
                {
                    stopPlayback();
                    finish();
                }
            }
        });

        /*--------Ad Load-------*/
        adViewLayout = (RelativeLayout) findViewById(R.id.adview_rel);
        adView = (AdView) findViewById(R.id.adview);
        // The listener is attached before loadAd() so that the first load result reaches it.
        adView.setAdListener(new AudioBannerAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());

        /*----Getting ringtone from file---*/
        try
        {
            AssetReader assetReader2 = new AssetReader();
            // Any failure in reading or parsing is swallowed, leaving the lists with the rows
            // added before it.
            String jsonContent2 = assetReader2.readAsset(getString(R.string.ringtone_file), AudioActivity.this);
            JSONObject obj2 = new JSONObject(jsonContent2);
            JSONArray data2 = obj2.getJSONArray("data");

            for (int i = 0; i < data2.length(); i++) {
                JSONObject row2 = data2.getJSONObject(i);
                // Only rows of type 1 are kept; rows of any other type are skipped and take no
                // index.
                int type = row2.getInt("type");

                /*--------Ringtone----*/
                if (type == 1) {
                    audioFiles.add(row2.getString("audioName"));
                    englishNames.add(row2.getString("name"));
                    hindiNames.add(row2.getString("nameHindi"));
                    Analytics.imageNames.add(row2.getString("imageName"));
                    videoIds.add(row2.getString("videoId"));
                }

            }
        }
        catch (Exception exception){}


        ringtoneCount = englishNames.size();
        // startPosition is exactly 5 * ringtoneCount, because ringtoneCount * 10 is always even.
        // For example, 8 entries give start 40 and maxPosition 80, and page 43 maps to entry 43 %
        // 8 = 3.
        startPosition = ringtoneCount * 10 / 2;
        currentPosition = ringtoneCount * 10 / 2;
        maxPosition = ringtoneCount * 10;

        /*------- Telephone manager for call listener ----*/
        phoneStateListener = new CallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and removed in onDestroy() with LISTEN_NONE, so the listener does not
        // outlive the activity.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        Bundle extras = getIntent().getExtras();
        // Index of the tapped entry, defaulting to 0; it names the analytics event and offsets the
        // first page below.
        int Pos = extras.getInt("Pos", 0);

        Analytics.trackEvent(getApplicationContext(), "Ringtone List", "Click", englishNames.get(Pos));

        /*---Initialising variables----*/
        names = getResources().getStringArray(R.array.name_array);

        /*---Toolbar---*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /*---Set ringtone button----*/
        ringtoneButton = (Button) findViewById(R.id.button_setRingtone);
        ringtoneButton.setTextSize(Analytics.getTextSize(this));
        Button wallpaperButton = (Button) findViewById(R.id.button_setWallpaper);
        wallpaperButton.setTextSize(Analytics.getTextSize(this));
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown page is currentPosition, so its entry is currentPosition %
                // ringtoneCount. This button passes type 0, the alarm item passes 1 and the
                // notification item passes 2.
                String selected = englishNames.get(currentPosition % ringtoneCount);
                applyRingtone(getRawResourceId(currentPosition % ringtoneCount), selected, 0);
                Analytics.trackEvent(getApplicationContext(), "Set Ringtone", selected, "");
            }
        });

        /*---Set wallpaper button----*/
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(AudioActivity.this, "Please wait...");
                // The drawable is found by name from Analytics.imageNames at the same entry index;
                // getIdentifier() returns 0 if no drawable has that name.
                final int resourceId = getResources().getIdentifier("drawable/" + Analytics.imageNames.get(currentPosition % ringtoneCount), null, AudioActivity.this.getPackageName());
                final String selected = englishNames.get(currentPosition % ringtoneCount);
                new WallpaperRingtoneManager(AudioActivity.this).setWallpaper(resourceId, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // The dismissal is posted to the UI thread, so it works whichever thread
                        // setWallpaper() calls back on.
                        AudioActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();
                            }
                        });

                    }
                });
                // Logged as soon as the request starts, not when it completes.
                Analytics.trackEvent(getApplicationContext(), "Set Wallpaper", selected, "");

            }
        });

        /*---Initialising viewpager-----*/
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        // The language lives in the "apprater" preferences under "Lang": "hi" shows the Hindi
        // names and any other value the English ones. Only the titles change; indexes and video
        // ids stay the same.
        SharedPreferences pref = this.getSharedPreferences("apprater",0);
        ArrayList<String> listNames = englishNames;
        if (pref.getString("Lang", "en").equals("hi"))
        {
            listNames = hindiNames;
        }
        pagerAdapter = new CarouselPagerAdapter(this, getSupportFragmentManager(), getSupportActionBar(), listNames, videoIds);
        viewPager.setAdapter(pagerAdapter);
        // The adapter also receives page changes, as well as supplying the pages.
        viewPager.setOnPageChangeListener(pagerAdapter);

        /*---Show ringtone on position---*/
        viewPager.setCurrentItem(startPosition + Pos);
        // Keeps three pages built on each side, so the neighbours pulled in by the negative margin
        // are already drawn.
        viewPager.setOffscreenPageLimit(3);

        // 140 dp is converted to pixels by the screen density, e.g. 140 px at density 1.0 and 420
        // px at 3.0; the negative margin makes neighbouring pages overlap the edges of the current
        // one.
        int margin = (int) (getDisplayDensity(this) * 140);
        viewPager.setPageMargin(-margin);

        // Swiping is disabled; pages change only through the arrow buttons
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        /*---Next ringtone event from forward button----*/
        ImageButton imageButtonForward = (ImageButton) findViewById(R.id.imageView_fwd);
        ImageButton imageButtonBackward = (ImageButton) findViewById(R.id.imageView_prev);

        imageButtonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last virtual page, maxPosition - 1. Each move counts toward the
                // interstitial gate through Analytics.sessionCount.
                if (currentPosition < maxPosition - 1) {
                    Analytics.sessionCount += 1;
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                    handler.removeCallbacks(PlaybackTask);
                    // Plays the entry for the new page; playResource() releases the previous
                    // player first.
                    playResource(getRawResourceId(currentPosition % ringtoneCount));
                    adCounter++;
                    // The counter reaches 7 on the seventh move, shows the StartApp ad and starts
                    // again from 0.
                    if (adCounter > 6)
                    {
                        adCounter = 0;
                        StartAppAd.showAd(AudioActivity.this);
                    }
                }
            }
        });

        /*---Previous ringtone event from backward button-----*/
        imageButtonBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at virtual page 0, the bottom of the range.
                if (currentPosition > 0) {
                    Analytics.sessionCount += 1;
                    currentPosition--;
                    viewPager.setCurrentItem(currentPosition);
                    handler.removeCallbacks(PlaybackTask);
                    playResource(getRawResourceId(currentPosition % ringtoneCount));
                    adCounter++;
                    if (adCounter > 6)
                    {
                        adCounter = 0;
                        StartAppAd.showAd(AudioActivity.this);
                    }
                }
            }
        });

        /*----Settings list initialization-----*/
        optionsList = (ListView) findViewById(R.id.listView1);
        settingsLayout = (RelativeLayout) findViewById(R.id.setting_lay);
        // A tap on the settings backdrop acts like back, and back closes the open panel first.
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageTextAdapter adapter = new ImageTextAdapter(this);
        optionsList.setAdapter(adapter);

        /*-----Settings list on item click event---*/
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the names array and the adapter's icons: alarm,
                // notification, more apps, rate and share.
                switch (position) {
                    case 0:

                        String selectedName = englishNames.get(currentPosition % ringtoneCount);
                        applyRingtone(getRawResourceId(currentPosition % ringtoneCount), selectedName, 1);
                        Analytics.trackEvent(AudioActivity.this, "Set Alarm", selectedName, "");
                        break;
                    case 1:
                        String name = englishNames.get(currentPosition % ringtoneCount);
                        applyRingtone(getRawResourceId(currentPosition % ringtoneCount), name, 2);
                        Analytics.trackEvent(getApplicationContext(), "Set Notification", name, "");
                        break;
                    case 2:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Analytics.buildSearchLink("app", "more"))));
                        Analytics.trackEvent(getApplicationContext(), "Audio Activity", "More App", "");
                        break;
                    case 3:
                        // Getting Application name
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                        // After opening the store page, "dontshowagain" is stored as true in the
                        // same "apprater" file that holds the language; commit() writes it
                        // synchronously.
                        SharedPreferences pref = AudioActivity.this.getSharedPreferences("apprater", 0);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean("dontshowagain", true);
                        edit.commit();
                        Analytics.trackEvent(getApplicationContext(), "Audio Activity", "Rate App", "");
                        break;
                    case 4:
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = getResources().getString(R.string.app_name);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                        String sharetext = getResources().getString(R.string.share1);
                        // The shared text is share1, then the store link, then share2, joined with
                        // no separators.
                        String url = Analytics.buildStoreLink(AudioActivity.this, "app", "share");
                        String sharetext1 = sharetext + url;
                        String sharedesctext = getResources().getString(R.string.share2);
                        String shareBodyText = sharetext1 + sharedesctext;
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                        String selectedShare = englishNames.get(currentPosition % ringtoneCount);
                        Analytics.trackEvent(getApplicationContext(), "Audio Activity", "Share App", selectedShare);
                        break;
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the activity uses it, so resources loaded here follow
        // the locale chosen by Analytics.applyLocale().
        super.attachBaseContext(Analytics.applyLocale(base));
    }

    /**
     * Opening the panel counts as an interaction in sessionCount and is logged; closing it does
     * neither.
     */
    private void toggleSettings() {
        if (!settingsOpen) {
            Analytics.sessionCount += 1;
            settingsOpen = true;
            settingsLayout.setVisibility(View.VISIBLE);
            Analytics.trackEvent(this, "Audio Activity", "Open Setting", "");
        } else {
            settingsOpen = false;
            settingsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Stops call-state callbacks to this activity's listener, which was registered in
        // onCreate().
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.msg_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_setting) {
            // Shows the interstitial only when the ad is loaded and the count is at least 4. The count
            // is reset to 1, so three more interactions are needed before the next one. Otherwise
            // settings toggle at once.
            if (Analytics.interstitialAd.isLoaded() && Analytics.sessionCount >= 4) {
                Analytics.sessionCount = 1;
                Analytics.interstitialAd.show();
            } else {
                toggleSettings();
            }
        } else if (id == android.R.id.home) {
            // The toolbar's up arrow follows the same path as the back key, including the exit
            // interstitial.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open settings panel is closed first. Otherwise the activity exits, either directly or
        // through the interstitial, where exitRequested makes onAdClosed() finish it.
        if (settingsOpen) {
            settingsLayout.setVisibility(View.GONE);
            settingsOpen = false;
        } else
        {
            if (Analytics.interstitialAd != null && Analytics.interstitialAd.isLoaded() && Analytics.sessionCount >= 4)
            {
                Analytics.sessionCount = 1;
                // Playback is stopped before the ad is shown, so the track does not keep playing
                // behind it.
                stopPlayback();
                exitRequested = true;
                Analytics.interstitialAd.show();
            }
            else
            {
                stopPlayback();
                super.onBackPressed();
            }
        }
    }

    /**
     * Does nothing when no player exists; otherwise it releases the player, nulls the static field
     * and drops pending PlaybackTask callbacks.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(PlaybackTask);
        }
    }

    public float getDisplayDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    // Playback progress hook; currently does nothing
    private void onTick() {
    }

    /**
     * pos is one-based, so 1 plays audioFiles[0].
     */
    public void playTrackAt(int pos) {
        handler.removeCallbacks(PlaybackTask);
        playResource(getRawResourceId(pos - 1));
    }

    /**
     * Maps an entry index to its raw resource by file name; getIdentifier() returns 0 when no
     * resource has that name.
     */
    private int getRawResourceId(int pos) {
        String fileName = audioFiles.get(pos);
        return getResources().getIdentifier("raw/" + fileName, null, getPackageName());
    }

    public void playResource(final int res) {
        try {
            // The logged name comes from currentPosition and not from res, so callers move
            // currentPosition before calling.
            String name = englishNames.get(currentPosition % ringtoneCount);
            Analytics.trackEvent(this, "Audio Activity", "Play", name);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            onTick();
            // Any exception from here on, including one from a resource that cannot be opened, is
            // caught below and leaves nothing playing.
            mediaPlayer = MediaPlayer.create(this, res);
            mediaPlayer.start();
            // Read after start() and kept for onTouch() seeking.
            duration = mediaPlayer.getDuration();

            // Replays the current ringtone when it finishes
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    handler.removeCallbacks(PlaybackTask);
                    // Replays the entry at currentPosition, so a track loops until the user moves
                    // on; each pass logs "Play" from playResource() and then "Play Finish".
                    playResource(getRawResourceId(currentPosition % ringtoneCount));
                    Analytics.trackEvent(AudioActivity.this, "Audio Activity", "Play Finish", name);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only seeks while a track plays. Progress is read as a percentage, and duration / 100 is
        // an integer division done first: 30250 ms gives 302 per step, so progress 50 seeks to
        // 15100 ms.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            int playPositionInMillisecconds = (duration / 100) * sb.getProgress();
            mediaPlayer.seekTo(playPositionInMillisecconds);
        }
        // Returning false lets the seek bar handle the touch as well.
        return false;
    }


    /*------Create Interstitial Ad-------*/
    public void initInterstitialAd(Context context) {
        // Created once and shared through Analytics. Later calls reload it only when it is not loaded.
        if (Analytics.interstitialAd == null) {
            Analytics.interstitialAd = new InterstitialAd(context);
            Analytics.interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
            Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            if (!Analytics.interstitialAd.isLoaded()) {
                Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is used both for the write-settings screen and for the storage permission
        // request. On return, if writing settings is now allowed, the pending request is retried
        // or the storage permission is asked for; if it is not allowed, nothing happens and the
        // pending request stays.
        if (requestCode == 100) { // writesettings permission
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(this)) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        applyRingtone(pendingResId, pendingName, pendingType);
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                }
            }
        }
        else if (requestCode == 101)
        {
            // Restarts the initial track only when a player already exists.
            if (mediaPlayer != null)
            {
                playTrackAt(initialTrack);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try
        {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // throws here and is swallowed, so nothing is applied.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                applyRingtone(pendingResId, pendingName, pendingType);
            }
        }
        catch (Exception ex){}
    }

    /**
     * The last request that waited on a permission; a later request overwrites it.
     */
    int pendingResId;
    String pendingName;
    int pendingType;
    /**
     * On API 23 and above, both writing system settings and external storage must be allowed. A
     * missing settings permission opens the system screen with code 100, and a missing storage
     * permission asks for it with code 100. Below API 23 the change is applied at once.
     */
    private void applyRingtone(int resId, String name, int type)
    {
        boolean canGrant = false;

        if (Build.VERSION.SDK_INT >= 23)
        {
            if (Settings.System.canWrite(this))
            {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
                else
                {
                    canGrant = true;
                }

            }
            else
            {
                if (Build.VERSION.SDK_INT >= 23)
                {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                }
                else
                {
                    canGrant = true;
                }
            }
        }
        else
        {
            canGrant = true;
        }

        if (!canGrant)
        {
            // Kept until the permission result arrives
            pendingResId = resId;
            pendingName = name;
            pendingType = type;
        }
        else
        {
            // The dialog is dismissed in the completion callback, and a playing track is paused
            // while the sound is being set.
            LoadingDialog.show(AudioActivity.this, "Please wait...");
            new WallpaperRingtoneManager(AudioActivity.this).setRingtone(resId, name, type, new CompletionCallback() {
                @Override
                public void onComplete() {
                    LoadingDialog.dismiss();
                }
            });
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }



    }

    /*------Settings ListView--------*/
    static class ViewHolder {
        /**
         * Stored in a row's tag so that a recycled row skips findViewById().
         */
        TextView title;
        ImageView icon;
    }

    /**
     * getCount() comes from names, while the icons come from the five-element image array by
     * position, so the two must keep the same order and length.
     */
    private class ImageTextAdapter extends BaseAdapter {
        int[] image = {R.drawable.alarm, R.drawable.notification, R.drawable.moreapp, R.drawable.rate_popup, R.drawable.share_popup};
        private LayoutInflater inflater;

        public ImageTextAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Only views that carry a holder tag are reused; any other view is inflated again.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.content_row, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.name);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                view.setTag(holder);
            }
            holder.title.setText(names[position]);
            holder.icon.setImageResource(image[position]);
            return view;
        }
    }

    /*------Class for Call Listener--------*/
    private class CallStateListener extends PhoneStateListener {
        /**
         * Ringing and off-hook both pause a playing track and set resumeAfterCall. Idle restarts
         * the track only when that flag is set, so a track paused for another reason stays paused.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    resumeAfterCall = true;
                    mediaPlayer.pause();
                    Analytics.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Pause", "");
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying() && resumeAfterCall) {
                    mediaPlayer.start();
                    resumeAfterCall = false;
                    Analytics.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Start", "");
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    resumeAfterCall = true;
                    mediaPlayer.pause();
                    Analytics.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Pause", "");
                }
            }
        }
    }
}
