/*
 * Runtime-retained scope annotation for tying bindings to an activity-level component.
 */
package com.alraren.watch.app.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
