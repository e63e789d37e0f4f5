/*
 * Shows a web portal inside a WebView placed in the drawer dashboard's frame, loading a page whose
 * URL carries the API key stored in Database_for_Api_key. onCreate hides the inherited content
 * panel and inflates the web view layout into the drawer. It then asks for external storage write
 * permission, and the screen closes if that is refused. When no network is connected it warns the
 * user but still goes on. The shared progressDialog is opened when a link is clicked or a page
 * starts, and closed when the page finishes or a download begins. Downloads go through the system
 * DownloadManager into the public Downloads folder, and the back key first walks the WebView
 * history before onBackPressed returns to the dashboard.
 */
package com.lorrora.ido;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Activity_Advance extends Activity_Drawer_Dashboard {
    public WebView mWebView;
    GridView dashbord_icon;
    int battery_unread;
    int parking_unread;
    int over_speed_unread;
    int Total_unread;
    int rmade_unread;
    /**
     * Loading dialog shared by the download listener and the WebViewClient callbacks; null means
     * no dialog is showing, and each callback relies on this to decide whether to create or
     * dismiss one.
     */
    ProgressDialog progressDialog;
    String vehicle_enable;
    String vehicle_disable;
    String vehicle_no;
    private final int PAGE_STARTED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The base drawer layout's own content panel is hidden so only the inflated web page
            // shows; any failure in this block is only printed, and onCreate carries on.
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout);
            linearLayout.setVisibility(View.GONE);

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated view is added at index 0, ahead of the drawer's other children.
            View contentView = inflater.inflate(R.layout.fragment_web_view, null, false);
            // Adding content to the frame layout .
            drawer.addView(contentView, 0);
            navigationView.setCheckedItem(R.id.advance);

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Advance");


        // The permission request is asynchronous, so onCreate does not wait for it; request code
        // 123 is the one matched in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("RUNTIME SMS PERMISSION", "Permission is not granted, requesting");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        } else {
            Log.d("RUNTIME SMS PERMISSION", "Permission is granted");

        }
        // The dialog's OK handler does nothing, so the page load below is still attempted while
        // offline.
        if(isNetworkStatusAvialable(Activity_Advance.this)==false)
        {

            Toast.makeText(Activity_Advance.this,"Internet connection is not available",Toast.LENGTH_SHORT).show();
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("Enable MOBILE internet");
            ab.setCancelable(false);
            ab.setMessage("This app works only when MOBILE DATA or WIFI is enabled,\t so please enable it.\n After enabling it wait for few minutes");
            ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                }
            });
            final AlertDialog alert1 = ab.create();
            alert1.setCanceledOnTouchOutside(false);
            alert1.show();
        }


        mWebView = (WebView) findViewById(R.id.webview);
        Database_for_Api_key db = new Database_for_Api_key(this);
        // The stored API key goes into the query string of the portal URL as api_key.
        mWebView.loadUrl("https://portal.example/web_app/ido/index.php?api_key="+db.getApi_key());
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Only the last client set on a WebView is used, so this plain client is replaced by the
        // custom one set further down.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The file name is guessed from the URL and the Content-Disposition header and
                // saved under the public Downloads directory, which is why write permission to
                // external storage is requested in onCreate; a notification is shown while the
                // download runs and after it completes.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(null);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, null));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                // A download finishes no page, so the loading dialog of its link is closed here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }


                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");



                Toast.makeText(Activity_Advance.this, "Downloading File", //To notify the Client that the file is being downloaded
                        Toast.LENGTH_LONG).show();
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A dialog is made only if none is showing, so the onPageStarted that follows this
                // load does not open a second one.
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(Activity_Advance.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // The WebView loads the URL itself, and returning true stops it from loading the
                // same URL a second time.
                view.loadUrl(url);
                // A link ending in .pdf is also handed to an outside viewer through ACTION_VIEW,
                // while the WebView still loads it.
                if (url.endsWith(".pdf")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    i.setData(uri);
                    startActivity(i);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try{
                    // Setting the field back to null lets the next page start or link click create
                    // a fresh dialog.
                    if (progressDialog != null){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(Activity_Advance.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }
            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The press is taken on key down and goes one page back on release. With no
                // history left, this returns false, so the back key goes on to onBackPressed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {

                    return true;

                } else if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()) {

                    mWebView.goBack();

                    return true;
                }

                return false;
            }

        });
    }



    /**
     * Returns true only when the connectivity service exists, there is an active network and that
     * network reports it is connected; a null manager or a null active network both give false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if (netInfos.isConnected())
                    return true;
        }
        return false;
    }
    /**
     * Only request code 123 is handled, and other codes are ignored; an empty result array or a
     * refusal finishes the activity, so this screen cannot be used without storage write
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("PLAYGROUND", "Permission has been granted");

                } else {

                    Log.d("PLAYGROUND", "Permission has been denied or request cancelled");
                    finish();
                }
                return;
            }
        }
    }


    /**
     * Reached only once the WebView key listener has not taken the back key, that is when there is
     * no page history left. Instead of returning to the previous entry on the stack, it opens the
     * dashboard and finishes this screen.
     */
    @Override
    public void onBackPressed(){
        Intent intent=new Intent(Activity_Advance.this, Activity_Drawer_Dashboard.class);
        startActivity(intent);
        Activity_Advance.this.finish();
    }

}
