/*
 * Wraps the fragment_home layout, whose LinearLayout root exposes no child fields, in a
 * view-binding object. The inflate overloads inflate the layout and pass its root to bind, which
 * checks it for null and casts it.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

import java.util.Objects;

public final class FragmentHomeBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentHomeBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeBinding bind(View rootView) {
        // A null root is rejected here; without this check the cast would pass null through
        // silently.
        Objects.requireNonNull(rootView, "rootView");
        return new FragmentHomeBinding((LinearLayout) rootView);
    }
}
