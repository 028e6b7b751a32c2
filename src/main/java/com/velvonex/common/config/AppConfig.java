/*
 * Holds fixed constants: endpoint URLs built by appending a path to one base address, plus a
 * preference key and the channel version string sent with every request.
 */
package com.velvonex.common.config;

public class AppConfig {

    public static final class URL {

        public static final String BASE_URL = "https://sdk-server.example/";

        public static final String OAUTH = BASE_URL + "oauth";

        public static final String DEVICE_ACTIVE = BASE_URL + "deviceActive";

        public static final String ORDER = BASE_URL + "order";

    }

    public static final class Constants {

        public static final String DEVICE_UUID = "device_uuid";

        public static final String CHANNEL_VERSION = "2.3.0";

    }

}
