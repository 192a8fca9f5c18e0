/*
 * Shows one promotional image that opens a store listing when tapped, and plays a bundled ringtone
 * as a preview when the options menu is created. The single MediaPlayer field is the shared state.
 * onCreateOptionsMenu either creates it through playRingtone or tears it down, while the click
 * handler, onStop, onDestroyView and the completion listener each stop, release and null it.
 * Nulling it after release is what lets the next null check tell whether a player exists.
 */
package com.app.dharmikringtoneswallpaper.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;

public class HomeAdFragment extends Fragment {

    /**
     * Null whenever no preview is playing; every path here that releases the player also sets this
     * back to null.
     */
    MediaPlayer mediaPlayer;

    public static HomeAdFragment newInstance() {
        return new HomeAdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_ad, container, false);


        // Without this the framework never calls onCreateOptionsMenu, which is the only place the
        // ringtone preview is started.
        setHasOptionsMenu(true);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_ad);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the preview before leaving for the store listing, so audio does not keep
                // playing behind the other app.
                if(mediaPlayer!=null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // A market: URI whose target package comes from a string resource, with campaign
                // details passed in the referrer parameter.
                String url = "market://details?id=" + getString(R.string.home_ad_package2) + "&referrer=utm_source=com.app.dharmikringtoneswallpaper&utm_medium=tab&utm_campaign=home_ad";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Analytics.trackEvent(getActivity(), "Click Own Ad", getString(R.string.home_ad_package2), "");
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Acts as a toggle: with no player it starts the ringtone, and if the menu is created
        // again while one exists, it stops and releases it instead.
        if(mediaPlayer==null){
            playRingtone(R.raw.durga_amritwani_ringtone);
        }else if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playRingtone(int uri) {
        mediaPlayer = MediaPlayer.create(getActivity(), uri);
        mediaPlayer.start();


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            }
        });
    }

}
