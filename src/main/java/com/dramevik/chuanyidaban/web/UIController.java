package com.dramevik.chuanyidaban.web;

import android.app.Activity;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The app's UI controller for AgentWeb: it shows the main-frame error page.
 */
public class UIController extends AgentWebUIControllerImplBase {
    public UIController(Activity activity) {
    }
}
