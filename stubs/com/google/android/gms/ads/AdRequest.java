// Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): built and handed on, never sent.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Drops the ID, whereas the SDK's builder registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
