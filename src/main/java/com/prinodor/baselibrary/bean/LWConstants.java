/*
 * Holds the SDK server endpoint for ingot consumption reports, inside a nested URL constant class.
 */
package com.prinodor.baselibrary.bean;

/**
 * Constants shared by the LWSDK projects.
 */
public class LWConstants {

    /**
     * The SDK server's addresses.
     */
    public static class URL {
        public static final String INGOT_CONSUMPTION = "https://sdk-server.example/ingotConsumption";
    }
}
