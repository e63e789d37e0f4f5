/*
 * Robolectric tests cover the profile, portal and installation-guide screens against StubBackend.
 * The staff profile fills its text views and branch spinner from one reply, and Save sends the
 * chosen branch. The dealer profile fills seven text views. Activity_Advance loads the web portal
 * with the stored API key, passes download links to DownloadManager and turns one Back press into
 * one history step. The guide's first tile leads to the vehicle-type list, then to a type's
 * document list, then to a viewer for one PDF, with each list filtered by its search field.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.StubBackend;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ProfilesGuideTest extends AppTest {

    private static Activity_Main_staff_profile openStaffProfile() {
        Activity_Main_staff_profile p = open(Activity_Main_staff_profile.class, new Intent());
        // The spinner fills only when the profile reply arrives, so a non-empty spinner marks the
        // screen as loaded.
        waitFor("staff profile", () -> ((Spinner) p.findViewById(R.id.branch_spinner)).getCount() > 0);
        return p;
    }

    @Test
    public void staffProfileShowsTheDetailsAndSavesTheChosenBranch() {
        loggedInAsStaff();
        Activity_Main_staff_profile p = openStaffProfile();
        // The staff name, role, email and phone land in the views with ids server_status,
        // device_data_status, device_dateTime and server_load.
        assertEquals("Asha Rao", text(p, R.id.server_status));
        assertEquals("Field Engineer", text(p, R.id.device_data_status));
        assertEquals("asha@staff.example", text(p, R.id.device_dateTime));
        assertEquals("9000000001", text(p, R.id.server_load));
        Spinner branch = (Spinner) p.findViewById(R.id.branch_spinner);
        // Three branches are listed and Bangalore is preselected.
        assertEquals(3, branch.getCount());
        assertEquals("Bangalore", branch.getSelectedItem());

        // Position 2 is the third entry, Hyderabad.
        branch.setSelection(2);
        assertEquals("Hyderabad", branch.getSelectedItem());
        ((Button) p.findViewById(R.id.save_button)).performClick();
        waitForToast("BRANCH Saved successfully ");

        // A second screen loads the profile afresh, so its preselected branch shows that Save
        // reached the server.
        Activity_Main_staff_profile again = openStaffProfile();
        assertEquals("Hyderabad", ((Spinner) again.findViewById(R.id.branch_spinner)).getSelectedItem());
    }

    @Test
    public void staffProfileSaveEndsOnAnyReplyAndWaitsForABranchList() {
        loggedInAsStaff();
        Activity_Main_staff_profile p = openStaffProfile();
        // A reply to branch_update.php that is not the expected one, here "maintenance", must
        // still end the save with a toast and a closed dialog.
        StubBackend.answer("branch_update.php", "maintenance");
        ((Button) p.findViewById(R.id.save_button)).performClick();
        waitForToast("Network error!!! Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the branch list failed to load: Save has no branch to send
        ShadowToast.reset();
        // With staff_profile.php failing, the spinner gets no branches and the load ends on the
        // network toast.
        StubBackend.answer("staff_profile.php", "failure");
        Activity_Main_staff_profile empty = open(Activity_Main_staff_profile.class, new Intent());
        waitForToast("Network error!!! Try Again");
        // This dialog is kept to check that Save opens no new one: the latest dialog stays this
        // closed loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        ((Button) empty.findViewById(R.id.save_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(loading.isShowing());
    }

    @Test
    public void dealerProfileShowsItsSevenFields() {
        // The dealer login differs from the staff one in its id, password, API key and three
        // "true" flags.
        loggedInAs("dealer1", "dealer123", "KEY-DEALER-1", "true", "true", "true");
        Activity_Main_dealer_profile p = open(Activity_Main_dealer_profile.class, new Intent());
        // An empty name means the profile reply has not been shown yet.
        waitFor("dealer profile", () -> text(p, R.id.name).length() > 0);
        assertEquals("Ravi Motors", text(p, R.id.name));
        assertEquals("ravi@dealer.example", text(p, R.id.email));
        assertEquals("DL-2001", text(p, R.id.device_id));
        assertEquals("Authorised Dealer", text(p, R.id.device_type));
        assertEquals("Chennai South", text(p, R.id.device_area));
        assertEquals("2027-03-31", text(p, R.id.agreement_expire));
        assertEquals("2021-04-01", text(p, R.id.date_of_dealership));
    }

    @Test
    public void advanceLoadsThePortalWithTheApiKeyAndHandsDownloadsToDownloadManager() throws Exception {
        loggedInAsStaff();
        Activity_Advance a = open(Activity_Advance.class, new Intent());
        WebView web = (WebView) a.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The portal URL carries the stored API key as its query.
        assertEquals("https://portal.example/web_app/ido/index.php?api_key=KEY-STAFF-1", page);

        // Robolectric's WebView runs no page: fetch it as the WebView would and follow its download link.
        String html;
        // openStream does the GET the WebView would have done, and the body is decoded as UTF-8.
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Asha Rao"));
        // The group captures the first href that ends in .pdf, up to its closing quote.
        Matcher link = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(html);
        assertTrue(html, link.find());
        String file = link.group(1);
        // Following the link through the WebViewClient shows the page-loading dialog, which the
        // download must then close.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, file);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The listener receives the link, a user agent, a Content-Disposition naming the file, the
        // PDF MIME type and a length of 64.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "Mozilla/5.0",
                "attachment; filename=\"sim-allocation-staff1.pdf\"", "application/pdf", 64);

        waitForToast("Downloading File");
        assertFalse(loading.isShowing());   // a download finishes no page
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // The shadow records enqueued requests, and one download must give exactly one.
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request request = dm.getRequest(0); // the first id DownloadManager hands out
        assertEquals(file, shadowOf(request).getUri().toString());
        // The name from Content-Disposition ends up under the public Download directory.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/sim-allocation-staff1.pdf"));
    }

    @Test
    public void advanceBackKeyGoesBackOnePagePerPress() {
        loggedInAsStaff();
        Activity_Advance a = open(Activity_Advance.class, new Intent());
        WebView web = (WebView) a.findViewById(R.id.webview);
        for (String page : new String[] {"index.php", "sims.php", "sim.php?id=1"}) {   // three pages visited
            shadowOf(web).pushEntryToHistory("https://portal.example/web_app/ido/" + page);
        }
        // The key listener has no public getter, so it is read by reflection from View's
        // mListenerInfo.mOnKeyListener.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Both the down and the up event of one press are consumed, yet goBack runs only once, so
        // one press moves back one page.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void vehicleTypesThatFailToLoadSaySoAndSearchStillWorks() {
        loggedInAsStaff();
        // A null reply for ido_vehicle_list.php makes the type list fail to load.
        StubBackend.answer("ido_vehicle_list.php", null);
        VehicleTypeList_Activity types = open(VehicleTypeList_Activity.class, new Intent());
        waitForToast("Check net connection ");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) types.findViewById(R.id.input_serach1)).setText("car");
        assertEquals(null, ((RecyclerView) types.findViewById(R.id.RecyclerViewLayout)).getAdapter());
    }

    /** The texts of a list's rows, once the list has laid them out. */
    private static List<String> rows(RecyclerView list, int textId) {
        // RecyclerView creates its child views only during layout, so it is measured and laid out
        // at 1080 by 1920 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        // Only rows that were laid out are children, so the texts are those that fit in 1920
        // pixels.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        // indexOf gives -1 for a missing text and getChildAt(-1) returns null, so clicking a
        // missing row fails with a NullPointerException.
        int i = rows(list, textId).indexOf(text);
        return list.getChildAt(i);
    }

    @Test
    public void installationGuideListsTypesAndDocumentsAndOpensADocument() {
        loggedInAsStaff();
        InstallationGuide_Activity guide = open(InstallationGuide_Activity.class, new Intent());
        GridView tiles = (GridView) guide.findViewById(R.id.dashboard_icon);
        // Tile 0 opens the vehicle-type list, whose screen is then built from the recorded intent.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        VehicleTypeList_Activity types = open(VehicleTypeList_Activity.class, waitForStarted(guide, VehicleTypeList_Activity.class));

        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.RecyclerViewLayout);
        // The adapter is set only once the type list has arrived.
        waitFor("vehicle types", () -> typeList.getAdapter() != null);
        assertTrue(typeList.getAdapter() instanceof AdaptorVehicleListContainer);
        assertEquals(Arrays.asList("Car", "Truck", "School Bus"), rows(typeList, R.id.vehicle_type_name));
        ((EditText) types.findViewById(R.id.input_serach1)).setText("CAR");
        assertEquals(Arrays.asList("Car"), rows(typeList, R.id.vehicle_type_name));

        row(typeList, R.id.vehicle_type_name, "Car").performClick();
        Intent docsIntent = waitForStarted(types, VehiclePdfList_Activity.class);
        // The chosen type travels to the document list as the name extra.
        assertEquals("Car", docsIntent.getStringExtra("name"));
        VehiclePdfList_Activity docs = open(VehiclePdfList_Activity.class, docsIntent);

        RecyclerView docList = (RecyclerView) docs.findViewById(R.id.RecyclerViewPdfLayout);
        // The wait needs both an adapter and at least one item before the rows are read.
        waitFor("documents", () -> docList.getAdapter() != null && docList.getAdapter().getItemCount() > 0);
        assertTrue(docList.getAdapter() instanceof AdaptorVehiclePdfListContainer);
        assertEquals(Arrays.asList("Car wiring guide", "Car relay fitting"), rows(docList, R.id.pdf_name));
        ((EditText) docs.findViewById(R.id.input_serachpdf)).setText("relay");
        assertEquals(Arrays.asList("Car relay fitting"), rows(docList, R.id.pdf_name));

        row(docList, R.id.pdf_name, "Car relay fitting").performClick();
        Intent view = shadowOf(docs).getNextStartedActivity();
        // Tapping a document asks Android to VIEW its PDF URL instead of opening a screen of the
        // app.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.portal.example/docs/car-relay.pdf", view.getDataString());
    }

    @Test
    public void aTypeWithoutDocumentsShowsNoRecordsFound() {
        loggedInAsStaff();
        // School Bus has no documents, so the screen shows its own dialog, with dialog_sub reading
        // "No Records Found".
        VehiclePdfList_Activity docs = open(VehiclePdfList_Activity.class, new Intent().putExtra("name", "School Bus"));
        waitFor("no records dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog without dialog_sub yields null here and keeps the wait going.
            TextView message = d == null ? null : (TextView) d.findViewById(R.id.dialog_sub);
            return d != null && d.isShowing() && message != null && message.getText().toString().equals("No Records Found");
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.ok_btn)).performClick();
        // OK closes the dialog, and the list stays empty.
        assertTrue(!dialog.isShowing());
        assertEquals(0, ((RecyclerView) docs.findViewById(R.id.RecyclerViewPdfLayout)).getChildCount());
    }

    @Test
    public void videoTileIsNotAvailableYet() {
        loggedInAsStaff();
        InstallationGuide_Activity guide = open(InstallationGuide_Activity.class, new Intent());
        GridView tiles = (GridView) guide.findViewById(R.id.dashboard_icon);
        // Tile 1 only shows a not-available dialog and starts nothing.
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        waitForDialog("Currently this feature is not available !");
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }
}
