/*
 * Holds an int and two strings for one list entry, fixed at construction; getMainName returns
 * maincont, so callers read that field under another name.
 */
package com.lorrora.ido;

public class item_obj_Diagnostics_map_image_with_conent {
    private int screenShot;
    private String maincont;
    private String sub;



    public item_obj_Diagnostics_map_image_with_conent(int screenShot, String maincont, String sub) {
        this.screenShot = screenShot;
        this.maincont = maincont;
        this.sub = sub;

    }

    public int getScreenShot() {return screenShot;}
    public String getMainName() {return maincont;}
    public String getSub() {return sub;}
}
