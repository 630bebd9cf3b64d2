/*
 * Binds Setting items to recycled list rows. getView inflates a row only when none is offered for
 * reuse and caches its image and title views in a ViewHolder tag. It then calls handleTitle and
 * handleImage on every bind. Both are protected hooks, and the title hook has a String overload so
 * a subclass can pass text other than the setting's own title.
 */
package com.elvaria.android.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.android.model.settings.Setting;
import com.elvaria.android.settings.R;
import com.squareup.picasso.Picasso;

/**
 * The rows of the settings list: a title and, when the setting has one, an image. Subclasses
 * change how either is filled.
 */
public class SLSettingsListAdapter extends ArrayAdapter<Setting> {

    public SLSettingsListAdapter(Context context) {
        super(context, R.layout.list_item_setting);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_setting, parent, false);
            holder = new ViewHolder();
            holder.settingsImage = (ImageView) convertView.findViewById(R.id.settings_image);
            holder.settingsTitle = (TextView) convertView.findViewById(R.id.settings_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Setting setting = getItem(position);
        // Both hooks run on every bind, reused rows included, so each must overwrite whatever the
        // row showed for its previous setting.
        handleTitle(setting, holder);
        handleImage(setting, holder);
        return convertView;
    }

    protected void handleTitle(Setting s, ViewHolder holder) {
        handleTitle(s.getTitle(), holder);
    }

    protected void handleTitle(String title, ViewHolder holder) {
        holder.settingsTitle.setText(title);
    }

    /** The setting's image url as given, or no image. */
    protected void handleImage(Setting s, ViewHolder holder) {
        if (TextUtils.isEmpty(s.getImageUrl())) {
            // Cancelling stops a pending load for the row's previous setting from filling the
            // image view after it has been hidden.
            Picasso.with(getContext()).cancelRequest(holder.settingsImage);
            holder.settingsImage.setVisibility(View.GONE);
        } else {
            // The view is made visible again because a reused row may have been hidden by an
            // earlier setting without an image.
            holder.settingsImage.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(s.getImageUrl()).into(holder.settingsImage);
        }
    }

    public static class ViewHolder {
        public ImageView settingsImage;
        public TextView settingsTitle;
    }
}
