package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the satori analytics SDK's config factory: a config only carries the application.
 */
public class EventIoConfigFactory {

    public static Builder toBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        public final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public Config build() {
            return new Config(application);
        }
    }

    public static class Config {
        public final Application application;

        public Config(Application application) {
            this.application = application;
        }
    }
}
