/*
 * Screen that, on each creation, gets its FlightDetailViewModel through Dagger's members injector
 * rather than through a component.
 */
package com.vallavex.android.user.activity;

import android.os.Bundle;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.user.viewModel.FlightDetailViewModel;

import dagger.internal.MembersInjectors;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Injected through FlightOrderDetailActivity_MembersInjector when created.
 */
public class FlightOrderDetailActivity extends BaseActivity {

    @Inject
    FlightDetailViewModel detailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so detailViewModel is still null inside BaseActivity's
        // onCreate. The no-op injector leaves BaseActivity's own fields alone, and every creation
        // gets a new view model.
        FlightOrderDetailActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), new Provider<FlightDetailViewModel>() {
            @Override
            public FlightDetailViewModel get() {
                return new FlightDetailViewModel();
            }
        }).injectMembers(this);
    }
}
