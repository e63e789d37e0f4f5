/*
 * Holds one dashboard grid entry: a drawable resource id, a label, and an unread count that the
 * constructor stores as its decimal string, for example 0 becomes "0".
 */
package com.lorrora.ido;

public class ItemObj_for_Dashbord_list {
    private int image;
    private String iconname1;
    String unread;
    public ItemObj_for_Dashbord_list(int image, String iconname, int unread) {
        this.image = image;
        this.iconname1=iconname;
        this.unread=String.valueOf(unread);
    }

    public int getimage(){
        return image;
    }

    public String geticonName(){
        return iconname1;
    }
    public String getunreadcount(){return unread;}
}
