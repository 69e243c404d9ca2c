/*
 * Empty view model whose constructor is marked for injection.
 */
package com.vallavex.android.user.viewModel;

import javax.inject.Inject;

public class FlightDetailViewModel {

    @Inject
    public FlightDetailViewModel() {
    }
}
