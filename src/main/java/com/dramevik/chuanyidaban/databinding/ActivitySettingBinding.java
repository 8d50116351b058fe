/*
 * Binds the activity_setting layout, a LinearLayout root holding a back image and five text views,
 * to typed fields. The inflate overloads build the tree and forward its root to bind. bind checks
 * the six children in a fixed order: back, s1, s2, s3, s4, version. The first one not found stops
 * the chain and is reported by name in a NullPointerException.
 */
package com.dramevik.chuanyidaban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dramevik.chuanyidaban.R;

public final class ActivitySettingBinding implements ViewBinding {
    public final ImageView back;
    public final TextView s1;
    public final TextView s2;
    public final TextView s3;
    public final TextView s4;
    public final TextView version;
    private final LinearLayout rootView;

    private ActivitySettingBinding(LinearLayout rootView, ImageView back, TextView s1, TextView s2, TextView s3, TextView s4, TextView version) {
        this.rootView = rootView;
        this.back = back;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.version = version;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added to the parent afterwards, so the returned
        // root is the layout's own view rather than the parent.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingBinding bind(View rootView) {
        // id is moved forward before each lookup, so when a find returns null it still names that
        // view. With s3 absent, s4 and version are never searched.
        int id = R.id.back;
        ImageView back = rootView.findViewById(R.id.back);
        if (back != null) {
            id = R.id.s1;
            TextView s1 = rootView.findViewById(R.id.s1);
            if (s1 != null) {
                id = R.id.s2;
                TextView s2 = rootView.findViewById(R.id.s2);
                if (s2 != null) {
                    id = R.id.s3;
                    TextView s3 = rootView.findViewById(R.id.s3);
                    if (s3 != null) {
                        id = R.id.s4;
                        TextView s4 = rootView.findViewById(R.id.s4);
                        if (s4 != null) {
                            id = R.id.version;
                            TextView version = rootView.findViewById(R.id.version);
                            if (version != null) {
                                // The root is cast to LinearLayout only after all children are
                                // found, so a root of another type fails with ClassCastException
                                // here.
                                return new ActivitySettingBinding((LinearLayout) rootView, back, s1, s2, s3, s4, version);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
