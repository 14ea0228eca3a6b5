/*
 * Builds SearchFeatureImpl objects for Dagger, returning a fresh instance on each get() call from
 * one shared, stateless factory.
 */
package co.belvirex.app.search.modules.search;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class SearchFeatureImpl_Factory implements Factory<SearchFeatureImpl> {
  @Override
  public SearchFeatureImpl get() {
    return newInstance();
  }

  public static SearchFeatureImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchFeatureImpl newInstance() {
    return new SearchFeatureImpl();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so the shared factory
   * is built lazily.
   */
  private static final class InstanceHolder {
    private static final SearchFeatureImpl_Factory INSTANCE = new SearchFeatureImpl_Factory();
  }
}
