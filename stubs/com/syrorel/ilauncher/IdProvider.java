/*
 * Stand-in for the analytics SDK's fallback id: a random id made once and kept in the app's
 * preferences.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdProvider {
    private static IdProvider instance;
    private final SharedPreferences prefs;

    private IdProvider(Context context) {
        prefs = context.getSharedPreferences("id_provider", Context.MODE_PRIVATE);
    }

    public static synchronized IdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new IdProvider(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
