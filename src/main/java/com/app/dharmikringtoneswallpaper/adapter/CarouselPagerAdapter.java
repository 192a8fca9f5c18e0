/*
 * Supplies CarouselFragment pages to a ViewPager and listens to that pager's scrolling and
 * selection. The page count is ten times the ringtone count, and each page maps back onto the
 * lists by remainder. During a swipe it finds neighbouring pages by fragment tag and moves their
 * scales between 0.6 and 1.0. On selection it plays the matching 1-based track and shows that
 * track's name in the action bar.
 */
package com.app.dharmikringtoneswallpaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.AudioActivity;

import java.util.ArrayList;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private float pageScale;
	private FragmentManager fragmentManager;
	private AudioActivity activity;
	private MyLinearLayout curr = null;
	private MyLinearLayout next = null;
	private MyLinearLayout prev = null;
	android.support.v7.app.ActionBar actionBar;
	ArrayList<String> videoNames, videoIds;
	Boolean enabled = false;
	public CarouselPagerAdapter(AudioActivity activity, FragmentManager fm, android.support.v7.app.ActionBar actionBar, ArrayList<String> videoNames,ArrayList<String> videoIds) {
		super(fm);
		this.fragmentManager = fm;
		this.activity = activity;
		this.actionBar=actionBar;
		this.videoNames=videoNames;
		this.videoIds=videoIds;
	}

	@Override
	public Fragment getItem(int position) {
		// Only the start page begins at full size; every other page begins at 0.6.
		if (position == AudioActivity.startPosition)
			pageScale = 1.0f;
		else
			pageScale = 0.6f;
		// With 5 ringtones, page 12 wraps to entry 2.
		int pos= position % AudioActivity.ringtoneCount;
		String videoName=videoNames.get(pos);
		String videoId=videoIds.get(pos);
			return CarouselFragment.newInstance(activity, pos,pageScale,videoId,videoName);
	}

	@Override
	public int getCount() {
		return AudioActivity.ringtoneCount*10;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Each page's scale moves by about 0.4 across one swipe: at offset 0.5 the current page
		// and its neighbours are all at 0.8.
		if (position < (AudioActivity.maxPosition -1) && positionOffset >= 0 && positionOffset <= 1) {
			curr = pageAt(position);
			next = pageAt(position + 1);
			curr.setScaleBoth(1f - (positionOffset * 0.39999998f));
			next.setScaleBoth(0.6f + (positionOffset * 0.39999998f));
			prev = pageAt(position - 1);
			if (prev != null) {
				prev.setScaleBoth(0.6f + (positionOffset * 0.39999998f));
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		int halfPos=(AudioActivity.maxPosition) /2 ;
		AudioActivity.currentPosition=position;
		Log.v("Position",position+"");
		int halfOffset = position % halfPos;
		// the middle page plays the first track
		int playPos=1;
		// Any page but the middle one gets 1 + position % ringtoneCount; with 5 ringtones, page 7
		// plays track 3.
		if(position!=halfPos) {
			if(position==halfPos)
				playPos= (AudioActivity.ringtoneCount) - ((((halfPos) - position)) % (AudioActivity.ringtoneCount));
			else
				playPos=1 + ((position) % (AudioActivity.ringtoneCount));
		}
		// playPos counts from 1, so its name is one entry earlier in the list.
		String videoNamePos=videoNames.get(playPos-1);
		actionBar.setTitle(videoNamePos);
		AudioActivity.initialTrack = playPos;
		activity.playTrackAt(playPos);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private MyLinearLayout pageAt(int position) {
		String tag = pageTag(position);
		if (tag != null && fragmentManager.findFragmentByTag(tag) != null)
			return (MyLinearLayout) fragmentManager.findFragmentByTag(tag).getView()
					.findViewById(R.id.root);
		return null;
	}

	private String pageTag(int position) {
		// This is the tag FragmentPagerAdapter gives each page when item ids equal positions, so
		// pages are found without keeping references to them.
		return "android:switcher:" + activity.viewPager.getId() + ":" + position;
	}

}
