package com.alraren.watch.app.ui.main.entity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Lets Gson skip one class and every field declared by another, e.g. the bookkeeping fields of
 * ActiveAndroid's Model, so server JSON can be read into Model subclasses.
 */
public class ActiveAndroidStrategy implements ExclusionStrategy {
    private final Class<?> typeToSkip;
    private final Class<?> declaringClassToSkip;

    public ActiveAndroidStrategy(Class<?> typeToSkip, Class<?> declaringClassToSkip) {
        this.typeToSkip = typeToSkip;
        this.declaringClassToSkip = declaringClassToSkip;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaringClass() == declaringClassToSkip;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz == typeToSkip;
    }
}
