/*
 * Wraps the activity_login layout, whose root is a FrameLayout, in a view-binding object. Both
 * inflate overloads inflate the layout and hand its root to bind, which stores that one view as
 * both the root and the container field.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

import java.util.Objects;

public final class ActivityLoginBinding implements ViewBinding {
    public final FrameLayout container;
    private final FrameLayout rootView;

    private ActivityLoginBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the layout's own root as the returned view, so
        // bind gets the FrameLayout rather than the parent, and attaching happens separately
        // below.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityLoginBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
