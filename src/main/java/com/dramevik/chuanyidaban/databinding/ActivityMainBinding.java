/*
 * Binds the activity_main layout to typed fields: a ConstraintLayout root holding a bottom
 * navigation bar, a search image, a title text and a ViewPager2. The inflate overloads create the
 * view tree and pass its root to bind. bind looks up each child by ID and throws if any is absent,
 * so a binding is only built when all four children are non-null.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dramevik.chuanyidaban.R;

public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final BottomNavigationView navView;
    public final ImageView search;
    public final TextView title;
    public final ViewPager2 viewpager;
    private final ConstraintLayout rootView;

    private ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout container, BottomNavigationView navView, ImageView search, TextView title, ViewPager2 viewpager) {
        this.rootView = rootView;
        this.container = container;
        this.navView = navView;
        this.search = search;
        this.title = title;
        this.viewpager = viewpager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id is moved to the view about to be searched before each lookup, so when a lookup
        // returns null the nested checks fall through with id naming that view. For example, a
        // layout without R.id.title leaves id at R.id.title.
        int id = R.id.nav_view;
        BottomNavigationView navView = rootView.findViewById(R.id.nav_view);
        if (navView != null) {
            id = R.id.search;
            ImageView search = rootView.findViewById(R.id.search);
            if (search != null) {
                id = R.id.title;
                TextView title = rootView.findViewById(R.id.title);
                if (title != null) {
                    id = R.id.viewpager;
                    ViewPager2 viewpager = rootView.findViewById(R.id.viewpager);
                    if (viewpager != null) {
                        // The root ConstraintLayout is passed twice, so container and getRoot
                        // refer to the same view.
                        return new ActivityMainBinding(container, container, navView, search, title, viewpager);
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
