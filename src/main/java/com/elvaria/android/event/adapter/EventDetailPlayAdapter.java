package com.elvaria.android.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvaria.android.event.R;
import com.elvaria.android.model.schedule.Play;

import java.util.List;

/**
 * The play-by-play rows: period and clock, description and the score after the play (away -
 * home). setItemShown can hide all rows while keeping the plays.
 */
public class EventDetailPlayAdapter extends ArrayAdapter<Play> {

    private boolean mItemShown = true;

    public EventDetailPlayAdapter(Context context) {
        // getView is overridden, so the layout given here is only inflated there.
        super(context, R.layout.event_item_play);
    }

    /**
     * Replaces the plays in the given order, with one notification; null clears them.
     */
    public void setPlays(List<Play> plays) {
        setNotifyOnChange(false);
        clear();
        if (plays != null) {
            addAll(plays);
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

    public void setItemShown(boolean itemShown) {
        if (itemShown != mItemShown) {
            mItemShown = itemShown;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows while hidden; the stored plays stay in place.
        if (!mItemShown) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_item_play, parent, false);
        }
        Play play = getItem(position);

        String time = null;
        String description = null;
        String score = null;
        if (play != null) {
            time = join(play.getPeriod(), play.getClock(), " ");
            description = play.getDescription();
            if (!TextUtils.isEmpty(play.getAwayScore()) && !TextUtils.isEmpty(play.getHomeScore())) {
                score = play.getAwayScore() + " - " + play.getHomeScore();
            }
        }
        setText((TextView) convertView.findViewById(R.id.event_play_time), time);
        setText((TextView) convertView.findViewById(R.id.event_play_description), description);
        setText((TextView) convertView.findViewById(R.id.event_play_score), score);
        return convertView;
    }

    private static String join(String first, String second, String separator) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + separator + second;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
