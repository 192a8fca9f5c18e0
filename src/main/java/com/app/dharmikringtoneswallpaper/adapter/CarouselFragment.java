/*
 * Builds one page of a swipeable carousel as a fragment whose arguments hold a list index, a
 * starting scale and a video id and name. onCreateView inflates the page and shows the drawable
 * named by Analytics.imageNames at that index. It also wires a button that opens the video through
 * YouTubeLauncher, pauses AudioActivity's shared player if it is playing, and logs an analytics
 * event. The starting scale goes to the page's MyLinearLayout root, which CarouselPagerAdapter
 * rescales while the user swipes.
 */
package com.app.dharmikringtoneswallpaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.app.dharmikringtoneswallpaper.utils.YouTubeLauncher;

public class CarouselFragment extends Fragment {
	/**
	 * The values go in the arguments Bundle so the fragment can be re-created with them. pos
	 * indexes Analytics.imageNames, and scale sets the page's starting size.
	 */
	public static Fragment newInstance(Context context, int pos, float scale, String videoId, String videoName) {
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putString("videoId", videoId);
		b.putString("videoName", videoName);
		return Fragment.instantiate(context, CarouselFragment.class.getName(), b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imgContent;
		final String videoId;
		final String videoName;
		// With no parent container there is nowhere to attach the page, so no view is built.
		if (container == null) {
			return null;
		}
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.mf,
				container, false);
		// These reads need the arguments Bundle from newInstance; a fragment made any other way
		// has none.
		int pos = this.getArguments().getInt("pos");
		videoId = this.getArguments().getString("videoId");
		videoName = this.getArguments().getString("videoName");
		
		Button playFullSong=(Button)l.findViewById(R.id.btn_play_full_song);
		playFullSong.setTextSize(Analytics.getTextSize(getActivity()));
		playFullSong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new YouTubeLauncher().openVideo(videoId, getActivity());
				// The player is paused only when it exists and is playing, so audio does not run
				// under the video.
				if(AudioActivity.mediaPlayer!=null&&AudioActivity.mediaPlayer.isPlaying()) {
					AudioActivity.mediaPlayer.pause();
				} 
				Analytics.trackEvent(getActivity(), "Ringtone Carousel", "play Video", videoName);
			}
		});

		imgContent = (ImageView) l.findViewById(R.id.content);

		RelativeLayout rel_lay = (RelativeLayout) l.findViewById(R.id.rel_lay);
		
		int id = -1;
		try {
			// The drawable name comes from imageNames at pos; getIdentifier returns 0 when no
			// drawable has that name.
			id = getActivity().getResources().getIdentifier("drawable/" + Analytics.imageNames.get(pos), null, getActivity().getPackageName());
			imgContent.setImageResource(id);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			Toast.makeText(getActivity(), "No enough memory. Please try again later", Toast.LENGTH_SHORT).show();
			System.exit(0);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "No enough memory. Please try again later", Toast.LENGTH_SHORT).show();
			System.exit(0);
		} 

		MyLinearLayout root = (MyLinearLayout) l.findViewById(R.id.root);
		float scale = this.getArguments().getFloat("scale");
		// getItem chose 1.0 for the start page and 0.6 for every other page.
		root.setScaleBoth(scale);
		return l;
	}

}
