package com.braradex.braradex.webtv.util;

public class CustomServer {

    public static String AppHost = "http://10.107.144.211";
    public static String currentServer = "http://10.107.144.211";
    public static String Log_Server = "http://10.107.144.211";
    public static String imagesServer = "http://10.107.144.211";
}
