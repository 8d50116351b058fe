/*
 * Wraps the activity_start layout, whose FrameLayout root has no child fields, in a view-binding
 * object. Both inflate overloads inflate the layout and pass its root to bind, which only checks
 * it for null and casts it.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

import java.util.Objects;

public final class ActivityStartBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityStartBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityStartBinding bind(View rootView) {
        // Without this check a null root would pass the cast without error and be stored.
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityStartBinding((FrameLayout) rootView);
    }
}
