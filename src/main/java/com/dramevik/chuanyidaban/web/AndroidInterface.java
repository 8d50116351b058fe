package com.dramevik.chuanyidaban.web;

import android.webkit.JavascriptInterface;

import com.dramevik.chuanyidaban.dialog.ShareDialog;
import com.dramevik.chuanyidaban.ui.activity.NewWindow;
import com.lxj.xpopup.XPopup;

/**
 * Added to share pages as "imagelistener": a tapped image's address comes to openImage, which
 * offers it for sharing.
 */
public class AndroidInterface {
    private final NewWindow activity;

    public AndroidInterface(NewWindow activity, String url) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openImage(String src) {
        activity.runOnUiThread(() -> new XPopup.Builder(activity).asCustom(new ShareDialog(activity, src)).show());
    }
}
