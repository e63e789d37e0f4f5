/*
 * Shows one tracked device on a map, with a sliding-up panel that lists its details. The first
 * values come from the launching Intent's extras, and later ones from a JSON response fetched
 * again and again from location_url. onCreate reads the extras, requests the map asynchronously
 * and fills the list; onMapReady then reverse-geocodes the position, places a marker whose icon
 * follows the ignition value, and centres the camera. A Handler runs refreshRunnable 36 seconds
 * after creation and again 36 seconds after each Getdataformaps response, which overwrites the
 * shared detail fields and current_lat/current_lng and then rebuilds the map and the list. The
 * floating button opens directions from the phone's last known location to the device.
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

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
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
 * onMapReady is the only place mMap is assigned, so the map type menu and the marker drawing
 * depend on that callback having run.
 */
public class Activity_RPT_Location_Map_Swipe extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * onBackPressed collapses this panel when it is expanded or anchored, before the screen is
     * allowed to close.
     */
    public SlidingUpPanelLayout mLayout;
    ListView listview;
    GridView grid_img_list;
    TextView vehicle_no;
    private GoogleMap mMap;
    /**
     * Both fields are static, so a fix stored by one button press carries over into later presses
     * and later instances of this screen. The GPS lookup in the click handler runs only while
     * location is null.
     */
    static Location location;
    static LocationManager locationManager;

    public static final String TAG = Activity_Map_Diagnostics_Tracking.class.getSimpleName();
    boolean isGPSEnabled = false;
    boolean canGetLocation = false;
    /**
     * current_latitude/current_longitude hold the phone's own position from the button press, with
     * 0 meaning no fix. current_lat/current_lng hold the device's position, first from the extras
     * and then from each refresh.
     */
    double current_latitude = 0,current_longitude = 0,current_lat,current_lng;
    boolean isNetworkEnabled = false;
    /**
     * Stays null when the geocoder throws, and setUpMap then reaches its toast branch through the
     * resulting exception.
     */
    List<Address> adress_list = null;
    /**
     * address is the marker title: the first two geocoder address lines joined by a comma with no
     * space.
     */
    String locality = null,iid,imei_no,address,speed,battery,ignition,deviceTime,
            temprature,fuel,status_message,location_url,currentDateTimeString,device_model_name,
            client_id,device_mobile_no;
    public String Api_key,install_id;
    public String result,getcontent_for_validate,content,latitude,longitude;
    public Double lat,lng;
    public FloatingActionButton fabBtn;
    /**
     * Holds the last response that parsed as a JSON object.
     */
    public JSONObject jsonobj;

    /**
     * Created during construction on the main thread, so posted runnables run there, and
     * AsyncTask.execute must be called from that thread.
     */
    Handler  handler = new Handler();
    /**
     * Fetches location_url in the background. Getdataformaps.onPostExecute schedules the next run
     * after every response, a failed or empty one too.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A fetch still in flight when the screen was destroyed posts this once more.
            if (isDestroyed()) {
                return;
            }
            try {
                // A fresh task is needed on each run because an AsyncTask instance can be executed
                // only once. If execute throws, nothing reposts the runnable, because only
                // onPostExecute schedules the next run.
                new Getdataformaps(Activity_RPT_Location_Map_Swipe.this ,location_url).execute();
            } catch (Exception e) {}
        }
    };


    /**
     * Builds the eight detail rows in a fixed order, each with image id 0, a label and the current
     * field value. The speed row uses the parameter, which shadows the field. Null values are
     * passed to the rows as they are.
     */
    private List<item_obj_Diagnostics_map_image_with_conent> getitem_object_map_image_with_conent(String fuel,String speed,String temprature) {
        List<item_obj_Diagnostics_map_image_with_conent> conent_with_images_list = new ArrayList<item_obj_Diagnostics_map_image_with_conent>();

        try {
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"IID : ",iid));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Device Model : ",device_model_name));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Speed : ",speed));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Battery : ",battery));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Ignition : ",ignition));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Status : ",status_message));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Device Time : ",deviceTime));
            conent_with_images_list.add(new item_obj_Diagnostics_map_image_with_conent(0,"Current Time : ",currentDateTimeString));
        }catch (RuntimeException e){}

        return conent_with_images_list;
    }


    /**
     * The first refresh is queued before anything else. The extras are read before the layout is
     * set and the map is requested, so the map and the list start with the launch values.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The delay of 36000 ms means the first fetch starts 36 seconds after creation.
            handler.postDelayed(refreshRunnable, 36000);
        }catch (Exception e){}

        // Without extras, the getString calls throw a NullPointerException, which is caught. The
        // strings then stay null and the coordinates stay 0.0. A missing "latitude" or "longitude"
        // key also gives 0.0, because Bundle.getDouble defaults to that.
        Bundle extras = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        try {
            iid = extras.getString("iid");
            speed = extras.getString("speed");
            battery = extras.getString("battery");
            ignition = extras.getString("ignition");
            current_lat = extras.getDouble("latitude");
            current_lng = extras.getDouble("longitude");
            deviceTime = extras.getString("deviceTime");
            location_url = extras.getString("location_url");
            status_message = extras.getString("status_message");
            currentDateTimeString = extras.getString("current_time");
            device_model_name = extras.getString("device_model_name");
        }catch (RuntimeException e){}

        // The layout must be set before any findViewById call below; otherwise those calls find
        // nothing.
        setContentView(R.layout.drawer_fab_dashboard);
        ((TextView) findViewById(R.id.vehicle_no)).setVisibility(View.GONE);

        fabBtn = (FloatingActionButton)findViewById(R.id.navigation_Btn);

        // This only requests the map; the marker and the camera are set later in onMapReady.
        setUpMapIfNeeded();

        System.out.println("**************get data"+current_lat+","+current_lng);
        // The client is built here and connected in onResume, which always runs after onCreate.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

        init();
        setListview();
        panelListener();

    }

    /**
     * Looks up the views and installs a new adapter built from the current fields. Each refresh
     * calls it again, so the rows show the newest values.
     */
    public void init() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        grid_img_list = (GridView)findViewById(R.id.image_status_list);
        listview = (ListView) findViewById(R.id.list);

        List<item_obj_Diagnostics_map_image_with_conent> item_map_img_content = getitem_object_map_image_with_conent(fuel, speed, temprature);
        Custom_Adapter_Diagnostics_map_image_with_content_info map_image_adapter = new Custom_Adapter_Diagnostics_map_image_with_content_info(this, item_map_img_content);
        listview.setAdapter(map_image_adapter);
    }

    /**
     * Each panel callback only logs its state or offset.
     */
    public void panelListener(){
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
     * Tapping any row expands the panel fully, whatever its position.
     */
    public void setListview(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        mGoogleApiClient.connect();
    }


    private GoogleApiClient mGoogleApiClient;

    /**
     * Both branches request the map again. When a map already exists it is cleared first, so the
     * redraw in setUpMap leaves exactly one marker.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        else{
            mMap.clear();
            try {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }catch (Exception e){}

        }
    }


    /**
     * Needs mMap to be non-null. It draws the marker at current_lat/current_lng, rebinds the
     * navigation button and centres the camera.
     */
    private void setUpMap() {
        LatLng cent_lat_lng = new LatLng(current_lat, current_lng);
        System.out.println("$$$$$$$$$$$$$$$$$$with in the set up map");

        // Locale.ENGLISH makes the locality and address lines come back in English.
        Geocoder geo_coder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

        try {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up ");
            // Asks for at most one result, so only index 0 is ever read below.
            adress_list = geo_coder.getFromLocation(current_lat, current_lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (adress_list.size() > 0) {
                Address first_address = adress_list.get(0);
                locality = first_address.getLocality();
                address = String.valueOf(first_address.getAddressLine(0) + ","+first_address.getAddressLine(1));

                System.out.println("$$$$$$$$$$$$$$$$$$with in the set up locality:" + locality + address);
            }

        } catch (Exception e) {

            // Reached when adress_list is null because the geocoder threw, or on any other
            // failure. locality may still be null here.
            Toast.makeText(this, "This is not responding..." + locality, Toast.LENGTH_SHORT).show();
        }

        // The comparison is exact and case-sensitive, so "on", "OFF" or any other value gets the
        // stopped icon. The value comes from the extras or from the "ign" key of a refresh.
        if(ignition.equals("ON")){

            // showInfoWindow opens the address title at once, without a tap.
            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_run)).position(new LatLng(current_lat,current_lng)).title(address)).showInfoWindow();
        }else{

            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_stop)).position(new LatLng(current_lat, current_lng)).title(address)).showInfoWindow();

        }

        // setOnClickListener replaces the previous listener, so each redraw leaves one handler
        // that reads the latest coordinates.
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                try {
                    // The network provider's last known fix is tried first; the GPS provider is
                    // asked only when that leaves location null.
                    locationManager = (LocationManager) getApplicationContext()
                            .getSystemService(LOCATION_SERVICE);

                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    isNetworkEnabled = locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    if (isGPSEnabled || isNetworkEnabled) {
                        canGetLocation = true;
                        if (isNetworkEnabled) {
                            locationManager = (LocationManager) Activity_RPT_Location_Map_Swipe.this
                                    .getSystemService(LOCATION_SERVICE);
                            Log.d("Network", "Network");
                            if (locationManager != null) {
                                // If neither fine nor coarse location is granted, the return ends
                                // the click handler entirely, so no directions are opened.
                                if (ActivityCompat.checkSelfPermission(Activity_RPT_Location_Map_Swipe.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Activity_RPT_Location_Map_Swipe.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // No location permission granted
                                    return;
                                }
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    current_latitude = location.getLatitude();
                                    current_longitude = location.getLongitude();
                                }
                            }
                        }



                        if (isGPSEnabled) {
                            if (location == null) {
                                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                                if (locationManager != null) {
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



                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    }catch (Exception exe){}


                }

                Uri intentpath;

                // A longitude of exactly 0 is treated as "no phone fix". With device lat,lng and
                // no fix, the start point is left as text for the user to replace and the
                // destination is lat,lng; with a fix, the start point is the phone's coordinates.
                if (current_longitude == 0) {
                    // Current Location is NA
                    intentpath = Uri.parse("http://maps.google.com/maps?f=d&source=s_d&saddr=Type the location&daddr="
                            + current_lat + "," + current_lng);

                } else {
                    intentpath = Uri.parse("http://maps.google.com/maps?f=d&source=s_d&saddr="
                            + current_latitude + "," + current_longitude + "&daddr=" + current_lat + "," + current_lng);

                }

                // Setting the package makes the view intent resolve only to the Maps app, not to a
                // browser chooser.
                Intent intent = new Intent(Intent.ACTION_VIEW, intentpath);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);

                System.out.println("************pkg***name************"+"com.lorrora.driver_trip_app");
            }
        });

        // Zoom 19 is close to building level, centred on the device position (the extras, then each refresh).
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cent_lat_lng, 19);
        // moveCamera jumps straight to the position without animating.
        mMap.moveCamera(update);

    }

    /**
     * Removing the pending runnable stops further fetches; a fetch already running still reposts
     * once, and refreshRunnable's isDestroyed check ends that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onBackPressed() {
        // make the pane collapsed on back press
        if (mLayout != null &&
                (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            // In the collapsed or hidden state, the else branch gives the normal back behaviour.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }


    }

    /**
     * The inflated menu is cleared at once, so only the four map types appear, sorted by the order
     * values 2 to 5.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);

        menu.clear();
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeNormal, 2, "Normal");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeSatellite, 3, "Satellite");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeTerrain, 4, "Terrain");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeHybrid, 5, "Hybrid");

        return true;
    }

    /**
     * The map type items change the map and then fall through to the superclass; the home arrow
     * closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.i(String.valueOf(id), "onOptionsItemSelected:this id is pasing " + id);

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
            case android.R.id.home:
                finish();
                return true;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * After the first call mMap is non-null, so later setUpMapIfNeeded calls clear the map before
     * redrawing it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        if (this.mMap != null) {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up need");
            setUpMap();
        }
    }

    /**
     * As an inner class it writes the activity's fields directly. Its own content and
     * getcontent_for_validate fields shadow the activity's fields of the same names.
     */
    public class Getdataformaps extends AsyncTask<String, Void, String> {

        String url_data = null;
        String content,getcontent_for_validate;
        Context getcontext;

        public Getdataformaps(Context context ,String url) {

            url_data = url;
            getcontext = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting these means a failed fetch leaves them null, which leads to the "Check net
            // connection" toast.
            content = null;
            getcontent_for_validate = null;
        }

        @Override
        protected String doInBackground(String... params) {
            // Newlines, spaces and apostrophes each become %20, so "a b" is sent as "a%20b".
            url_data = url_data.replace("\n", "%20");
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");

            try {
                URL url = new URL(url_data);
                URLConnection con = url.openConnection();
                // Only the connect step has a 5-second limit set here.
                con.setConnectTimeout(5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String line = null;
                // readLine strips line endings and the lines are joined with no separator, which
                // still gives valid JSON.
                while ((line = reader.readLine()) != null) // Read Line by Line
                    sb.append("" + line);

                content = sb.toString();// Result is here

                System.out.print(sb);
                System.out.println(content);
                getcontent_for_validate = content;

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String jsonContent) {
            super.onPostExecute(jsonContent);
            // The next run is scheduled before the result is checked, so polling continues after
            // failures, 36 seconds after each response.
            handler.postDelayed(refreshRunnable, 36000);

            if (getcontent_for_validate != null) {
                // A body of exactly "failure" is treated as an error sent by the server.
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(getApplicationContext(), "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                } else {


                    try {
                        // Taking the data string to Json object

                        jsonobj = new JSONObject(getcontent_for_validate);

                        System.out.println("this is get content" + jsonobj.toString());

                        // Expects {"result":[...]}. Each element overwrites the same fields, so
                        // the last element wins. An empty array leaves the old values, but the map
                        // and the list are still rebuilt.
                        JSONArray result_array = jsonobj.getJSONArray("result");
                        for (int i = 0; i < result_array.length(); i++) {
                            speed = result_array.getJSONObject(i).getString("speed");
                            ignition = result_array.getJSONObject(i).getString("ign");
                            battery = result_array.getJSONObject(i).getString("battery");
                            latitude = result_array.getJSONObject(i).getString("latitude");
                            longitude = result_array.getJSONObject(i).getString("longitude");
                            deviceTime = result_array.getJSONObject(i).getString("device_dt");
                            currentDateTimeString = result_array.getJSONObject(i).getString("current_dt");
                            device_model_name = result_array.getJSONObject(i).getString("device_model_name");
                            status_message = result_array.getJSONObject(i).getString("status_message");

                            // If a coordinate does not parse, the fields already set in this
                            // element keep their new values, while current_lat/current_lng keep
                            // their previous ones.
                            current_lat = Double.valueOf(latitude);
                            current_lng = Double.valueOf(longitude);

                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                    System.out.println("**************get data"+current_lat+","+current_lng);
                    mGoogleApiClient = new GoogleApiClient.Builder(Activity_RPT_Location_Map_Swipe.this)
                            .addApi(LocationServices.API)
                            .build();
                    // Repeats onCreate's setup sequence with the new values: the map is cleared
                    // and redrawn, and the list gets a new adapter.
                    setUpMapIfNeeded();
                    init();
                    setListview();
                    panelListener();


                }

            }else{

                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();

            }

        }
    }
}
