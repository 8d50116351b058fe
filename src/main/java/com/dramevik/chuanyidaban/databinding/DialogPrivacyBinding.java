/*
 * Binds the dialog_privacy layout, a LinearLayout root with agree, cancel and desc text views, to
 * typed fields. The inflate overloads inflate it and hand the root to bind. bind finds the three
 * children in that order and throws on the first one absent, naming its resource in the message.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

public final class DialogPrivacyBinding implements ViewBinding {
    public final TextView agree;
    public final TextView cancel;
    public final TextView desc;
    private final LinearLayout rootView;

    private DialogPrivacyBinding(LinearLayout rootView, TextView agree, TextView cancel, TextView desc) {
        this.rootView = rootView;
        this.agree = agree;
        this.cancel = cancel;
        this.desc = desc;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogPrivacyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogPrivacyBinding bind(View rootView) {
        // id tracks the view currently being looked up. If agree is found but cancel is not, id
        // equals R.id.cancel when the chain falls through to the exception.
        int id = R.id.agree;
        TextView agree = rootView.findViewById(R.id.agree);
        if (agree != null) {
            id = R.id.cancel;
            TextView cancel = rootView.findViewById(R.id.cancel);
            if (cancel != null) {
                id = R.id.desc;
                TextView desc = rootView.findViewById(R.id.desc);
                if (desc != null) {
                    return new DialogPrivacyBinding((LinearLayout) rootView, agree, cancel, desc);
                }
            }
        }
        // The resource name, not the raw integer, goes into the message, so the missing view can
        // be identified in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
