package com.braradex.braradex.webtv.util;

/**
 * Server addresses (formerly CustomServer). MainActivity replaces all four with the SERVER setting;
 * the fixed defaults below are never to be called in runs.
 */
public class Server {

    public static String AppHost = "http://10.107.144.211";
    public static String currentServer = "http://10.107.144.211";
    public static String Log_Server = "http://10.107.144.211";
    public static String imagesServer = "http://10.107.144.211";
}
