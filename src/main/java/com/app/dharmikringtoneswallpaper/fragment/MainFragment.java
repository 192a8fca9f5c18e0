/*
 * Builds the ringtone list screen. It starts a banner ad request, reads a JSON document from the
 * app's assets, and hands that document's "data" array to a RingtoneAdapter shown in a vertical
 * RecyclerView.
 */
package com.app.dharmikringtoneswallpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.dharmikringtoneswallpaper.AssetReader;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.adapter.RingtoneAdapter;
import com.app.dharmikringtoneswallpaper.ads.RingtoneListBannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends Fragment {

    private RecyclerView recyclerView;

    private RingtoneAdapter adapter;

    /**
     * Public static, so these hold the banner views of whichever MainFragment instance most
     * recently created its view.
     */
    public static RelativeLayout adViewLayout;
    public static AdView adView;

    public static MainFragment newInstance() {
        return new MainFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        adViewLayout = (RelativeLayout) rootView.findViewById(R.id.adview_rel);
        adView = (AdView) rootView.findViewById(R.id.adview);

        adView.setAdListener(new RingtoneListBannerAdListener(getActivity()));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Starts as an empty array so that if the asset can't be read or parsed, or has no "data"
        // array, the list is still built, just with zero rows.
        JSONArray videoData = new JSONArray();
        try {
            // The asset file name comes from a string resource, and the whole file is parsed as
            // one JSON object.
            String jsonString = new AssetReader().readAsset(getString(R.string.ringtone_file), getActivity());
            JSONObject jsonObject = new JSONObject(jsonString);
            videoData = jsonObject.getJSONArray("data");

        } catch (Exception e) {
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_android);
        adapter = new RingtoneAdapter(videoData, getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        return rootView;
    }
}
