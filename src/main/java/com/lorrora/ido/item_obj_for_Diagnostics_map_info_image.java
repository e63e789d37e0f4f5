/*
 * Holds one int, set in the constructor and returned by getScreenShot; with no setter it cannot
 * change afterwards.
 */
package com.lorrora.ido;

public class item_obj_for_Diagnostics_map_info_image  {
    private int screenShot;
    private String musicName;
    private String musicAuthor;
    public item_obj_for_Diagnostics_map_info_image(int screenShot) {
        this.screenShot = screenShot;
    }
    public int getScreenShot() {
        return screenShot;
    }
}
