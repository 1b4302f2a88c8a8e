package com.selmefen.example;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Form;
import com.selmefen.Notifications.Notifications;

/** The example app's first screen: it creates its Notifications component as the builder's screens do. */
public class Screen1 extends Form {
    public Notifications Notifications1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Notifications1 = new Notifications(this);
    }
}
