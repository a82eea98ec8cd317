/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed getters
 * and setters that each take the caller's Context. Every method first checks its Context and key,
 * then resolves the file through getPreference, so a null Context or key never reaches
 * SharedPreferences. On that early exit, getters return fixed values rather than the caller's
 * default, and setters do nothing.
 */
package kr.co.belrivel.belrivel.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kr.co.belrivel.belrivel.common.Constants;

/**
 * Process-wide singleton over the "BelrivelPref" private preferences file.
 */
public class PreferenceManager
{
    protected PreferenceManager()
    {
    }

    /**
     * Created on the first getInstance call; the synchronized block with a second null check keeps
     * concurrent first callers from each building an instance.
     */
    protected static PreferenceManager mPrefManager;

    public static PreferenceManager getInstance()
    {
        if (mPrefManager == null)
        {
            synchronized (PreferenceManager.class)
            {
                if (mPrefManager == null)
                {
                    mPrefManager = new PreferenceManager();
                }
            }
        }
        return mPrefManager;
    }

    /**
     * On a null Context or key this returns false whatever defValue is; defValue applies only when
     * the key is missing from the file.
     */
    public boolean getBoolean(Context context, String key, boolean defValue)
    {
        if (context == null || key == null)
        {
            return false;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return false;
        }

        return prefs.getBoolean(key, defValue);
    }

    /**
     * The early exits return -1 rather than defValue, so a caller cannot tell a guard failure from
     * a stored -1.
     */
    public int getInt(Context context, String key, int defValue)
    {
        if (context == null || key == null)
        {
            return -1;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return -1;
        }

        return prefs.getInt(key, defValue);
    }

    /**
     * getSharedPreferences returns the same file for the same name, so every method here reads and
     * writes one store.
     */
    public SharedPreferences getPreference(Context context)
    {
        if (context == null)
        {
            return null;
        }

        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A guard failure returns an empty string, while a missing key returns defValue, which may
     * itself be null.
     */
    public String getString(Context context, String key, String defValue)
    {
        if (context == null || key == null)
        {
            return "";
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return "";
        }

        return prefs.getString(key, defValue);
    }

    /**
     * Returns null both on a guard failure and when the key is absent, since no default is passed.
     */
    public Set<String> getStringSet(Context context, String key)
    {
        if (context == null || key == null)
        {
            return null;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return null;
        }

        return prefs.getStringSet(key, null);
    }

    /**
     * Returns true once the write is queued. apply persists asynchronously, so true does not mean
     * the value is on disk yet, though later reads through the same preferences already see it.
     */
    public boolean setBoolean(Context context, String key, boolean value)
    {
        if (context == null || key == null)
        {
            return false;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null)
        {
            return false;
        }

        editor.putBoolean(key, value);
        editor.apply();
        return true;
    }

    public void setInt(Context context, String key, int value)
    {
        if (context == null || key == null)
        {
            return;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null)
        {
            return;
        }

        editor.putInt(key, value);
        editor.apply();
    }

    public void setString(Context context, String key, String value)
    {
        if (context == null || key == null)
        {
            return;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null)
        {
            return;
        }

        editor.putString(key, value);
        editor.apply();
    }

    public void setStringSet(Context context, String key, Set<String> args)
    {
        if (context == null || key == null)
        {
            return;
        }

        SharedPreferences prefs = getPreference(context);
        if (prefs == null)
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null)
        {
            return;
        }

        // Unlike the other setters this uses commit, which writes synchronously on the calling
        // thread; its result is ignored.
        editor.putStringSet(key, args);
        editor.commit();
    }
}
