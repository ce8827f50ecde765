package com.valtavo.msdk.entity;

/**
 * An item of the floating ball menu, read by gson from the server's "center" list.
 */
public class BallMenuEntity {
    private String menu_name;
    private String base_url;
    /** 1 shows the item; any other value hides it. */
    private int is_show;

    public String getMenu_name() {
        return menu_name;
    }

    public String getBase_url() {
        return base_url;
    }

    public int getIs_show() {
        return is_show;
    }
}
