/*
 * Shows a tracked vehicle's reported position as a marker on a Google Map and redraws it from a
 * server poll that repeats about every 36 seconds. onCreate copies the vehicle data from the
 * launching intent's extras into fields, requests the map asynchronously and posts the first poll;
 * onMapReady then calls setUpMap, which looks up an address, places the marker and positions the
 * camera. Each poll runs communicate_server_for_lat_lng_through, whose onPostExecute overwrites
 * the shared fields (current_lat, current_lng, deviceTime and the rest), clears and re-requests
 * the map so that setUpMap runs again with the new values, and posts the next poll. The inner task
 * classes are non-static, so they read and write the activity's fields directly, and their
 * completion callbacks run on the UI thread. The options menu switches the map type or offers
 * logout.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared state: onCreate fills them from the intent, the polling task
 * overwrites them, and setUpMap and the info texts read them on every redraw.
 */
public class Activity_Map_Advance_Tracking extends AppCompatActivity implements
        OnMapReadyCallback {
    /**
     * Stays null until the first onMapReady callback, so menu actions and setUpMap depend on the
     * map having been delivered.
     */
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Display strings for the vehicle; each successful poll replaces them with the values of the
     * last entry in the server's result array.
     */
    String battery, ignition, deviceTime, currentDateTimeString, speed, device_model_name;
    String iid;
    ImageView gps_image;
    static AlertDialog alert;
    static AlertDialog.Builder builder;
    Location location;
    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * current_lat/current_lng hold the vehicle position (the marker and the directions
     * destination), while current_latitude/current_longitude are the start point of the directions
     * link and are added to the camera bounds only when nonzero.
     */
    double current_latitude, current_longitude, current_lat, current_lng;
    String key_for_intent_data_from;
    String location_url;
    /**
     * Starts as null; the first setUpMap that cannot fill it ends up in the catch branch that
     * falls back to the web geocode request.
     */
    List<Address> adress_list = null;
    String locality = null;
    String address;
    FloatingActionButton fabBtn;//to get directions
    TextView duration_text_view;
    String vehicle_no,  vehicle_type, company, stop;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and r runs on the UI thread.
     */
    Handler handler = new Handler();
    Marker vehicle_marker;
    public static final String TAG = "Activity_Map_Advance_Tracking";
    /**
     * Each run starts one poll task; the task posts r again when it finishes, so polling is a
     * chain of one request at a time rather than a fixed-rate timer.
     */
    final Runnable r = new Runnable() {
        public void run() {
            // A poll still in flight when the screen was destroyed posts this once more.
            if (isDestroyed()) {
                return;
            }
            try {
                // The task reads location_url, which was already set from the extras because r
                // runs only after onCreate has returned on the same thread.
                new communicate_server_for_lat_lng_through(com.lorrora.ido.Activity_Map_Advance_Tracking.this, location_url, iid).execute();
            } catch (Exception ignored) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The first poll is due 36000 ms, i.e. 36 seconds, after creation; later polls are
            // scheduled from the task's onPostExecute.
            handler.postDelayed(r, 36000);
        } catch (Exception ignored) {

        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // If there are no extras or no "key", the getString/equals calls throw a
        // NullPointerException that the RuntimeException catch below swallows, which also skips
        // the no-position dialog.
        Bundle extras = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_advance_location_tracking_maps);
        LinearLayout data = (LinearLayout) findViewById(R.id.current_info_linear);
        try {
            key_for_intent_data_from = extras.getString("key");
            // Only this key fills the position and status fields; with any other key current_lat
            // stays 0.0 and the dialog below closes the screen.
            if (key_for_intent_data_from.equals("from current location")) {
                getSupportActionBar().setTitle("Current Location");
                data.setVisibility(View.VISIBLE);
                current_lat = extras.getDouble("latitude");
                current_lng = extras.getDouble("longitude");
                deviceTime = extras.getString("deviceTime");
                location_url = extras.getString("location_url");
                currentDateTimeString = extras.getString("current_time");
                iid = extras.getString("iid");
                battery = extras.getString("battery");
                ignition = extras.getString("ignition");
                device_model_name = extras.getString("device_model_name");
                speed = extras.getString("speed");
            }
            // A latitude of exactly 0.0 is treated as no position: the non-cancelable dialog's
            // only button finishes the activity.
            if (current_lat == 0) {
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.lat_lng_not_available_dialog))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.positive_button_dialog), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // finish() only schedules the activity's teardown, so the dialog
                                // can still be cancelled right after it.
                                finish();
                                dialog.cancel();
                            }
                        });
                alert = builder.create();
                alert.show();
            }
        } catch (RuntimeException rte) {
        }

        fabBtn = (FloatingActionButton) findViewById(R.id.navigation_Btn);
        fabBtn.hide();
        gps_image = (ImageView) findViewById(R.id.gps_image);
        duration_text_view = (TextView) findViewById(R.id.duration_text_view);
        // The map arrives asynchronously; setUpMap runs later, from onMapReady.
        setUpMapIfNeeded();
        this.mGoogleApiClient = new GoogleApiClient.Builder(Activity_Map_Advance_Tracking.this)
                .addApi(LocationServices.API)
                .build();
        fabBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens driving directions from the start point to the vehicle; with current_lat
                // 12.5 and current_lng 77.6 the URL ends in "&daddr=12.5,77.6".
                String url = "http://maps.google.com/maps?saddr=" + current_latitude + "," + current_longitude + "&daddr=" + current_lat + "," + current_lng;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to the Google Maps app; if no activity on the
                // device matches, startActivity throws ActivityNotFoundException.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll; a request already running can still post r afterwards, which the
        // isDestroyed check in r handles.
        handler.removeCallbacks(r);
    }

    /**
     * On the first call only the map is requested; on later calls, made after each poll, the old
     * marker and listeners' drawings are cleared first so that the redraw in setUpMap leaves a
     * single marker at the new position.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            mMap.clear();
            try {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Draws the current state: it resolves an address for current_lat/current_lng, adds the
     * vehicle marker and then either fits the camera to both points or zooms onto the vehicle and
     * shows the date/time text.
     */
    private void setUpMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        mMap.getUiSettings().setMapToolbarEnabled(true);    /*******  navigating enabling option ******************/
        mMap.getUiSettings().setAllGesturesEnabled(true);
        LatLng latLng = new LatLng(current_lat, current_lng);
        System.out.println("$$$$$$$$$$$$$$$$$$with in the set up map");
        // Asks for at most one address, with English text.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up ");
            adress_list = geocoder.getFromLocation(current_lat, current_lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If the lookup threw, the list keeps its earlier value, which is null on the first
            // call and makes size() throw into the fallback catch below; an empty list leaves
            // address unchanged.
            if (adress_list.size() > 0) {
                Address address_finding = adress_list.get(0);
                locality = address_finding.getLocality();
                // Joins the first two address lines with a comma, e.g. "12 Main Rd" and
                // "Springfield" give "12 Main Rd,Springfield".
                address = String.valueOf(address_finding.getAddressLine(0) + ("," + address_finding.getAddressLine(1)));
                System.out.println("$$$$$$$$$$$$$$$$$$with in the set up locality:" + locality + address);
            }
        } catch (Exception e) {
            // This placeholder is what the snackbar or info text shows until the web lookup
            // replaces the marker title.
            address = "Location not available";
            // The task's onPostExecute runs on the UI thread after setUpMap returns. By then
            // vehicle_marker already holds the marker added below, and its title is replaced with
            // the fetched address.
            new communicate_server_for_get_location(com.lorrora.ido.Activity_Map_Advance_Tracking.this, current_lat, current_lng).execute();
        }
        // Kept in a field because the geocode task retitles this marker when its response arrives.
        vehicle_marker = mMap.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_stop)).
                position(new LatLng(current_lat, current_lng)).title("Vehicle Current Location"));
        // The image is hidden once a marker has been placed.
        gps_image.setVisibility(View.GONE);
        // Returning true consumes the click, which stops the map's default handling, so the info
        // window has to be opened explicitly here.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                marker.showInfoWindow();
                // The "from current location" case shows its details in duration_text_view
                // instead, so only other keys get the snackbar.
                if(!key_for_intent_data_from.equals("from current location")) {
                    String msg = "Date/Time:" + deviceTime
                            + "\nLocation:" + address;
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.map), msg, Snackbar.LENGTH_INDEFINITE)
                            .setAction("CLOSE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    // snackbar_text is the design library's message view; setLines(5) gives the
                    // date/time line and a wrapped address room to show.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setLines(5);
                    snackbar.show();
                }
                return true;
            }
        });
        /**************Zooming the map according to the markers on it**************/
        builder.include(vehicle_marker.getPosition());
        // With a start point, both points go into the bounds with 150 px padding; newLatLngBounds
        // needs the map to have a size, so the camera move waits for the map-loaded callback.
        if ((current_latitude != (0))) {
            builder.include(new LatLng(current_latitude, current_longitude));
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(cu);
                }
            });

        } else {
            // Without a start point the details are shown immediately instead of waiting for a
            // marker click.
            if (key_for_intent_data_from.equals("from current location")) {//to get current location
                // The bold labels are HTML tags, so the string goes through Html.fromHtml before
                // reaching the text view.
                String data = "<b>PRESENT DATE/TIME:</b> " + currentDateTimeString + "<b>\nDEVICE DATE/TIME:</b> " + deviceTime + "<b>\nLOCATION:</b> " + address;
                duration_text_view.setText(Html.fromHtml(data));
            }
            else{
                    String msg = "Date/Time:" + deviceTime
                            + "\nLocation:" + address;
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.map), msg, Snackbar.LENGTH_INDEFINITE)
                            .setAction("CLOSE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setLines(5);
                    snackbar.show();
                }


            // Centres on the vehicle at zoom 15 and moves there at once, unlike the animated
            // bounds fit above.
            CameraUpdate cu1 = CameraUpdateFactory.newLatLngZoom(latLng, 15f);
            mMap.moveCamera(cu1);
        }
    }

    /**
     * Overriding OnBackPressed method for calling previous activity if back pressed
     */
    @Override
    public void onBackPressed() {
        // Delegates to the default behaviour, which finishes this activity and returns to the
        // previous one.
        super.onBackPressed();
    }

    /**
     * method for creating options menu items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated items are cleared straight away, so the menu holds only the five items
        // added below, ordered by the values 2 to 6.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        menu.clear();
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeNormal, 2, "Normal");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeSatellite, 3, "Satellite");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeTerrain, 4, "Terrain");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.mapTypeHybrid, 5, "Hybrid");
        menu.add(Menu.CATEGORY_SECONDARY, R.id.logout, 6, "Logout");
        return true;
    }

    /**
     * option items selection event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case switches mMap's display type; these calls assume the map has already been
        // delivered to onMapReady.
        int itemId = item.getItemId();
        Log.i(String.valueOf(itemId), "onOptionsItemSelected:this id is pasing " + itemId);
        switch (itemId) {
            case R.id.mapTypeNormal:                        //if normal item is selected
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.mapTypeHybrid: {                     //if hybrid item is selected
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            }
            case R.id.mapTypeSatellite: {                     //if Satellite item is selected
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            }
            case R.id.mapTypeTerrain: {                        //if terrain item is selected
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            }
            // The action-bar Up button closes this screen and returns true, so the superclass
            // handling is skipped.
            case android.R.id.home:                            //if home button in map is clicked
                finish();
                return true;
            case R.id.logout: {                            //if logout is selected
                AlertDialog.Builder builder = new AlertDialog.Builder(com.lorrora.ido.Activity_Map_Advance_Tracking.this);
                builder.setCancelable(false);
                builder.setMessage("Do you want to logout?");
                // Yes only starts the logout service; this screen stays open and the dialog closes
                // itself as alert-dialog buttons do.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        startService(new Intent(getApplicationContext(), Service_for_stop_Gcm_service_while_logout.class));
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            default:
                break;
        }
        // Every case except Up falls through to the superclass after handling the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Called once after the first getMapAsync and again after each poll's setUpMapIfNeeded, so
        // setUpMap redraws each time with the latest fields.
        mMap = googleMap;
        if (mMap != null) {
            System.out.println("$$$$$$$$$$$$$$$$$$with in the set up need");
            try {
                // Records whether the GPS and network providers are switched on; any exception
                // here leaves the previous flags and the map is still drawn.
                locationManager = (LocationManager) getApplicationContext()
                        .getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            } catch (Exception e) {
                e.printStackTrace();
            }
            setUpMap();
        }
    }

    /**
     * Fetches the latest vehicle record from location_url, copies it into the activity's fields,
     * triggers a redraw and schedules the next poll.
     */
    public class communicate_server_for_lat_lng_through extends AsyncTask<String, Void, String> {
        static final String TAG = "rvms";
        String content;
        public ProgressDialog dialog;
        String url_data = null;
        Context getcontext;
        String getcontent_for_validate;
        String latitude, longitude;
        Double lat, lng;

        /**
         * Only the URL and the context are kept; the context is used for the progress dialog and
         * toasts.
         */
        public communicate_server_for_lat_lng_through(Context context, String url,
                                                      String iid) {
            url_data = url;
            getcontext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A non-cancelable progress dialog covers the screen for the length of each poll;
                // it is dismissed on every path of onPostExecute.
                dialog = new ProgressDialog(getcontext);
                dialog.setMessage("Loading....");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception ignored) {

            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Newlines, spaces and apostrophes all become %20, e.g. "a b'c" turns into
            // "a%20b%20c".
            url_data = url_data.replace("\n", "%20");
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");
            try {

                URL url = new URL(url_data);
                URLConnection urlconnection = url.openConnection();
                // Only the connection attempt is limited to 5 seconds.
                urlconnection.setConnectTimeout(5000);
                BufferedReader buffreader = new BufferedReader(
                        new InputStreamReader(urlconnection.getInputStream()));
                StringBuilder stringbuilder = new StringBuilder();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    // Lines are joined without separators, which the JSON parser does not need.
                    stringbuilder.append("" + line);
                }
                content = stringbuilder.toString();
                System.out.print(stringbuilder);
                System.out.println(content);
                getcontent_for_validate = content;
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            // parse the latest vehicle data and refresh the map
            super.onPostExecute(result);
            if (result != null) {
                // The server signals an error with the literal body "failure".
                if (content.equals("failure")) {
                    dialog.dismiss();
                    Toast.makeText(getcontext, "Please Try Again", Toast.LENGTH_LONG)
                            .show();
                } else {
                    JSONObject item;

                    try {
                        // Expects {"result":[{...}]} where every entry has speed, ign, battery,
                        // latitude, longitude, device_dt, current_dt and device_model_name as
                        // strings.
                        item = new JSONObject(getcontent_for_validate);
                        System.out.println("this is get content" + item.toString());
                        JSONArray vehicles = item.getJSONArray("result");

                        // Each entry overwrites the same fields, so with two entries the second
                        // one's position is drawn; an empty array keeps the old values and redraws
                        // the old position.
                        for (int i = 0; i < vehicles.length(); i++) {
                            speed = vehicles.getJSONObject(i).getString("speed");
                            ignition = vehicles.getJSONObject(i).getString("ign");
                            battery = vehicles.getJSONObject(i).getString("battery");

                            latitude = vehicles.getJSONObject(i).getString("latitude");
                            longitude = vehicles.getJSONObject(i).getString("longitude");
                            deviceTime = vehicles.getJSONObject(i).getString("device_dt");
                            currentDateTimeString = vehicles.getJSONObject(i).getString("current_dt");
                            device_model_name = vehicles.getJSONObject(i).getString("device_model_name");
                            // A non-numeric latitude or longitude throws NumberFormatException,
                            // caught below after the earlier fields of that entry were already
                            // replaced.
                            lat = Double.valueOf(latitude);
                            lng = Double.valueOf(longitude);
                            current_lat = lat;
                            current_lng = lng;

                        }
                        mGoogleApiClient = new GoogleApiClient.Builder(Activity_Map_Advance_Tracking.this)
                                .addApi(LocationServices.API)
                                .build();
                        // Clears the map and requests it again, which leads to onMapReady and
                        // setUpMap with the new current_lat/current_lng.
                        setUpMapIfNeeded();
                        try{
                            // The next poll starts 36 seconds after this one finished, so the
                            // actual interval is 36 seconds plus the request time.
                            handler.postDelayed(r, 36000);
                            dialog.dismiss();
                        }catch (Exception e){
                            dialog.dismiss();
                        }

                        dialog.dismiss();
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        // A malformed response still schedules another poll.
                        handler.postDelayed(r, 36000);
                    }


                }

            } else {
                // The null-result and "failure" paths post nothing, so the polling chain ends
                // there.
                dialog.dismiss();

                Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Asks the distance matrix service for the driving distance from the first point (origin) to
     * the second (destination) and shows it with the device time.
     */
    private class communicate_server_for_get_2_position_duration extends AsyncTask<String, Void, String> {
        static final String TAG = "rvms";
        String url;
        Context getcontext;
        String lat1 = null, lng1 = null, lat2 = null, lng2 = null, formatted_address = null;
        String getcontent_for_validate;
        String content;

        /**
         * Coordinates are stored as text via String.valueOf, e.g. 12.5 becomes "12.5", ready to go
         * into the query string.
         */
        public communicate_server_for_get_2_position_duration(Context context, double latitude_11, double longitude_11, double latitude_22, double longitude_22) {
            getcontext = context;
            lat1 = String.valueOf(latitude_11);
            lng1 = String.valueOf(longitude_11);
            lat2 = String.valueOf(latitude_22);
            lng2 = String.valueOf(longitude_22);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                // Origins and destinations are each one "lat,lng" pair; mode=driving selects road
                // distance and language=en-EN asks for English text.
                url = "https://maps.googleapis.com/maps/api/distancematrix/json?origins="+ lat1 + "," + lng1 + "&destinations="+ lat2 + "," + lng2 + "&mode=driving&language=en-EN";
                url = url.replace("\n", "%20");
                url = url.replace(" ", "%20");
                url = url.replace("'", "%20");

            } catch (Exception e) {
            }

            Log.i("devlog", "url" + url);

            try {
                URL url1 = new URL(url);
                URLConnection urlconnection = url1.openConnection();
                // Only the connection attempt is limited to 5 seconds; any failure leaves content
                // null for onPostExecute.
                urlconnection.setConnectTimeout(5000);
                urlconnection.setDoOutput(true);

                BufferedReader buffreader = new BufferedReader(
                        new InputStreamReader(urlconnection.getInputStream()));
                StringBuilder stringbuilder = new StringBuilder();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    stringbuilder.append("" + line);
                }
                content = stringbuilder.toString();
                System.out.print(stringbuilder);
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
            if (result != null) {

                if (content.equals("failure")) {
                } else {
                    String distance = null;
                    try {
                        JSONObject item = new JSONObject(getcontent_for_validate);
                        try {
                            // Expects rows[0].elements[0] with distance.text and duration.text;
                            // only the distance text reaches the message.
                            JSONObject Dur = item.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
                            distance = Dur.getJSONObject("distance").getString("text");
                            String duration = Dur.getJSONObject("duration").getString("text");
                            Log.d("test", "formattted address:" + formatted_address);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Mirrors setUpMap: the "from current location" case writes to
                        // duration_text_view, other keys get a snackbar.
                        if(key_for_intent_data_from.equals("from current location")) {
                            duration_text_view.setText("\nPresent DATE/TIME: " + currentDateTimeString + "\nDevice DATE/TIME: " + deviceTime + "\nLOCATION: " + distance + " from your location point.");
                        }else{
                            String msg = "Date/Time:" +deviceTime + "\nLocation:" + distance + " from your location point.";
                            Snackbar snackbar = Snackbar
                                    .make(findViewById(R.id.map), msg, Snackbar.LENGTH_INDEFINITE)
                                    .setAction("CLOSE", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                            // The red action text and white message match the snackbars built in
                            // setUpMap.
                            snackbar.setActionTextColor(Color.RED);
/* Changing message text color */
                            View sbView = snackbar.getView();
                            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            textView.setLines(5);
                            snackbar.show();
                        }

                    } catch (Exception e) {
                    }

                }
            } else {
                // A null result means the request itself failed.
                Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * communicate server to get the address of the vehicle position
     **/
    private class communicate_server_for_get_location extends AsyncTask<String, Void, String> {
        /**
         * TAG and the URL fields are per task; each execution builds its own request from the
         * coordinates given to the constructor.
         */
        static final String TAG = "rvms";
        String url;
        Context getcontext;
        String lat1 = null, lng1 = null;
        String getcontent_for_validate;
        String content;

        /**
         * The coordinates are captured when the task is created, so the lookup is for the position
         * setUpMap was drawing at that moment.
         */
        public communicate_server_for_get_location(Context context, double latitude_11, double longitude_11) {
            getcontext = context;
            lat1 = String.valueOf(latitude_11);
            lng1 = String.valueOf(longitude_11);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // The query is a single "lat,lng" pair, e.g. latlng=12.5,77.6.
                url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat1 + "," + lng1;


                url = url.replace("\n", "%20");
                url = url.replace(" ", "%20");
                url = url.replace("'", "%20");

            } catch (Exception e) {
            }

            Log.i("devlog", "url" + url);

            try {
                URL url1 = new URL(url);
                URLConnection urlconnection = url1.openConnection();
                // Only the connection attempt is limited to 5 seconds; any failure leaves content
                // null for onPostExecute.
                urlconnection.setConnectTimeout(5000);
                urlconnection.setDoOutput(true);

                BufferedReader buffreader = new BufferedReader(
                        new InputStreamReader(urlconnection.getInputStream()));
                StringBuilder stringbuilder = new StringBuilder();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    stringbuilder.append("" + line);
                }
                content = stringbuilder.toString();
                System.out.print(stringbuilder);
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
            if (result != null) {

                // A "failure" body leaves the marker title unchanged.
                if (content.equals("failure")) {
                } else {
                    String formatted_address;
                    try {
                        JSONObject item = new JSONObject(getcontent_for_validate);
                        try {
                            // Takes the first entry of results; a missing array or field leaves
                            // formatted_address null.
                            formatted_address = item.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                            Log.d("test", "formattted address:" + formatted_address);
                        } catch (JSONException e) {
                            formatted_address = null;
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        formatted_address = null;
                        e.printStackTrace();
                    }
                    try {
                        // vehicle_marker is the marker from the latest setUpMap. The catch keeps a
                        // failed title update from stopping the task.
                        vehicle_marker.setTitle(formatted_address);
                        // Opening the info window right away shows the new title without waiting
                        // for a tap.
                        vehicle_marker.showInfoWindow();

                    } catch (Exception e) {
                    }


                }
            } else {
                // A null result means the request itself failed; the marker keeps its placeholder
                // title.
                Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
            }
        }
    }

}
