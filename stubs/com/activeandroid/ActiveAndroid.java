// Stand-in for the ActiveAndroid ORM (not served by Maven Central): database lifecycle and transactions.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Opens the app's database named by the manifest meta-data AA_DB_NAME / AA_DB_VERSION. */
public final class ActiveAndroid {
    private static final String DEFAULT_NAME = "Application.db";
    private static final int DEFAULT_VERSION = 1;

    private static SQLiteDatabase sDatabase;
    /** Model classes whose table is known to exist. */
    static final Set<Class<?>> sCreated = ConcurrentHashMap.newKeySet();
    /** Loaded and saved rows by "table@Id": as in ActiveAndroid, a query returns the instance already in memory. */
    static final java.util.Map<String, Model> sCache = new ConcurrentHashMap<>();

    private ActiveAndroid() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void initialize(Context context) {
        dispose();
        String name = DEFAULT_NAME;
        int version = DEFAULT_VERSION;
        Bundle meta;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (meta != null) {
            if (meta.get("AA_DB_NAME") != null) name = meta.get("AA_DB_NAME").toString();
            if (meta.get("AA_DB_VERSION") != null) version = Integer.parseInt(meta.get("AA_DB_VERSION").toString());
        }
        sDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        sDatabase.setVersion(version);
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sCreated.clear();
        sCache.clear();
    }

    static synchronized SQLiteDatabase database() {
        if (sDatabase == null) throw new IllegalStateException("ActiveAndroid.initialize was not called");
        return sDatabase;
    }

    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        database().endTransaction();
        // A rolled-back transaction also drops the tables created inside it; check them again.
        sCreated.clear();
    }
}
