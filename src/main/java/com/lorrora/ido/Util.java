/*
 * Holds shared constants used across the app: key names, a sender ID, a request code and the
 * server endpoint URLs. Most are final, but several URL fields are plain static strings that any
 * class can reassign at run time. add_veicle_url starts as null.
 */
package com.lorrora.ido;

public class Util {

    public static final String EMAIL = "email";
    public static final String USER_NAME = "user_name";
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String register_url = "https://portal.example/restapi/ido/login_update2.php";

    /**
     * Ends with "email=", so the caller must append the address, encoded, to form the request.
     */
    public static final String forgot_password_url ="https://portal.example/restapi/ido/forgot.php?email=";

    public static final String vehicle_list_url = "https://portal.example/restapi/ido/vehicles.php";

    public static final String vehicle_settings_get = "https://portal.example/restapi/vehicle_alert.php";

    public static final String vehicle_settings_put = "https://portal.example/restapi/vehicle_settings.php";

    public static final String profile_info = "https://portal.example/restapi/client_details.php";
    /**
     * veickle_status and veickle_status_list hold the same URL.
     */
    public static final String veickle_status = "https://portal.example/restapi/vehicle_details.php";
    public static final String total_veicle_list = "https://portal.example/restapi/total_vehicle.php";
    public static final String anti_theft_list = "https://portal.example/restapi/antitheft.php";

    /**
     * A complete, fixed command URL whose query is already percent-encoded (%23 is '#', %20 a
     * space). Callers use it as is unless they reassign this non-final field.
     */
    public static String vehicle_stop = "https://www.devices.example:6005/restapi/rsm/app/rvms_device_command_dct?imei_no=358735073922006&command_input=RELAY,0%23&command_output=Restore%20fuel%20supply:%20Success!&command_name=Vehicle%20Start&fcm_id=YOUR_FCM_TOKEN&password=YOUR_PASSWORD";

    public static final String veickle_status_list = "https://portal.example/restapi/vehicle_details.php";
    public static final String clint_search_list = "https://portal.example/restapi/ido/search_client.php";
    public static final String support_url = "https://portal.example/restapi/contact.php";

    public static final String clint_logistics_list = "https://portal.example/restapi/ido/client_logistics.php";


    /**
     * PdfVehicle_list and PdfDoc_list use the www host, unlike the other portal URLs, and each
     * ends with the name of its first query parameter. VehiclePdfList_Activity appends the vehicle
     * type to PdfDoc_list, then "&key=" and the API key.
     */
    public static String PdfVehicle_list="https://www.portal.example/restapi/ido/ido_vehicle_list.php?key=";
    public static String PdfDoc_list ="https://www.portal.example/restapi/ido/ido_doc_list.php?vehicle_type=";

    public static String clint_travels_list = "https://portal.example/restapi/ido/client_travels.php";
    public static String clint_education_list = "https://portal.example/restapi/ido/client_education.php";
    public static  String add_client_url1 = "https://portal.example/restapi/ido/client_add1.php";

    public static  String add_client_url2 = "https://portal.example/restapi/ido/client_add2.php";
    /**
     * Has no initial value, so it reads as null until some code assigns it.
     */
    public static String add_veicle_url;
    public static  String add_client_url_update = "https://portal.example/restapi/ido/client_add_update_1.php";


    public static  String add_vehicle_ZBKFA321 = "https://portal.example/restapi/ido/vehicle_add_zbkf_update1.php";
    public static  String add_vehicle_ZFMD311 = "https://portal.example/restapi/ido/vehicle_add_fm_update1.php";
    public static  String add_vehicle_ZGTF101 = "https://portal.example/restapi/ido/vehicle_add_gt_update1.php";

    /**
     * The other URLs repeat this prefix in full rather than being built from it, so changing
     * base_url alone changes no other endpoint.
     */
    public static String base_url = "https://portal.example/restapi/";
    public static String vehicle_details_url = "https://portal.example/restapi/ido/vehicle_details.php";
    public static String vehicle_details_url_update = "https://portal.example/restapi/ido/vehicle_details_update_1.php";

}
