package com.elvaria.android.sportsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.android.sportsapp.R;

/**
 * The page of a section this app has no screen for: a plain notice that there is nothing to show.
 */
public class PageFragment extends Fragment {

    public static final String ARG_SECTION_ID = "section_id";

    public static PageFragment newInstance(String sectionId) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.default_list_empty_text);
        return text;
    }
}
