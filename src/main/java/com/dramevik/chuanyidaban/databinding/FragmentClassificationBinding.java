/*
 * Binds the fragment_classification layout to typed fields: a FrameLayout root holding a
 * ViewPager2 pager, search and setting images and a TabLayout tab. The inflate overloads create
 * the tree and forward its root to bind. bind looks up the four children in that order and throws
 * a NullPointerException naming the first one missing.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dramevik.chuanyidaban.R;

public final class FragmentClassificationBinding implements ViewBinding {
    public final ViewPager2 pager;
    public final ImageView search;
    public final ImageView setting;
    public final TabLayout tab;
    private final FrameLayout rootView;

    private FragmentClassificationBinding(FrameLayout rootView, ViewPager2 pager, ImageView search, ImageView setting, TabLayout tab) {
        this.rootView = rootView;
        this.pager = pager;
        this.search = search;
        this.setting = setting;
        this.tab = tab;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentClassificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentClassificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attaching off and then added with addView. A null parent
        // therefore works when attachToParent is false but fails at addView when it is true.
        View root = inflater.inflate(R.layout.fragment_classification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentClassificationBinding bind(View rootView) {
        // id is set before every lookup so the exception names the view that was not found. For
        // example, it names R.id.setting when pager and search exist but setting does not.
        int id = R.id.pager;
        ViewPager2 pager = rootView.findViewById(R.id.pager);
        if (pager != null) {
            id = R.id.search;
            ImageView search = rootView.findViewById(R.id.search);
            if (search != null) {
                id = R.id.setting;
                ImageView setting = rootView.findViewById(R.id.setting);
                if (setting != null) {
                    id = R.id.tab;
                    TabLayout tab = rootView.findViewById(R.id.tab);
                    if (tab != null) {
                        return new FragmentClassificationBinding((FrameLayout) rootView, pager, search, setting, tab);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
