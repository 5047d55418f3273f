// Stand-in for the ActiveAndroid ORM (not served by Maven Central): start of a SELECT query.
package com.activeandroid.query;

import com.activeandroid.Model;

/** {@code new Select().from(Type.class).where(...).execute()}. */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
