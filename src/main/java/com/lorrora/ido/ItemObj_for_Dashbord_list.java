package com.lorrora.ido;

public class ItemObj_for_Dashbord_list {
    private int dashbord;
    private String iconname1;
    String unread;
    /**
     * The unread count is kept as its decimal string, so 0 becomes "0".
     */
    public ItemObj_for_Dashbord_list(int dashbord, String iconname, int unread) {
        this.dashbord = dashbord;
        this.iconname1=iconname;
        this.unread=String.valueOf(unread);
    }

    public int getimage(){
        return dashbord;
    }

    public String geticonName(){
        return iconname1;
    }
    public String getunreadcount(){return unread;}
}
