/*
 * Shows one tracked vehicle on a map together with a sliding panel of its diagnostic readings,
 * starting from values passed in the launching intent and then refreshing them from a web service
 * every 36 seconds. onCreate copies the extras into activity fields, asks for the map, and builds
 * the list adapters. A Handler runnable starts a Getdataformaps task, whose onPostExecute
 * overwrites the same fields, schedules the next run, and rebuilds the map marker and the lists.
 * onStop and the back-exit path cancel the pending run, and onRestart schedules it again. The
 * floating button opens directions from the phone's last known position to the vehicle.
 */
package com.lorrora.ido;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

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
 * Activity that draws the map marker, fills both adapters from its own string fields, and polls
 * the diagnostics endpoint while it is started.
 */
public class Activity_Map_Diagnostics_Tracking extends AppCompatActivity
        implements OnMapReadyCallback {
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Log tag used by the panel listener and by onPostExecute.
     */
    public static final String TAG = Activity_Map_Diagnostics_Tracking.class.getSimpleName();
    // google map object
    private GoogleMap mMap;
    GridView grid_img_list;
    TextView vehicle_no;
    ListView listview;
    private SlidingUpPanelLayout mLayout;

    /**
     * Vehicle readings are first set from the intent extras and then replaced by every successful
     * refresh, so these fields always hold the latest values that setUpMap and the list builder
     * read.
     */
    String id_key, vehicle_no1, ignition, temprature, speed, fuel, fuel_door, anti_theft, security, current_time,
            device_time, server_time, status_msg, ac, api_key, Api_key, software_plan, batery, sos, sim_status;

    /**
     * Device and client details, read from the extras and overwritten by each refresh in the same
     * way as the readings.
     */
    String client_id, client_name, client_id_type, imei_no, network_type, device_mobile_no, plan, features,
            device_id1, device_type;
    /**
     * content and getcontent_for_validate pass the response body from doInBackground to
     * onPostExecute; both are reset to null before each fetch.
     */
    String content, getcontent_for_validate, result, Clint_id, Status_code;
    JSONObject jsonobj;
    /**
     * Static, so the last location survives across button clicks and across instances of this
     * screen.
     */
    static LocationManager locationManager;
    static Location location;
    FloatingActionButton fabBtn;
    boolean isGPSEnabled = false;
    boolean canGetLocation = false;
    /**
     * A current_longitude of 0 is treated by the floating button as "no phone fix yet".
     */
    double current_latitude = 0;
    double current_longitude = 0;
    boolean isNetworkEnabled = false;
    Double lat, lng;

    public String latitude;
    public String longitude;
    /**
     * Vehicle position used for the marker, the camera and the directions destination; a missing
     * extra gives 0.0 here, since getDouble returns 0.0 for an absent key.
     */
    double vehicle_lat, vehicle_lng;
    String address;
    /**
     * Holds the geocoder result for the vehicle position, with at most one entry.
     */
    List<Address> adress_list = null;
    String locality = null;

    List<String> array_list;
    String fuel_Status;
    String fuel_meter;
    String speed_meter;
    String temp_meter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Starts the refresh loop: r runs Getdataformaps after 36000 ms (36 s), and each
            // response posts r again from onPostExecute. onStop and the back-exit path remove it,
            // and onRestart posts it again.
            handler.postDelayed(r, 36000L);
        } catch (Exception e) {

        }


        // The extras carry every initial value; getString returns null for any key that is absent,
        // and those nulls end up in the list rows.
        Bundle bundle = this.getIntent().getExtras();
        // The up arrow enabled here arrives as android.R.id.home and is handled in
        // onOptionsItemSelected by finishing the activity.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // If the intent has no extras, bundle is null and the first getString throws, which is
        // caught here, leaving all fields at their defaults.
        try {
            client_id = bundle.getString("client_id");
            client_name = bundle.getString("client_name");
            vehicle_no1 = bundle.getString("vehicle_no1");
            client_id_type = bundle.getString("client_type");
            imei_no = bundle.getString("imei_no");
            network_type = bundle.getString("network_type");
            device_mobile_no = bundle.getString("device_mobile_no");
            plan = bundle.getString("plan");
            features = bundle.getString("features");
            device_id1 = bundle.getString("device_id1");
            batery = bundle.getString("batery");
            ignition = bundle.getString("ignition");
            sos = bundle.getString("sos");
            fuel = bundle.getString("fuel");
            temprature = bundle.getString("temprature");
            speed = bundle.getString("speed");
            ac = bundle.getString("ac");
            fuel_door = bundle.getString("fuel_door");
            anti_theft = bundle.getString("anti_theft");
            security = bundle.getString("security");
            vehicle_lat = bundle.getDouble("latitude");
            vehicle_lng = bundle.getDouble("longitude");
            current_time = bundle.getString("current_time");
            device_time = bundle.getString("device_time");
            server_time = bundle.getString("server_time");
            status_msg = bundle.getString("status_msg");
            id_key = bundle.getString("id_key");
            software_plan = bundle.getString("software_plan");
            sim_status = bundle.getString("sim_status");
            device_type = bundle.getString("device_type");
        } catch (RuntimeException e) {
        }
        // The layout must be set before setUpMapIfNeeded and init, because both look up views and
        // the map fragment by id.
        setContentView(R.layout.drawer_fab_dashboard);
        fabBtn = (FloatingActionButton) findViewById(R.id.navigation_Btn);
        setUpMapIfNeeded();
        // init must run before setListview and panelListener, since it is what assigns listview
        // and mLayout, which those two methods use.
        init();
        setListview();
        panelListener();
    }

    /**
     * Binds the views and builds fresh adapters from the current field values; onPostExecute calls
     * it again after each refresh so the lists show the new readings.
     */
    public void init() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        grid_img_list = (GridView) findViewById(R.id.image_status_list);
        vehicle_no = (TextView) findViewById(R.id.vehicle_no);
        vehicle_no.setText(vehicle_no1);
        listview = (ListView) findViewById(R.id.list);

        // This builder returns an empty list, so the grid adapter receives no items.
        List<item_obj_for_Diagnostics_map_info_image> image_list = getAllitem_object_for_map_info_image(ac, batery, anti_theft, ignition);
        System.out.println("fuel_status" + fuel_Status);
        // Produces sixteen label/value rows for the sliding list.
        List<item_obj_Diagnostics_map_image_with_conent> image_content_list =
                getitem_object_map_image_with_conent(vehicle_no1, fuel, speed, temprature);
        Custom_Adapter_Diagnostics_map_image_with_content_info c_a_info = new Custom_Adapter_Diagnostics_map_image_with_content_info(this, image_content_list);
        Custom_Adapter_Diagnostics_map_image_list_info c_a_info_1 = new Custom_Adapter_Diagnostics_map_image_list_info(this, image_list);
        grid_img_list.setAdapter(c_a_info_1);
        listview.setAdapter(c_a_info);
    }

    /**
     * Ignores its arguments and always returns a new empty list.
     */
    public List<item_obj_for_Diagnostics_map_info_image> getAllitem_object_for_map_info_image(String ac, String batery, String anti_theft, String ignition1) {
        List<item_obj_for_Diagnostics_map_info_image> list_alldata = new ArrayList<item_obj_for_Diagnostics_map_info_image>();
        return list_alldata;
    }

    /**
     * The rows read the activity fields directly, not the parameters, so after a refresh the list
     * reflects the newly parsed values; the fixed order of the add calls is the order shown on
     * screen.
     */
    private List<item_obj_Diagnostics_map_image_with_conent> getitem_object_map_image_with_conent(String vehicle_no, String fuel, String speed, String temprature) {
        List<item_obj_Diagnostics_map_image_with_conent> list_alldata = new ArrayList<item_obj_Diagnostics_map_image_with_conent>();
        try {

            // Each row is created with 0 as its first argument.
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "IID : ", device_id1));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "IMEI No : ", imei_no));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Software Plan : ", software_plan));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device Type : ", device_type));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Network type : ", network_type));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Ignition : ", ignition));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "AC : ", ac));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Battery : ", batery));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "SOS : ", sos));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Fuel : ", fuel));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Temp : ", temprature));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Speed : ", speed));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "SIM Status : ", sim_status));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Status : ", status_msg));
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Device time : ", device_time));
            // The row labelled Current Time shows server_time, not current_time.
            list_alldata.add(new item_obj_Diagnostics_map_image_with_conent(0, "Current Time : ", server_time));

        } catch (RuntimeException e) {


        }
        return list_alldata;
    }

    /**
     * The listener only logs each panel event; it does not change any state.
     */
    public void panelListener() {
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
     * Tapping any row, whatever its position, fully expands the panel.
     */
    public void setListview() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
    }

    @Override
    protected void onResume() {
        // Each resume runs setUpMapIfNeeded again, so the marker is redrawn from the current
        // fields.
        super.onResume();
        setUpMapIfNeeded();
    }

    /**
     * mMap stays null until onMapReady assigns it, so the first call only requests the map. Later
     * calls clear it and request it again, and onMapReady then calls setUpMap to draw the new
     * marker.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated
        // the map.

        if (mMap == null) {

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.map)).getMapAsync(this);

        } else {
            // Removing the old marker first stops one marker from piling up per refresh, because
            // setUpMap always adds a new one.
            mMap.clear();
            try {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                        R.id.map)).getMapAsync(this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Geocodes the vehicle position for the marker title, adds a marker whose icon depends on
     * ignition, rebinds the floating button, and moves the camera onto the vehicle.
     */
    private void setUpMap() {

        LatLng newLatlng = new LatLng(vehicle_lat, vehicle_lng);
        System.out.println("$$$$$$$$$$$$$$$$$$with in the set up map");


        // The geocoder is given an English locale, so address lines come back in English wherever
        // that is available.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up ");

            // Asks for at most one result for the exact vehicle coordinates.
            adress_list = geocoder.getFromLocation(vehicle_lat, vehicle_lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {

            // The title joins the first two address lines with a comma; for example, lines "12
            // Main Rd" and "Springfield" give "12 Main Rd,Springfield".
            if (adress_list.size() > 0) {
                Address a = adress_list.get(0);
                locality = a.getLocality();
                address = String.valueOf(a.getAddressLine(0) + "," + a.getAddressLine(1));
                System.out.println("$$$$$$$$$$$$$$$$$$with in the set up locality:" + locality + address);

            }


        } catch (Exception e) {

            // The toast text includes locality, which still holds whatever value it had before
            // this call if the lookup did not set it.
            Toast.makeText(this,
                    "This is not responding..." + locality, Toast.LENGTH_SHORT).show();
        }

        // The comparison is exact and case-sensitive: only "ON" selects the running icon, and any
        // other text such as "OFF" or "on" selects the stopped icon.
        if (ignition.equals("ON")) {

            // create marker
            MarkerOptions marker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_run));
            // adding marker
            marker.position(new LatLng(vehicle_lat, vehicle_lng)).title(address);
            // showInfoWindow opens the title bubble at once, so the address is visible without a
            // tap.
            mMap.addMarker(marker).showInfoWindow();

        } else {

            // create marker
            MarkerOptions marker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_stop));
            // adding marker
            marker.position(new LatLng(vehicle_lat, vehicle_lng)).title(address);
            mMap.addMarker(marker).showInfoWindow();

        }


        // A view holds one click listener, so each setUpMap call replaces the previous one with a
        // listener that reads the current vehicle_lat and vehicle_lng.
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                try {
                    locationManager = (LocationManager) getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);
                    // getting GPS status
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // getting network status
                    isNetworkEnabled = locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    // When neither provider is enabled, no location is read and the directions
                    // link is built from whatever current_latitude and current_longitude already
                    // hold.
                    if (isGPSEnabled || isNetworkEnabled) {
                        // First get location from Network Provider
                        canGetLocation = true;
                        // The network provider is tried first, and GPS is only asked when that
                        // leaves location null.
                        if (isNetworkEnabled) {
                            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                            Log.d("Network", "Network");
                            if (locationManager != null) {
                                // Going on requires either fine or coarse permission; without
                                // both, onClick returns here and no directions intent is started.
                                if (ActivityCompat.checkSelfPermission(Activity_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Activity_Map_Diagnostics_Tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // no location permission: do nothing
                                    return;
                                }
                                // getLastKnownLocation returns a cached fix without requesting a
                                // new one, and it can be null, in which case the coordinates keep
                                // their previous values.
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {

                                    current_latitude = location.getLatitude();
                                    current_longitude = location.getLongitude();
                                }
                            }
                        }
                        // if GPS Enabled get lat/long using GPS Services
                        if (isGPSEnabled) {
                            // Because location is static and not reset between clicks, a fix
                            // stored by an earlier click or by the network branch skips the GPS
                            // lookup.
                            if (location == null) {
                                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                if (locationManager != null) {
                                    location = locationManager
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    if (location != null) {
                                        current_latitude = location.getLatitude();
                                        current_longitude = location.getLongitude();

                                        Log.d("GPS Enabled", "GPS Enabled");
                                    }
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();

                    } catch (Exception ex) {

                    }

                }
                Uri gmmIntentUri;
                // Example: with no phone fix the origin is a placeholder text the user replaces in
                // the maps app; with a fix at 12.97,77.59 the link carries saddr=12.97,77.59 and
                // daddr set to the vehicle coordinates.
                if (current_longitude == 0) {
                    gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&source=s_d&saddr=" + "Type the location" + "&" + "daddr=" + vehicle_lat + "," + vehicle_lng);
                } else {
                    gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&source=s_d&saddr=" + current_latitude + "," + current_longitude + "&" + "daddr=" + vehicle_lat + "," + vehicle_lng);
                }


                // setPackage limits the view intent to the maps application instead of offering a
                // chooser.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                System.out.println("************pkg***name************" + "com.lorrora.driver_trip_app");


            }
        });


        // zoom the camera onto the vehicle position
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(newLatlng, 19);
        // moveCamera jumps straight to the position without animation; zoom level 19 is close
        // enough to show individual buildings.
        mMap.moveCamera(cameraPosition);


    }


    /**
     * Back collapses an expanded or anchored panel first, and only a second press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {

        if (mLayout != null &&
                (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
            // Removing r after leaving stops a pending refresh from running once the screen is
            // gone.
            handler.removeCallbacks(r);
        }

    }

    // custom menu call
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The inflated items are cleared right away and replaced by four map-type entries that
        // reuse the resource ids; the order values 2 to 5 fix their position in the menu.
        getMenuInflater().inflate(R.menu.menu_map, menu);

        menu.clear();

        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeNormal, 2,
                "Normal");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeSatellite,
                3, "Satellite");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeTerrain, 4,
                "Terrain");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeHybrid, 5,
                "Hybrid");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.i(String.valueOf(id), "onOptionsItemSelected:" + "this id is pasing " + id);
        // The action bar up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Each map type item changes only the tile style; markers and camera stay as they are, and
        // every id still falls through to the superclass call.
        switch (id) {
            case R.id.mapTypeNormal:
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so r always runs on
     * the main thread, which is where AsyncTask.execute must be called.
     */
    Handler handler = new Handler();
    /**
     * One shared runnable is used for every post and removeCallbacks, so cancelling it removes
     * whichever refresh is pending.
     */
    final Runnable r = new Runnable() {

        @Override
        public void run() {
            // A fetch still in flight when the screen stopped posts this once more.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
            try {
                // A new task object is made on each run, because an AsyncTask instance can be
                // executed only once.
                new Getdataformaps().execute();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Called by the map fragment after getMapAsync; it is the only place mMap is assigned, and
     * each call draws the marker again through setUpMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // check if map is created successfully or not
        if (mMap != null) {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up need");
            setUpMap();
        }
    }

    /**
     * Fetches the latest diagnostics for id_key on a background thread, then parses them into the
     * activity fields and rebuilds the screen on the main thread.
     */
    public class Getdataformaps extends AsyncTask<String, Void, String> {
        int vieckle_list_postion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting both fields means a fetch that throws leaves them null, which
            // onPostExecute reports as a connection problem.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {


            // The API key is read from the local database on every fetch, so a key stored later is
            // picked up by the next refresh.
            Database_for_Api_key database = new Database_for_Api_key(Activity_Map_Diagnostics_Tracking.this);
            api_key = database.getApi_key();
            // id_key from the launching extras is the search parameter that selects the device.
            String url = "https://api.fleet-service.example/restapi/ido/device_diagnostics_new.php?search_param=" + id_key +
                    "&api_key=" + api_key;
            // the api key is left out of the log
            Log.i("tracker", "url" + url.substring(0, url.indexOf("&api_key=")));
            try {
                URL url1 = new URL(url);
                URLConnection urlConnection = url1.openConnection();
                // Only the connect timeout is set to 5000 ms; the read has no explicit timeout
                // here.
                urlConnection.setConnectTimeout(5000);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // readLine strips the line breaks, so the lines are joined with no separator,
                // which keeps a JSON body parseable.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                content = stringBuilder.toString();
                System.out.print(stringBuilder);
                System.out.println(content);
                // Set only once the whole body has been read; any exception leaves it null.
                getcontent_for_validate = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute reads getcontent_for_validate rather than this returned value, though
            // both hold the same text.
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every reply, a failed one too, schedules the next refresh.
            handler.postDelayed(r, 36000L);
            // Three outcomes: a null body shows the connection toast, the literal body "failure"
            // shows the network-error toast, and anything else is parsed as JSON and redrawn.
            if (getcontent_for_validate != null) {
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(getApplicationContext(), "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);


                        // The body must be a JSON object with a "device_details" array; otherwise
                        // a JSONException skips the parsing but the screen is still rebuilt.
                        jsonobj = new JSONObject(getcontent_for_validate);

                        System.out.println("this is get content" + jsonobj.toString());
                        JSONArray jsonArray = jsonobj.getJSONArray("device_details");


                        // Every entry writes the same fields, so with several entries the last one
                        // wins, and an empty array leaves all earlier values in place.
                        int loop_count = jsonArray.length();
                        for (int vieckle_list_postion = 0; vieckle_list_postion < loop_count; ++vieckle_list_postion) {
                            client_id = jsonArray.getJSONObject(vieckle_list_postion).getString("client_id");
                            client_name = jsonArray.getJSONObject(vieckle_list_postion).getString("client_name");
                            vehicle_no1 = jsonArray.getJSONObject(vieckle_list_postion).getString("vehicle_no");
                            client_id_type = jsonArray.getJSONObject(vieckle_list_postion).getString("device_type");
                            imei_no = jsonArray.getJSONObject(vieckle_list_postion).getString("imei_no");
                            network_type = jsonArray.getJSONObject(vieckle_list_postion).getString("network_type");
                            device_mobile_no = jsonArray.getJSONObject(vieckle_list_postion).getString("device_mobile_no");
                            plan = jsonArray.getJSONObject(vieckle_list_postion).getString("plan");
                            features = jsonArray.getJSONObject(vieckle_list_postion).getString("features");
                            device_id1 = jsonArray.getJSONObject(vieckle_list_postion).getString("device_id");
                            batery = jsonArray.getJSONObject(vieckle_list_postion).getString("battery");
                            ignition = jsonArray.getJSONObject(vieckle_list_postion).getString("ignition");
                            sos = jsonArray.getJSONObject(vieckle_list_postion).getString("sos");
                            // These keys include suffixes in parentheses and must match the
                            // server's keys exactly; getString throws when a key is missing.
                            fuel = jsonArray.getJSONObject(vieckle_list_postion).getString("fuel(adc1)");
                            temprature = jsonArray.getJSONObject(vieckle_list_postion).getString("temperature(adc2)");
                            speed = jsonArray.getJSONObject(vieckle_list_postion).getString("speed");
                            ac = jsonArray.getJSONObject(vieckle_list_postion).getString("ac(d1)");
                            fuel_door = jsonArray.getJSONObject(vieckle_list_postion).getString("fuel_door(d2)");
                            anti_theft = jsonArray.getJSONObject(vieckle_list_postion).getString("Anti_Theft(d3)");
                            security = jsonArray.getJSONObject(vieckle_list_postion).getString("security(d4)");
                            String latitude_text = jsonArray.getJSONObject(vieckle_list_postion).getString("latitude");
                            String longitude_text = jsonArray.getJSONObject(vieckle_list_postion).getString("longitude");
                            current_time = jsonArray.getJSONObject(vieckle_list_postion).getString("current_time");
                            device_time = jsonArray.getJSONObject(vieckle_list_postion).getString("device_time");
                            server_time = jsonArray.getJSONObject(vieckle_list_postion).getString("server_time");
                            status_msg = jsonArray.getJSONObject(vieckle_list_postion).getString("status_message");
                            // Example: "12.9716" parses to 12.9716; a non-numeric text throws
                            // NumberFormatException after the other fields have already been
                            // overwritten, and the vehicle position keeps its old value.
                            vehicle_lat = Double.valueOf(latitude_text);
                            vehicle_lng = Double.valueOf(longitude_text);


                        }
                        Log.d(TAG, "onPostExecute: device_type" + client_id_type);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Redraws in the same order as onCreate: the map marker, then new adapters
                    // from init, then the item and panel listeners attached to the views init
                    // looked up.
                    setUpMapIfNeeded();
                    init();
                    setListview();
                    panelListener();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * A task still running when the screen stops will post r once more from onPostExecute; the
     * lifecycle check in r keeps that post from starting a fetch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(r);
    }

    /**
     * Removing first clears any post left by a task that finished while the screen was stopped, so
     * after a restart exactly one refresh is pending.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling goes on when the screen is shown again, with one refresh pending.
        handler.removeCallbacks(r);
        handler.postDelayed(r, 36000L);
    }


}
