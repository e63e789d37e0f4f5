/*
 * Shows one vehicle's position and device diagnostics: a map marker, a sliding panel of status
 * rows, and a button that hands navigation to the maps app. The values first arrive as intent
 * extras read in onCreate. Every 36 seconds a background fetch then overwrites the same fields
 * from a JSON reply, and the map and lists are rebuilt. Those activity fields are the shared
 * state: setUpMapIfNeeded, init, setListview and panelListener all read them, so they must run
 * after the fields are filled. The refresh loop is a Handler runnable that starts an AsyncTask,
 * and the task's completion schedules the runnable again until the activity is destroyed.
 */
package com.lorrora.ido;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment hands its GoogleMap back through onMapReady,
 * which is the only place mMap is assigned and the marker drawn.
 */
public class Activity_RPT_Map_Diagnostics_Tracking extends AppCompatActivity implements OnMapReadyCallback  {

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * The log tag comes from Activity_Map_Diagnostics_Tracking's simple class name, not this
     * class's; the panel listener logs use it.
     */
    public static final String TAG = Activity_Map_Diagnostics_Tracking.class.getSimpleName();
    public String result, Api_key;
    public JSONObject jsonobj;
    public SlidingUpPanelLayout mLayout;
    /**
     * These location provider flags are filled in by the navigation button's click handler each
     * time it runs; canGetLocation is set when either provider is on.
     */
    boolean isGPSEnabled = false;
    boolean canGetLocation = false;
    static LocationManager locationManager;
    /**
     * Static, so a last known location obtained by one instance stays visible to later instances;
     * once it is non-null the click handler skips the GPS lookup.
     */
    static Location location;
    /**
     * 0.0 means no current location is known yet; the click handler tests current_longitude
     * against it to choose the navigation start point.
     */
    double current_latitude = 0.0;
    double current_longitude = 0.0;
    boolean isNetworkEnabled = false;
    List<android.location.Address> adress_list=null;
    /**
     * Display values kept as strings, filled from the intent extras and overwritten by each server
     * refresh; latitude_i and longitude_i hold the server's text coordinates before they are
     * parsed into latitude and longitude.
     */
    String run, ign, idle, imei_no, speed, stops, valid, battery, address, sim_type, odometer, device_dt, latitude_i, longitude_i, client_id, gps_signal, current_dt,
            device_iid, client_name, vehicle_nos, client_mobile, parking_alert, device_mobile, device_model_name, total_distance_24hrs, vehicle_current_status, Software_Plan,
            sim_status, device_type,  network_type, ac, anti_theft, sos, fuel, temprature, batery, id_key;
    public Double lat, lng;
    private GoogleMap mMap; // Null until onMapReady delivers the map.
    GridView grid_img_list;
    ListView listview;

    public FloatingActionButton fabBtn;
    TextView vehicle_no;
    String locality=null,vehicle_no1;
    /**
     * Vehicle coordinates used for the marker, the camera and the navigation destination; they are
     * 0.0 when the extras lack them.
     */
    public double latitude,longitude;
    /**
     * content holds the raw server reply; it is reset to null before each fetch, so a failed
     * request reaches onPostExecute as null.
     */
    public String  install_id,status_message,content,getcontent_for_validate;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and can start the AsyncTask.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first refresh is scheduled here; onPostExecute schedules each later one, giving
        // one fetch per 36-second cycle.
        try {
            /* first refresh from the server 36 seconds after start */
            handler.postDelayed(r, 36000L);
        } catch (Exception e) {
        }
        // Missing string extras come back as null and missing coordinates as 0.0, so a screen
        // opened without extras centres on 0,0 until the first refresh.
        Bundle bundle = getIntent().getExtras();
        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        if(bundle!=null) {
            try {
                run = bundle.getString("run");
                ign = bundle.getString("ign");
                idle = bundle.getString("idle");
                imei_no = bundle.getString("imei_no");
                speed = bundle.getString("speed");
                stops = bundle.getString("stops");
                valid = bundle.getString("valid");
                id_key = bundle.getString("id_key");
                battery = bundle.getString("battery");
                address = bundle.getString("address");
                sim_type = bundle.getString("sim_type");
                odometer = bundle.getString("odometer");
                latitude = bundle.getDouble("latitude");
                device_dt = bundle.getString("device_dt");
                client_id = bundle.getString("client_id");
                longitude = bundle.getDouble("longitude");
                gps_signal = bundle.getString("gps_signal");
                current_dt = bundle.getString("current_dt");
                device_iid = bundle.getString("device_iid");
                client_name = bundle.getString("client_name");
                vehicle_nos = bundle.getString("vehicle_nos");
                client_mobile = bundle.getString("client_mobile");
                parking_alert = bundle.getString("parking_alert");
                device_mobile = bundle.getString("device_mobile");
                status_message = bundle.getString("status_message");
                device_model_name = bundle.getString("device_model_name");
                total_distance_24hrs = bundle.getString("total_distance_24hrs");
                vehicle_current_status = bundle.getString("vehicle_current_status");
                Software_Plan = bundle.getString("software_plan");
                sim_status = bundle.getString("sim_status");
                device_type = bundle.getString("device_type");
                network_type = bundle.getString("network_type");
                ac = bundle.getString("ac");
                sos = bundle.getString("sos");
                fuel = bundle.getString("fuel");
                temprature = bundle.getString("temprature");

            } catch (RuntimeException e) {
            }
        }
        // The layout must be set before the map fragment lookup and the findViewById calls that
        // follow, which find nothing without it.
        setContentView(R.layout.drawer_fab_dashboard);
        fabBtn=(FloatingActionButton) findViewById(R.id.navigation_Btn) ;
        // init must run before setListview and panelListener, because it assigns the listview and
        // mLayout fields they attach listeners to.
        setUpMapIfNeeded();
        init();
        setListview();
        panelListener();
    }

    /*will get a list of item object for image in list view*/
    public List<item_obj_for_Diagnostics_map_info_image> getAllitem_object_for_map_info_image(String ac, String batery, String anti_theft, String ign) {
        // Returns a new empty list whatever its arguments are, so the status grid is given no
        // items.
        return new ArrayList<>();
    }

    /*will get a list of item object for list view with in list of image*/
    private List<item_obj_Diagnostics_map_image_with_conent> getitem_object_map_image_with_conent(String vehicle_no1, String fuel, String speed, String temprature) {
        // Builds sixteen label/value rows from the activity's fields rather than from the
        // parameters, each with 0 as its first constructor argument; a field left null by missing
        // extras is passed on as null.
        List<item_obj_Diagnostics_map_image_with_conent> items = new ArrayList<>();
        try {
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device IID : ", device_iid));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "IMEI No : ", imei_no));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Software Plan : ", Software_Plan));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device Type : ", device_model_name));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Network Type : ", network_type));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Ignition  ", ign));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "AC : ", ac));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Battery : ", battery));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "SOS : ", sos));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Fuel : ", fuel));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Temperature  : ", temprature));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Speed : ", speed));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "SIM Status : ", sim_status));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device Status : ", status_message));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device time : ", device_dt));
            items.add(new item_obj_Diagnostics_map_image_with_conent(0, "Current time : ", current_dt));
        } catch (RuntimeException e) {
        }
        return items;
    }

    /**
     * Looks up the panel views and binds fresh adapters built from the current field values. It
     * runs again after each refresh, so every call replaces the previous adapters instead of
     * updating them.
     */
    public void init() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        grid_img_list = (GridView) findViewById(R.id.image_status_list);
        vehicle_no = (TextView) findViewById(R.id.vehicle_no);
        // Shows vehicle_nos, which each refresh sets from the server's vehicle_no key.
        vehicle_no.setText(vehicle_nos);
        listview = (ListView) findViewById(R.id.list);
        ListView listview2 = (ListView) findViewById(R.id.list2);
        List<item_obj_for_Diagnostics_map_info_image> image_obj= getAllitem_object_for_map_info_image(ac, batery, anti_theft, ign);
        List<item_obj_Diagnostics_map_image_with_conent> content_obj= getitem_object_map_image_with_conent(vehicle_no1, fuel, speed, temprature);
        Custom_Adapter_Diagnostics_map_image_with_content_info text_adap = new Custom_Adapter_Diagnostics_map_image_with_content_info(this, content_obj);
        Custom_Adapter_Diagnostics_map_image_list_info list_adap = new Custom_Adapter_Diagnostics_map_image_list_info(this, image_obj);
        grid_img_list.setAdapter(list_adap);
        listview.setAdapter(text_adap);
    }

    public void panelListener() {
        // The listener only logs panel transitions; the panel state itself is changed by row taps
        // and the back button.
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.e(TAG, "onPanelExpanded");
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.e(TAG, "onPanelCollapsed");
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.e(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.e(TAG, "onPanelHidden");
            }
        });
    }

    /**
     * A tap on any diagnostics row, whatever its position, expands the sliding panel to full
     * height.
     */
    public void setListview() {
        listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        mLayout.setPanelState(PanelState.EXPANDED);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume as well as from onCreate, so returning to the screen clears and
        // redraws the marker.
        setUpMapIfNeeded();
    }

    /**
     * Requests the map from the {@link SupportMapFragment}. If a map is already present it is
     * cleared first, so that {@link #onMapReady(GoogleMap)} redraws the marker.
     */
    private void setUpMapIfNeeded() {
        // getMapAsync delivers the map to onMapReady, which calls setUpMap. When a map already
        // exists it is cleared first, so the redraw does not stack a second marker on the old one.
        if (mMap == null) {
            ( (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }else{
            mMap.clear();
            try {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            }catch (Exception ex){

            }
        }
    }

    /**
     * Adds the vehicle marker at its position, sets up the navigation button and moves the camera.
     * <p>
     * This should only be called when {@link #mMap} is not null.
     */
    private void setUpMap() {
        LatLng vehicle_position = new LatLng(latitude, longitude);
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            // Asks for at most one address. On IOException the list keeps its previous value and
            // the marker title keeps the current address string.
            adress_list = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try{
            if (adress_list.size()>0) {
                android.location.Address obj = adress_list.get(0);
                locality = obj.getLocality();
                // The marker title becomes the first two address lines joined by a comma,
                // replacing the address that came from the extras or the server.
                address =String.valueOf(obj.getAddressLine(0)+","+obj.getAddressLine(1));
                System.out.println("$$$$$$$$$$$$$$$$$$with in the set up locality:" + locality +address);
            }
        }catch (Exception e){
            Toast.makeText(this, "This is not responding..." + locality, Toast.LENGTH_SHORT).show();
        }

        // The ignition value picks the icon: exactly "ON" gives the running icon, and any other
        // value, such as "OFF", gives the stopped one. Both branches open the info window so the
        // address shows without a tap.
        if (ign.equals("ON")) {
            mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_run))
                    .position(new LatLng(latitude, longitude))
                    .title(address)
            ).showInfoWindow();

        } else {
            Marker myMarker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_stop))
                    .position(new LatLng(latitude, longitude))
                    .title(address)

            );
            myMarker.showInfoWindow();
        }
       // The handler reads latitude and longitude when clicked, so the destination follows the
       // latest refresh; each setUpMap call replaces the previous handler.
       fabBtn.setOnClickListener(new View.OnClickListener(){
           @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
           @Override
           public void onClick(View view){
               try {
                   locationManager = (LocationManager) getApplicationContext()
                           .getSystemService(LOCATION_SERVICE);
                   isGPSEnabled = locationManager
                           .isProviderEnabled(LocationManager.GPS_PROVIDER);
                   // getting network status
                   isNetworkEnabled = locationManager
                           .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


                   // The network provider is tried first. The GPS provider is asked only when
                   // location is still null, so a network fix or a fix kept in the static field
                   // takes precedence.
                   if (isGPSEnabled || isNetworkEnabled) {
                       canGetLocation = true;
                       // First get location from Network Provider
                       if (isNetworkEnabled) {
                           locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                           android.util.Log.d("Network", "Network");
                           if (locationManager != null) {
                               // Without either location permission the click returns here, before
                               // any navigation intent is built.
                               if (ActivityCompat.checkSelfPermission(Activity_RPT_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Activity_RPT_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                   return;
                               }
                               location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                               if (location != null) {
                                   current_latitude = location.getLatitude();
                                   current_longitude = location.getLongitude();
                               }
                           }
                       }
                       // if GPS Enabled get lat/long using GPS Services
                       if (isGPSEnabled) {
                           if (location == null) {
                               locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                               if (locationManager != null) {
                                   if (ActivityCompat.checkSelfPermission(Activity_RPT_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Activity_RPT_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                       return;
                                   }
                                   location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                   if (location != null) {
                                       current_latitude = location.getLatitude();
                                       current_longitude = location.getLongitude();
                                       Log.d("GPS Enabled", "GPS Enabled");
                                   }
                               }
                           }
                       }
                   }

               }
               catch (Exception e){
                   try {
                       e.printStackTrace();
                   }
                   catch (Exception ex){

                   }
               }
               Uri gmmIntentUri;
               /*Navigate from the current location when it is known*/
              if(current_longitude==0.0){
                   gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&source=s_d"
                           + "&saddr="+"Type the location"+"&daddr=" + latitude + "," + longitude);
               }
               else{
                   gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&source=s_d"
                           +"&saddr="+current_latitude+","+current_longitude+"&daddr=" + latitude + "," + longitude);
               }
               Intent intent = new Intent(Intent.ACTION_VIEW,gmmIntentUri);
               // Setting the package sends the intent straight to the maps app instead of a
               // browser or a chooser.
               intent.setPackage("com.google.android.apps.maps");
               startActivity(intent);
           }
       });
        // Zoom level 19 gives close street detail, and moveCamera jumps there without animation.
        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(vehicle_position,19);

        mMap.moveCamera(center);
    }

    /**
     * This class is implement to get the all servar details using rest api
     */
    public class Getdataformaps extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both fields are cleared on the UI thread before the background work, so a fetch that
            // throws leaves content null, which onPostExecute reports as a connection problem.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // The API key is read from the local database on the background thread for every
            // fetch, then appended with id_key as query parameters.
            Database_for_Api_key database_api_key = new Database_for_Api_key(Activity_RPT_Map_Diagnostics_Tracking.this);
            Api_key = database_api_key.getApi_key();
            String request_url = "https://www.vehicle-tracking.example/restapi/ido/device_diagnostics_new.php?search_param=" + id_key + "&api_key=" + Api_key;
            // Newlines, spaces and apostrophes are each turned into %20, so an id_key of "AB 12"
            // becomes "AB%2012"; other characters are left as they are.
            request_url = (request_url).replace("\n", "%20");
            request_url = request_url.replace(" ", "%20");
            request_url = request_url.replace("'", "%20");
            URL url = null;
            try {
                url = new URL(request_url);
                URLConnection connection = url.openConnection();
                // Only the connect step has a 5000 ms limit; no read timeout is set on this
                // connection.
                connection.setConnectTimeout(5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line breaks, so a multi-line reply is joined into one string
                // before JSON parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append("" + line);
                }
                reader.close();
                content = sb.toString();
                System.out.print(sb);
                System.out.println(content);
                getcontent_for_validate = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            /*schedule the next refresh in 36 seconds, after a failed fetch too*/
            handler.postDelayed(r, 36000L);
            if (result != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    // The reply's result field holds either the word failure or a JSON array
                    // encoded as a string, which is parsed a second time below.
                    result = jsonobj.getString("result");
                    if (result.equals("failure")) {
                        Toast.makeText(getApplicationContext(), "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // Every array element overwrites the same fields, so with two elements
                            // the screen shows the second element's values.
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                run = json_data.getString("run");
                                ign = json_data.getString("ign");
                                idle = json_data.getString("idle");
                                // Some server keys differ from the field names: stop fills stops,
                                // vehicle_no fills vehicle_nos, and vehicle_current_status fills
                                // status_message, shown as Device Status.
                                stops = json_data.getString("stop");
                                speed = json_data.getString("speed");
                                valid = json_data.getString("valid");
                                battery = json_data.getString("battery");
                                address = json_data.getString("address");
                                sim_type = json_data.getString("sim_type");
                                odometer = json_data.getString("odometer");
                                device_dt = json_data.getString("device_dt");
                                latitude_i = json_data.getString("latitude");
                                client_id = json_data.getString("client_id");
                                gps_signal = json_data.getString("gps_signal");
                                current_dt = json_data.getString("current_dt");
                                longitude_i = json_data.getString("longitude");
                                device_iid = json_data.getString("device_iid");
                                vehicle_nos = json_data.getString("vehicle_no");
                                client_name = json_data.getString("client_name");
                                client_mobile = json_data.getString("client_mobile");
                                parking_alert = json_data.getString("parking_alert");
                                device_mobile = json_data.getString("device_mobile");
                                device_model_name = json_data.getString("device_model_name");
                                total_distance_24hrs = json_data.getString("total_distance_24hrs");
                                status_message = json_data.getString("vehicle_current_status");
                                // Coordinates arrive as text. A value that Double.valueOf cannot
                                // parse ends the loop through the catch below, and fields already
                                // assigned from that element stay updated.
                                latitude = Double.valueOf(latitude_i);
                                longitude = Double.valueOf(longitude_i);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        /*call method to set the block to used view will put the data on the related layout*/
                        setUpMapIfNeeded();
                        init();
                        setListview();
                        panelListener();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the request threw, because onPreExecute cleared content
                // before the fetch.
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
            }

        }
    }
    /*fetches fresh diagnostics from the server*/
    final Runnable r = new Runnable() {
        public void run() {
            // A fetch still in flight when the screen was destroyed posts this once more.
            if (isDestroyed()) {
                return;
            }
            try{
                // Each run starts a new AsyncTask. The next run is posted only from that task's
                // onPostExecute, so the runs form a single chain that starts in onCreate.
                new Activity_RPT_Map_Diagnostics_Tracking.Getdataformaps().execute();
            } catch(Exception e) {
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending refresh. A fetch already running still posts r again from
        // onPostExecute, and the isDestroyed check in r then stops it.
        handler.removeCallbacks(r);
    }

    @Override
    public void onBackPressed() {
        //When user press back button and slide layout is in expanded state then collapse the layout
        if (mLayout != null &&
                (mLayout.getPanelState() == PanelState.EXPANDED || mLayout.getPanelState() == PanelState.ANCHORED)) {
            // Back first collapses an expanded or anchored panel; only a press with the panel
            // collapsed or hidden leaves the screen.
            mLayout.setPanelState(PanelState.COLLAPSED);
        } else {
            //When user press back button Normally
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        // The inflated menu is cleared straight away, so only the four map-type items added below
        // appear, in the secondary category with orders 2 to 5.
        menu.clear();
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeNormal, 2, "Normal");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeSatellite, 3, "Satellite");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeTerrain, 4, "Terrain");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeHybrid, 5, "Hybrid");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.i(String.valueOf(id), "onOptionsItemSelected:this id is pasing "+id);
        // The action bar's up button closes this screen rather than opening a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        switch (id) {
            case R.id.mapTypeNormal:
                // These cases call mMap directly, so they act on the map that onMapReady assigned.
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case R.id.mapTypeSatellite:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.mapTypeTerrain:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;

            case R.id.mapTypeHybrid:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
        // After switching the map type, the map-type items are still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // mMap is set only here, and each delivery redraws the marker and camera through setUpMap.
        mMap = map;
        if (mMap != null) {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up need");
            setUpMap();
        }
    }




}
