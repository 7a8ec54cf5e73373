/*
 * Singleton that supplies a ReferrerLifecycle by reading the component stored in ComponentHolder's
 * static field, so that field must be set before any call.
 */
package ir.dorravo.attribution.di;

import qn.ReferrerComponent;

import sm.ComponentHolder;

import uo.Errors;

import yn.ReferrerLifecycle;

public final class ReferrerLifecycle_Provider {
  public static final ReferrerLifecycle_Provider INSTANCE = new ReferrerLifecycle_Provider();

  private ReferrerLifecycle_Provider() {
  }

  /**
   * Untyped entry point that gives the same result as provideReferrerLifecycle.
   */
  public Object get() {
    return provideReferrerLifecycle();
  }

  public ReferrerLifecycle provideReferrerLifecycle() {
    ReferrerComponent referrerComponent = ComponentHolder.referrerComponent;
    if (referrerComponent == null) {
      // Reports the component as not yet initialized
      Errors.throwUninitializedProperty("referrerComponent");
      referrerComponent = null;
    }
    // The component is read again on each call, so a later reassignment of the holder field
    // changes what is returned.
    return referrerComponent.referrerLifecycle();
  }
}
