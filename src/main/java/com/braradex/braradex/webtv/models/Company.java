package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** A company an account belongs to, listed when a login finds more than one. */
public class Company {

    @SerializedName("id")
    private int id;

    @SerializedName("company_name")
    private String companyName;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }
}
