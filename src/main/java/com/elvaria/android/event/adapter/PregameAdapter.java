/*
 * Serves at most one row, which cannot be clicked and shows the text set last. setText and
 * setItemShown work independently: the text can be set while hidden and appears once the row is
 * shown, because getCount alone decides whether the row exists.
 */
package com.elvaria.android.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.android.event.R;

/**
 * One message row (for example the pregame start time or "stats unavailable") while shown,
 * none while hidden. It starts hidden.
 */
public class PregameAdapter extends BaseAdapter {

    private final Context mContext;
    private String mText;
    private boolean mItemShown = false;

    public PregameAdapter(Context context) {
        mContext = context;
    }

    public void setText(String text) {
        mText = text;
        // Notifies even while hidden or when the text is unchanged, so a shown row is rebound with
        // the current text.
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
        return mItemShown ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position is ignored, since there is never more than one row.
        return mText;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root itself is used as the TextView below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_item_pregame, parent, false);
        }
        ((TextView) convertView).setText(mText);
        return convertView;
    }
}
