// Stand-in for the ActiveAndroid ORM (not served by Maven Central): base class of stored rows.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

/** A row of the table named by the subclass's @Table; its @Column fields are the columns. */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    void setId(long id) {
        mId = id;
    }

    /** Inserts the row, or updates it once it has an Id; returns the Id. */
    public final Long save() {
        SQLiteDatabase db = TableInfo.open(getClass());
        String table = TableInfo.name(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(table, null, TableInfo.values(this));
            ActiveAndroid.sCache.put(table + "@" + mId, this);
        } else {
            db.update(table, TableInfo.values(this), "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        TableInfo.open(getClass()).delete(TableInfo.name(getClass()), "Id = ?", new String[]{String.valueOf(mId)});
        ActiveAndroid.sCache.remove(TableInfo.name(getClass()) + "@" + mId);
        mId = null;
    }

    /** The rows of {@code type} whose {@code foreignKey} column holds this row's Id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }
}
