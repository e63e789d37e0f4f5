/*
 * Holds one client entry: an int named screenShot plus ten text fields, all set once in the
 * constructor and read back through getters. There are no setters, so an entry never changes after
 * it is created.
 */
package com.lorrora.ido;

public class item_obj_for_advance_tracking_list  {
    private int screenShot;
    private String client_id,name,designation,dob,company,address,mobile,email,vehicle_count,gst;


    /**
     * Arguments are stored in parameter order; vehicle_count and gst are kept as text, so no
     * number parsing or checking happens here.
     */
    public item_obj_for_advance_tracking_list(int screenShot, String client_id, String name, String designation,
                                              String dob, String company, String address,
                                              String mobile,  String email,  String vehicle_count, String gst)
    {
        this.screenShot = screenShot;
        this.client_id = client_id;
        this.name = name;
        this.designation = designation;
        this.dob = dob;
        this.company = company;
        this.address = address;
        this.mobile = mobile;
        this.email = email;
        this.vehicle_count = vehicle_count;
        this.gst = gst;

    }


    public int getScreenShot() {
        return screenShot;
    }
    public String get_cleint_id() {
        return client_id;
    }
    public String get_name() {
        return name;
    }
    public String get_designation() {
        return designation;
    }
    public String get_dob() {
        return dob;
    }
    public String get_company() {
        return company;
    }
    public String get_address() {
        return address;
    }

    public String get_mobile() {
        return mobile;
    }
    public String get_email() {
        return email;
    }
    public String get_vehicle_count() {
        return vehicle_count;
    }
    public String get_gst() {
        return gst;
    }
}
