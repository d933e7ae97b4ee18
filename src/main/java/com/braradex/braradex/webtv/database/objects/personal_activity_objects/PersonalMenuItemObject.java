package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

/**
 * One entry of the account menu: its name and the name of its icon.
 */
public class PersonalMenuItemObject {

    public String menuItemName;
    public String menuItemIconUrl;
}
