/*
 * Base for typed settings stores backed by a private SharedPreferences file named after the
 * concrete subclass, so each subclass keeps its own keys. Values are written through put overloads
 * that commit with apply(). The getters take a default, and their one-argument forms default to an
 * empty string, false or zero.
 */
package com.qualario.agscontrols.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public abstract class PreferencesBase {
    private SharedPreferences settings;

    public PreferencesBase(Context context){
        // getClass() returns the runtime subclass, so two different subclasses never share a file.
        settings = context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
    }

    protected void put(String key, String value){
        // Locking on settings makes edits made through this object one at a time.
        synchronized (settings){
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    protected void put(String key, Date value) {
        // A null date leaves any stored value in place instead of removing it.
        if (value == null) {
            return;
        }
        synchronized (settings) {
            SharedPreferences.Editor editor = settings.edit();
            // Dates are stored as epoch milliseconds, which getDate reads back.
            editor.putLong(key, value.getTime());
            editor.apply();
        }
    }

    protected void put(String key, float value){
        synchronized (settings) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    protected boolean contain(String key){
        return settings.contains(key);
    }

    protected String getString(String key, String _default){
        // A value stored under a different type makes getString throw ClassCastException, which is
        // logged before the default is returned; the other getters do not catch it.
        try {
            return settings.getString(key, _default);
        } catch (Exception e) {
            LogHelper.w("Cannot get " + key + "\n" + e);
        }
        return _default;
    }
    protected boolean getBoolean(String key, boolean _default){
        return settings.getBoolean(key, _default);
    }
    protected int getInt(String key, int _default){
        return settings.getInt(key, _default);
    }
    protected long getLong(String key, long _default){
        return settings.getLong(key, _default);
    }
    protected float getFloat(String key, float _default){
        return settings.getFloat(key, _default);
    }

    protected String getString(String key){
        return getString(key, "");
    }
    protected boolean getBoolean(String key){
        return getBoolean(key, false);
    }
    protected int getInt(String key){
        return getInt(key, 0);
    }
    protected long getLong(String key){
        return getLong(key, 0L);
    }
    protected float getFloat(String key){
        return getFloat(key, 0f);
    }

    protected Date getDate(String key) {
        // A missing key gives the epoch, which DateHelper.isDateNull counts as unset.
        return new Date(getLong(key,0));
    }
}
