/*
 * Performs Dagger member injection for FlightOrderDetailActivity: injectMembers runs the
 * BaseActivity injector first and then fills detailViewModel from its provider.
 */
package com.vallavex.android.user.activity;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivity_MembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDetailViewModel> detailViewModelProvider;

  /**
   * Both arguments must be non-null, but the asserts check this only when assertions are enabled.
   */
  public FlightOrderDetailActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDetailViewModel> detailViewModelProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert detailViewModelProvider != null;
    this.detailViewModelProvider = detailViewModelProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited members are set before detailViewModel.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the provider, and the provider decides whether the view model
    // is new or shared.
    instance.detailViewModel = detailViewModelProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDetailViewModel> detailViewModelProvider) {  
      return new FlightOrderDetailActivity_MembersInjector(supertypeInjector, detailViewModelProvider);
  }
}
