package com.braradex.braradex.webtv.database.objects;

/**
 * Answer of apiv2/credentials/login: the key the app encrypts its later requests with.
 */
public class LoginObject {

    public String encryption_key = "";
    public int id;
    public String company_name;
}
