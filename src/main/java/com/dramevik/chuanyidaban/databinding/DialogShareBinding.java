/*
 * Binds the dialog_share layout to typed fields: a LinearLayout root holding four text views with
 * IDs share_moments, share_qq, share_qqzone and share_wechat. The inflate overloads build the tree
 * and pass its root to bind. bind looks up the four in that order and throws a
 * NullPointerException naming the first one missing.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

public final class DialogShareBinding implements ViewBinding {
    public final TextView shareMoments;
    public final TextView shareQq;
    public final TextView shareQqzone;
    public final TextView shareWechat;
    private final LinearLayout rootView;

    private DialogShareBinding(LinearLayout rootView, TextView shareMoments, TextView shareQq, TextView shareQqzone, TextView shareWechat) {
        this.rootView = rootView;
        this.shareMoments = shareMoments;
        this.shareQq = shareQq;
        this.shareQqzone = shareQqzone;
        this.shareWechat = shareWechat;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogShareBinding bind(View rootView) {
        // Each id assignment comes before its lookup, so the value left after a null result is
        // exactly the absent view. If only share_wechat is missing, the message names
        // share_wechat.
        int id = R.id.share_moments;
        TextView shareMoments = rootView.findViewById(R.id.share_moments);
        if (shareMoments != null) {
            id = R.id.share_qq;
            TextView shareQq = rootView.findViewById(R.id.share_qq);
            if (shareQq != null) {
                id = R.id.share_qqzone;
                TextView shareQqzone = rootView.findViewById(R.id.share_qqzone);
                if (shareQqzone != null) {
                    id = R.id.share_wechat;
                    TextView shareWechat = rootView.findViewById(R.id.share_wechat);
                    if (shareWechat != null) {
                        // The root cast happens last, so a root that is not a LinearLayout
                        // surfaces as a ClassCastException only after all four children were
                        // found.
                        return new DialogShareBinding((LinearLayout) rootView, shareMoments, shareQq, shareQqzone, shareWechat);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
