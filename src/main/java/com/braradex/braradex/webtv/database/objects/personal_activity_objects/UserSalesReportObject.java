package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

/**
 * One purchase of the customer; sale_date starts with "yyyy-MM-dd".
 */
public class UserSalesReportObject {

    public String combo_name = "";
    public String distributorname = "";
    public String sale_date = "";
    public String combo_duration = "";
}
