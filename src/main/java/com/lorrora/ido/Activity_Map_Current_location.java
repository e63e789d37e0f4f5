/*
 * Shows one vehicle's reported position on a Google map. onCreate splits the "data" intent extra
 * into latitude, longitude, speed and a date-time string, all held in fields. onResume asks the
 * map fragment for its map; onMapReady stores it, registers this activity for marker and
 * info-window clicks, then setUpMap reverse-geocodes the point, places a stopped or running bike
 * marker and centres the camera. Tapping the marker geocodes again and toasts date, address and
 * speed, and the options menu switches map type. A "0.000000" latitude opens a dialog that leads
 * back to the dashboard.
 */
package com.lorrora.ido;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_Map_Current_location extends AppCompatActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    public static final String TAG = "Activity_Map_Current_location";
    private GoogleMap mMap;
    /**
     * Coordinates as text taken from the payload; onCreate parses them into lat and lng.
     */
    String lat1,long1;
    String msg;
    String address;
    Double lat, lng;
    /**
     * Shared by setUpMap and onMarkerClick; a failed geocode leaves whatever the previous call
     * stored, null at first.
     */
    List<Address> adress_list = null;
    ArrayList<String > loc = new ArrayList<>();
    String locality = null;
    public ArrayList<String> Veicle_no = new ArrayList<String>();
    public ArrayList<String> driver_name = new ArrayList<String>();
    public ArrayList<String> vehicle_status = new ArrayList<String>();

    public ArrayList<Double> vickle_lat = new ArrayList<Double>();
    public ArrayList<Double> vickle_lng = new ArrayList<Double>();
    /**
     * Everything after the second underscore of the payload, shown as the date and time in the
     * marker toast.
     */
    String Splite_Time_date=null;
    String speed =null;

    /**
     * Static, so the latest dialog is held across instances of this activity.
     */
    static android.support.v7.app.AlertDialog.Builder builder;
    static android.support.v7.app.AlertDialog alert;
    private GoogleApiClient mGoogleApiClient;



    /**
     * Parses the payload before setContentView, so lat and lng are set before the map fragment can
     * report ready. Example: "a_...q= 12.5, 77.6  Speed:40_10:00" yields lat 12.5, lng 77.6, speed
     * "40" and date "10:00".
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            System.out.println("&************get bundle," + extras + ",," + extras.getString("data"));
            msg = extras.getString("data");
            getSupportActionBar().setTitle("Current Location");

            System.out.println("*************** msg" + msg);
            System.out.println("*****2********** msg" + msg);

            // data is "<prefix>_<maps link with q=lat,lng>  <label>:<speed>_<date time>"
            String[] mgs_split = msg.split("_");
            // Assumes exactly the shown underscores; an underscore inside the link or label would
            // shift these indices.
            Splite_Time_date = mgs_split[2];
            msg = mgs_split[1];
            // Two spaces separate the link from the label and speed part, so text[1] exists only
            // if that gap is present.
            String[] text = msg.split("  ");
            String map_link = text[0];

            String[] link_parts = map_link.split("q=");
            String[] str_array_val = link_parts[1].split(",");

            // Drops the first character of each coordinate, so " 12.5" becomes "12.5"; a value
            // without a leading character would lose its first digit.
            str_array_val[0] = str_array_val[0].substring(1);
            str_array_val[1] = str_array_val[1].substring(1);

            // Speed is the text between the first and second colon, so "Speed:40" gives "40".
            String[] speed1 =text[1].split(":");
            speed=speed1[1];
            lat1 = str_array_val[0].toString();
            // Only the exact text "0.000000" counts as no fix; "0.0" is treated as a real
            // position.
            if (lat1 != null && !lat1.equals("0.000000")) {
                long1 = str_array_val[1].toString();
            } else {
                lat1 = "0.000000";
                long1 = "0.000000";
                // The zeros set above keep the parsing below from failing, so the map still loads
                // at 0,0 behind this dialog, which cannot be dismissed except through OK.
                builder = new android.support.v7.app.AlertDialog.Builder(Activity_Map_Current_location.this);
                System.out.println("***********2*********this is remove r handler and call m******************");
                builder.setMessage("Location is not available!.\n" + " Check Device Installation!.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // go back to the dashboard
                                finish();

                                Intent intent = new Intent(Activity_Map_Current_location.this, Activity_Drawer_Dashboard.class);
                                startActivity(intent);
                            }
                        });
                alert = builder.create();
                System.out.println("**********3**********this is not valid lat lng******************");
                alert.show();

            }

            extras.clear();
        }
        System.out.println("*********msg**2****lat lng" + msg+lat1+long1);
        // parseDouble throws on non-numeric text, so the coordinate format above is required.
        lat = Double.parseDouble(lat1);
        lng = Double.parseDouble(long1);
        System.out.println("***************lat lng" + lat + lng);
        setContentView(R.layout.activity_total_veickle_maps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    /**
     * mMap stays null until onMapReady, so each resume before then requests the map again.
     */
    private void setUpMapIfNeeded() {

        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }


    private void setUpMap() {

        // Enable all gestures (zoom, scroll, ...) on the map
        mMap.getUiSettings().setAllGesturesEnabled(true);

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeColor(Color.BLUE);
        polygonOptions.strokeWidth(3);
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

        try {
            // Asks for at most one address; on IOException the previous list is kept.
            adress_list = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            // A null list throws here and the empty catch swallows it, leaving locality and
            // address unchanged.
            if (adress_list.size() > 0) {
                Address returnAddress = adress_list.get(0);
                locality = returnAddress.getLocality();
                // When only one address line exists the second part becomes the text "null".
                address = String.valueOf(returnAddress.getAddressLine(0) + "," + returnAddress.getAddressLine(1));
            }
        } catch (Exception ex) {

        }
        int s=0;
        try{
            if(speed!=null)
            {
                // Truncates toward zero, so "40.7" gives 40 and "0.9" gives 0, which selects the
                // stopped icon.
                s=(int) Double.parseDouble(speed.toString());

            }

        }
        catch(NumberFormatException nfe)
        {
            System.out.println("Could not parse " + nfe);

        }
        // Both branches build the same markers, so locality has no effect on what is drawn; only s
        // picks the stop or run icon.
        if (locality == null) {
            if (s == 0) {
                mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_stop))
                        .position(new LatLng(lat, lng))
                        .title("LOCATION: NA"));


            } else {
                mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_run))
                        .position(new LatLng(lat, lng))
                        .title("LOCATION: NA"));

            }
        } else {
            if (s == 0) {

                mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_stop))
                        .position(new LatLng(lat, lng))
                        .title("LOCATION: NA"));

            } else {
                mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_bike_run))
                        .position(new LatLng(lat, lng))
                        .title("LOCATION: NA"));

            }


        }

        System.out.println("***************2 lat lng" + lat + lng);
        LatLng vehicle_position = new LatLng(lat, lng);
        // Zoom 18 shows street level around the vehicle.
        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(vehicle_position, 18);
        mMap.moveCamera(center);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {


        // Geocodes the marker's position again on every tap instead of reusing address from
        // setUpMap.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

        try {
            adress_list = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // This text stays when geocoding fails or finds no address.
        String location = "Location not available";
        try {

            if (adress_list.size() > 0) {
                Address returnAddress = adress_list.get(0);
                // The second address line is appended only when the address has more than one
                // line.
                location = String.valueOf(returnAddress.getAddressLine(0) + (returnAddress.getMaxAddressLineIndex() > 0 ? "," + returnAddress.getAddressLine(1) : ""));
            }

        } catch (Exception ex) {

        }



        // Without a speed the toast drops the speed and puts the location on a new line.
        if (Splite_Time_date != null && speed != null) {
            Toast.makeText(getApplicationContext(), "Date&Time:" + Splite_Time_date+"\tLocation:" +location+"\t\tSpeed:"+speed, Toast.LENGTH_LONG).show();
        } else{
            Toast.makeText(getApplicationContext(), "Date&Time:" + Splite_Time_date+"\nLocation:" +location, Toast.LENGTH_LONG).show();
        }
        // returning false keeps the default marker behaviour
        Log.e("Marker Click", "Click Found");
        System.out.println("marker clicking");
        // False lets the map run its default handling, centring on the marker and opening its info
        // window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Hides the info window when it is tapped while shown.
        if (marker.isInfoWindowShown()) {
            System.out.println("info clicking");
            marker.hideInfoWindow();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        // The inflated menu is cleared, so only the four map-type items added below remain,
        // ordered 2 to 5.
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
        Log.i(String.valueOf(id), "onOptionsItemSelected:this id is pasing " + id);
        // The action-bar up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else {
            switch (item.getItemId()) {
                case R.id.mapTypeNormal:
                    // Relies on onMapReady having set mMap before a menu item is chosen.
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
            // Map-type choices also fall through to the default handler.
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Exceptions from finishing are swallowed, so a back press never crashes the screen.
     */
    public void onBackPressed()
    {
        try {
            finish();
            super.onBackPressed();
        }catch(Exception es)
        {
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are registered before setUpMap adds the marker, so its taps reach
        // onMarkerClick.
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        if (mMap != null)
            setUpMap();

    }
}
