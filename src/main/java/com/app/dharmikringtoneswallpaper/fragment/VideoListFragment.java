/*
 * Lists videos and lyrics for one tab, taking its rows from a Firebase Remote Config value chosen
 * by the tabId argument. onCreateView sets up ads and Remote Config defaults, fills the list from
 * the active values, then fetches newer ones; loadVideos runs again after every fetch attempt. A
 * tap goes through openLyrics, which either opens BhajanLyricsActivity or first shows an
 * interstitial. The interstitial's close handler then reopens the same row through
 * selectedPosition.
 */
package com.app.dharmikringtoneswallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.BhajanLyricsActivity;
import com.app.dharmikringtoneswallpaper.ads.InnerBannerAdListener;
import com.app.dharmikringtoneswallpaper.utils.NetworkChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {


    /**
     * selectedPosition remembers the last tapped row for the interstitial close handler; tabId
     * picks the Remote Config key and is passed on to the lyrics screen.
     */
    int selectedPosition, tabPosition, tabId;
    /**
     * Static, so the last instance to create its view overwrites these for all instances.
     */
    public static RelativeLayout adViewLayout;
    public static AdView adView;
    InterstitialAd interstitialAd;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * loadVideos replaces this array rather than changing it, and the adapter reads it on every
     * call.
     */
    JSONArray videoData = new JSONArray();
    ListView listView;
    VideoListAdapter adapter;



    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_video_list, container, false);

        setupInterstitialAd(getActivity());

        adViewLayout = (RelativeLayout) rootView.findViewById(R.id.adview_rel);
        adView = (AdView) rootView.findViewById(R.id.adview);


        adView.setAdListener(new InnerBannerAdListener(getActivity()));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Both arguments are optional; a missing key leaves its field at 0.
        Bundle b = getArguments();
        if (b != null) {

            if (b.containsKey("tabPos")) {
                tabPosition = b.getInt("tabPos");
            }


            if (b.containsKey("tabId")) {
                tabId = b.getInt("tabId");
            }
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        // loadVideos reads these XML defaults until a fetch has been activated.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        adapter = new VideoListAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView_assignment);

        // Show the cached/default data first, then refresh from the server
        loadVideos();
        fetchRemoteConfig();

        return rootView;
    }

    private void fetchRemoteConfig() {

        // Only warns; the fetch below still runs, and its failure path still reloads the list.
        if (NetworkChecker.getConnectivityStatus(getActivity()) == 0) {
            Toast.makeText(getActivity(), "No Network Connection", Toast.LENGTH_LONG).show();
        }
        // Seconds that fetched values may be reused before the server is asked again; developer
        // mode sets 0 so every fetch goes to the server.
        long cacheExpiration = 3600;

        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Passing the activity ties the listener to its lifecycle. On success the values are
        // activated before loadVideos reads them; on failure loadVideos reruns with the values
        // already active.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> gtask) {
                if (gtask.isSuccessful()) {
                    Analytics.trackEvent(getActivity(), "Video And Lyrics", "Remote Data", "Fetch Succeeded");
                    remoteConfig.activateFetched();
                } else {
                    Analytics.trackEvent(getActivity(), "Video And Lyrics", "Remote Data", "Fetch Failed");
                }
                loadVideos();
            }
        });


    }

    private void openLyrics(int pos) {


        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // With sessionCount at 1, 2 or 3 the row opens directly and the count goes up. At 4 or
            // more, or at 0, the ad is shown and the count resets to 1. When the ad closes,
            // openLyrics runs again with the count at 1, which opens the row and raises the count
            // to 2.
            if (Analytics.sessionCount >= 4 || Analytics.sessionCount % 4 == 0) {
                interstitialAd.show();
                Analytics.sessionCount = 1;
            } else {

                try {
                    // getJSONObject and getString throw if pos is out of range or "id" or
                    // "videoName" is missing; the catch then opens nothing and leaves sessionCount
                    // unchanged.
                    JSONObject jsonObject = videoData.getJSONObject(pos);

                    Intent secondActivity = new Intent(getActivity(), BhajanLyricsActivity.class);
                    secondActivity.putExtra("lastPos", pos);
                    secondActivity.putExtra("tabId", tabId);
                    secondActivity.putExtra("bhajanId", jsonObject.getString("id"));
                    if (jsonObject.has("videoId")) {
                        secondActivity.putExtra("videoId", jsonObject.getString("videoId"));
                    }
                    secondActivity.putExtra("videoName", jsonObject.getString("videoName"));
                    startActivity(secondActivity);
                    Analytics.sessionCount++;
                } catch (Exception ignored) {

                }
            }
        } else {
            // The same launch as above, used when no interstitial is ready, so a missing ad never
            // blocks opening a row.
            try {
                JSONObject jsonObject = videoData.getJSONObject(pos);

                Intent secondActivity = new Intent(getActivity(), BhajanLyricsActivity.class);
                secondActivity.putExtra("lastPos", pos);
                secondActivity.putExtra("tabId", tabId);
                secondActivity.putExtra("bhajanId", jsonObject.getString("id"));
                if (jsonObject.has("videoId")) {
                    secondActivity.putExtra("videoId", jsonObject.getString("videoId"));
                }
                secondActivity.putExtra("videoName", jsonObject.getString("videoName"));
                startActivity(secondActivity);
                Analytics.sessionCount++;
            } catch (Exception ignored) {

            }
        }


    }

    private class VideoListAdapter extends BaseAdapter {
        private LayoutInflater inflater;


        public VideoListAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reads the field live, so the row count follows whichever array loadVideos last
            // stored.
            return videoData.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            VideoViewHolder holder;

            // A recycled view with no holder tag is treated like a new one and inflated again.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.row_video, null);
                holder = new VideoViewHolder();

                holder.bhajanName = (TextView) view.findViewById(R.id.textView_bhajan_name);
                holder.name = (TextView) view.findViewById(R.id.textView_name);
                holder.picture = (ImageView) view.findViewById(R.id.imageView_pic);
                holder.mainLayout = (LinearLayout) view.findViewById(R.id.main_lay);

                view.setTag(holder);
            } else {
                holder = (VideoViewHolder) view.getTag();
            }

            try {

                // One listener is shared by every row, and it works out the position from the
                // clicked view.
                holder.mainLayout.setOnClickListener(clickListener);

                JSONObject jsonObject = videoData.getJSONObject(i);

                String videoName = jsonObject.getString("videoName");
                holder.bhajanName.setText(videoName);

                // Cleared first because a recycled row may still show the previous poster; an
                // empty postedName also leaves it blank.
                holder.name.setText("");
                if (jsonObject.has("postedName")) {
                    String posterName = jsonObject.getString("postedName");
                    if (posterName.length() > 0) {
                        holder.name.setText("Posted by - " + posterName);
                    }
                }
                // Rows without a videoId hide the thumbnail. Rows with one have Glide load the
                // thumbnail URL over a placeholder image.
                if (jsonObject.has("videoId")) {
                    holder.picture.setVisibility(View.VISIBLE);
                    String videoPath = "http://img.youtube.com/vi/" + jsonObject.getString("videoId") + "/0.jpg";

                    Glide.with(getActivity()).load(videoPath)
                            .apply(new RequestOptions().placeholder(R.drawable.bydefault).centerCrop())
                            .into(holder.picture);
                } else {
                    holder.picture.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            return view;
        }


        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click lands on mainLayout, so its parent, the row view, is what the ListView
                // maps back to a position.
                int pos = listView.getPositionForView((View) v.getParent());
                selectedPosition = pos;
                openLyrics(pos);
            }
        };


    }


    static class VideoViewHolder {
        TextView bhajanName, name;
        ImageView picture;
        LinearLayout mainLayout;
    }

    private void loadVideos() {
        try {

            // The key is built from tabId, so tabId 3 reads video_data_3. Only tab 2 falls back to
            // the plain video_data key when its own key is empty.
            String data = remoteConfig.getString("video_data_" + tabId);

            if (tabId == 2 && data.equals("")) {
                data = remoteConfig.getString("video_data");
            }
            // A parse failure or a missing "data" array is swallowed, keeping the previous
            // videoData and adapter state.
            JSONObject jsonObject = new JSONObject(data);
            videoData = jsonObject.getJSONArray("data");
            // Setting the adapter again makes the ListView query getCount once more and redraw
            // with the new array.
            listView.setAdapter(adapter);

        } catch (Exception ignored) {

        }
    }

    public void setupInterstitialAd(Context context) {
        // Guarded so the ad and its listener are created only once per fragment instance.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Opens the row that was tapped before the ad appeared, then requests the next
                    // ad so one may be ready next time.
                    openLyrics(selectedPosition);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            });
        }
    }

}
