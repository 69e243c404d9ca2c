package com.vallavex.android.widget;

import android.app.Fragment;

import com.vallavex.android.fragment.LoadingFragment;

/**
 * Keeps its loading fragment in its own child fragment manager, so pages side by side each have
 * their own.
 */
public class BaseFragment extends Fragment {

    public void addLoadingFragment(int containerId, String event, int color) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, LoadingFragment.newInstance(event, color), LoadingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    public LoadingFragment findLoadingFragment() {
        return (LoadingFragment) getChildFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
    }

    public void removeLoadingFragment() {
        LoadingFragment fragment = findLoadingFragment();
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
