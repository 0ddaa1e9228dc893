package com.selriro.home.radio;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * The application. It gives the player the factory through which the media sources read a stream.
 */
public class DemoApplication extends Application {
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, "radio");
    }
}
