/*
 * Shows a JSON list of entries in a RecyclerView, two per row, and opens the tapped entry either
 * as a store page or in AudioActivity, sometimes behind an interstitial ad. Entries are taken in
 * pairs, so row p draws entries 2p and 2p+1. Each entry carries an imageName drawable, a type,
 * names in two languages and an id or adId. A click reads the entry index from the view tag set in
 * bindRow. openAudio uses Analytics.sessionCount to choose between starting AudioActivity at once
 * and showing the shared interstitial first. When the ad is closed, the constructor's listener
 * opens the saved entry and loads the next ad.
 */
package com.app.dharmikringtoneswallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneAdapter extends RecyclerView.Adapter {
    /**
     * Flat list of entries; bindRow reads them in pairs.
     */
    private JSONArray items;
    private Context context;
    /**
     * Id last passed to openAudio, read again by the ad listener after the ad closes.
     */
    int clickedPosition;
    /**
     * Set from the saved language each time a holder is built, and read in bindRow to pick name or
     * nameHindi.
     */
    boolean hindi;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ItemViewHolder) holder, position);
    }

    /**
     * When onAdClosed() is called back, the entry that openAudio saved in clickedPosition is opened, and
     * loadAd(...) is called with a new request.
     */
    public RingtoneAdapter(JSONArray feedItemList, final Context context) {
        this.items = feedItemList;
        this.context = context;
        // loadAd runs first because it creates the shared InterstitialAd when none exists, and the
        // next line uses that object.
        loadAd(context);
        Analytics.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // At this point the count was just reset to 1, which is neither at least 4 nor a
                // multiple of 4, so this call starts AudioActivity directly and raises the count
                // to 2.
                openAudio(clickedPosition, context);
                Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // bindRow shows every picture through ImageLoader, so the loader is set up before any row
        // is bound.
        Analytics.initImageLoader(context);
    }

    public ItemViewHolder createRowHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_list_row, parent, false);
        ItemViewHolder cvh = new ItemViewHolder(v);
        return cvh;
    }

    public void bindRow(final ItemViewHolder feedListRowHolder, int position) {

        try {

            // Row 3, for example, shows entries 6 and 7.
            JSONObject jsonObject1 = items.getJSONObject(2 * position);
            JSONObject jsonObject2 = items.getJSONObject(2 * position + 1);
            int resID = context.getResources().getIdentifier("drawable/" + jsonObject1.getString("imageName"), null, context.getPackageName());
            ImageLoader.getInstance().displayImage("drawable://" + resID, feedListRowHolder.imageView1);
            resID = context.getResources().getIdentifier("drawable/" + jsonObject2.getString("imageName"), null, context.getPackageName());
            ImageLoader.getInstance().displayImage("drawable://" + resID, feedListRowHolder.imageView2);

            // The entry index is stored on each tile so adClickListener can find the entry; rows
            // are recycled, so tags and listeners are set again on every bind.
            feedListRowHolder.backgroundLayout1.setTag(2 * position);
            feedListRowHolder.backgroundLayout2.setTag(2 * position + 1);

            feedListRowHolder.backgroundLayout1.setOnClickListener(adClickListener);
            feedListRowHolder.backgroundLayout2.setOnClickListener(adClickListener);

            // Only type 1 entries show a name, play icon and shadow; every other type clears them,
            // which also removes what a recycled row showed before.
            if (jsonObject1.getInt("type") == 1) {
                feedListRowHolder.shadowView1.setVisibility(View.VISIBLE);
                if (!hindi)
                    feedListRowHolder.nameView1.setText(jsonObject1.getString("name"));
                else
                    feedListRowHolder.nameView1.setText(jsonObject1.getString("nameHindi"));
                feedListRowHolder.playView1.setVisibility(View.VISIBLE);
            } else {
                feedListRowHolder.nameView1.setText("");
                feedListRowHolder.playView1.setVisibility(View.INVISIBLE);
                feedListRowHolder.shadowView1.setVisibility(View.GONE);
            }

            if (jsonObject2.getInt("type") == 1) {
                feedListRowHolder.shadowView2.setVisibility(View.VISIBLE);
                if (!hindi)
                    feedListRowHolder.nameView2.setText(jsonObject2.getString("name"));
                else
                    feedListRowHolder.nameView2.setText(jsonObject2.getString("nameHindi"));
                feedListRowHolder.playView2.setVisibility(View.VISIBLE);
            } else {
                feedListRowHolder.nameView2.setText("");
                feedListRowHolder.playView2.setVisibility(View.INVISIBLE);
                feedListRowHolder.shadowView2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Integer division drops a last unpaired entry: 7 entries give 3 rows, and entry 6 is
        // never shown.
        return items.length() / 2;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView1, nameView2;
        public ImageView imageView1, imageView2, shadowView1, shadowView2, playView1, playView2;
        RelativeLayout backgroundLayout1, backgroundLayout2;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Language position 1 selects the Hindi names; any other value, including the default
            // 0 when nothing is saved, selects the plain names.
            SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
            int languagePosition = prefs.getInt("LangPos", 0);
            if (languagePosition == 1) {
                hindi = true;
            }else{
                hindi=false;
            }
            nameView1 = (TextView) itemView.findViewById(R.id.name);
            nameView2 = (TextView) itemView.findViewById(R.id.name2);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView_image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView_image2);
            shadowView1 = (ImageView) itemView.findViewById(R.id.imageView_shadow1);
            shadowView2 = (ImageView) itemView.findViewById(R.id.imageView_shadow2);
            playView1 = (ImageView) itemView.findViewById(R.id.imageView_play1);
            playView2 = (ImageView) itemView.findViewById(R.id.imageView_play2);
            backgroundLayout1 = (RelativeLayout) itemView.findViewById(R.id.rel_background1);
            backgroundLayout2 = (RelativeLayout) itemView.findViewById(R.id.rel_background2);
        }
    }

    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt("" + v.getTag());
        }
    };

    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is the Integer set in bindRow, turned into text and then back into an
                // int.
                int pos = Integer.parseInt("" + v.getTag());
                JSONObject jsonObject = items.getJSONObject(pos);
                // Type 2 entries open the store page of the app named by adId, with referrer
                // fields added to the link. Other types pass the entry's own id field, not its
                // list index, to openAudio.
                if (jsonObject.getInt("type") == 2) {
                    String url = "market://details?id=" + jsonObject.getString("adId") + "&referrer=utm_source="
                            + "com.app.dharmikringtoneswallpaper" + "&utm_medium=tiles&utm_campaign=home_ad";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    Analytics.trackEvent(context, "Click Own Ad", jsonObject.getString("adId"), "");
                } else
                    openAudio(Integer.parseInt(jsonObject.getString("id")), context);
            } catch (Exception e) {
            }
        }
    };

    public void openAudio(int position, Context context)
    {
        clickedPosition = position;
            // After a reset to 1, three opens go straight to AudioActivity (count 1, 2, 3, then
            // 4). From the fourth, the ad is shown instead when it is loaded, and the count returns
            // to 1.
            if (Analytics.interstitialAd != null && Analytics.interstitialAd.isLoaded() && (Analytics.sessionCount >= 4 || Analytics.sessionCount % 4 == 0)) {
                Analytics.sessionCount = 1;
                Analytics.interstitialAd.show();
            } else {
                // The entry id reaches AudioActivity as the Pos extra.
                Intent intent = new Intent(context, AudioActivity.class);
                intent.putExtra("Pos", position);
                context.startActivity(intent);
                Analytics.sessionCount++;
            }
    }

    public void loadAd(Context context)
    {
        // Created once and kept in Analytics for every adapter. Later calls only pass a new
        // request when it is not loaded.
        if (Analytics.interstitialAd == null) {
            Analytics.interstitialAd = new InterstitialAd(context);
            Analytics.interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Home));
            Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        else if (!Analytics.interstitialAd.isLoaded())
            Analytics.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
