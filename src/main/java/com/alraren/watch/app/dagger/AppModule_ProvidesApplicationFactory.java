/*
 * Supplies the KwatchApp held by an AppModule. Each get() asks the module again and throws a
 * NullPointerException with the message below if the module returns null. The assert runs only
 * when assertions are enabled.
 */
package com.alraren.watch.app.dagger;

import com.alraren.watch.app.KwatchApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationFactory implements Factory<KwatchApp> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public KwatchApp get() {
    return
        Preconditions.checkNotNull(
            module.providesApplication(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KwatchApp> create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
