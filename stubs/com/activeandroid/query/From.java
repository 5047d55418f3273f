// Stand-in for the ActiveAndroid ORM (not served by Maven Central): the table and conditions of a SELECT query.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rows of one model table; each where() clause is joined with AND, its "?" bound to its args. */
public final class From {
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<>();

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) mWhere.append(" AND ");
        mWhere.append('(').append(clause).append(')');
        Collections.addAll(mArguments, args);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) (List<?>) TableInfo.select(mType, mWhere.toString(), mArguments.toArray(), 0);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<Model> rows = TableInfo.select(mType, mWhere.toString(), mArguments.toArray(), 1);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }
}
