/*
 * Supplies the default SharedPreferences and a DBManager, both built from the Context passed to
 * the constructor; @Singleton makes each one created once per component.
 */
package com.talbelia.xkcd.di.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbelia.xkcd.domain.db.DBManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ActivityModule
{
    private final Context mContext;

    public ActivityModule(Context context) {
        mContext = context;
    }

    @Provides @Singleton public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Provides @Singleton public DBManager provideDBManager() {
        return new DBManager(mContext);
    }

}
