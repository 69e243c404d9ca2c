package com.vallavex.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.vallavex.android.fragment.LoadingFragment;
import com.mcxiaoke.bus.Bus;

/**
 * Registers every activity on the default bus while it lives, so its @BusReceiver methods get
 * the events that its loading fragment posts.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    /**
     * The layout's Toolbar with id toolbar becomes the action bar.
     */
    public void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void addLoadingFragment(int containerId, String event, int color) {
        getFragmentManager().beginTransaction()
                .add(containerId, LoadingFragment.newInstance(event, color), LoadingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
