// The answers of the stand-in backend (see StubBackend), one method per path of CONTRACT.md. Every
// method reads the decoded query and the store and returns the body the app expects.
package backend;

import static backend.StubBackend.enc;
import static backend.StubBackend.html;
import static backend.StubBackend.now;
import static backend.StubBackend.obj;

import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Api {
    private Api() {}

    // ------------------------------------------------------------------ store look-ups

    static String p(Map<String, String> q, String... names) {
        for (String n : names) if (q.get(n) != null) return q.get(n);
        return "";
    }

    static JSONObject user(Map<String, String> q) throws JSONException {
        String key = p(q, "key", "api_key");
        JSONArray users = StubBackend.db().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("api_key").equals(key)) return users.getJSONObject(i);
        return null;
    }

    static JSONObject userNamed(String name) throws JSONException {
        JSONArray users = StubBackend.db().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("username").equals(name)) return users.getJSONObject(i);
        return null;
    }

    static JSONObject device(String iid) { return StubBackend.device(iid.trim()); }

    static JSONArray clients() throws JSONException { return StubBackend.db().getJSONArray("clients"); }

    /** The client with this id in the user's branch, or null. */
    static JSONObject client(JSONObject user, String id) throws JSONException {
        for (int i = 0; i < clients().length(); i++) {
            JSONObject c = clients().getJSONObject(i);
            if (c.getString("Client_Id").equals(id.trim()) && c.getString("branch").equals(user.getString("branch"))) return c;
        }
        return null;
    }

    /** {client, vehicle} of the vehicle this device is fitted in, or null. */
    static JSONObject[] fitted(String iid) throws JSONException {
        for (int i = 0; i < clients().length(); i++) {
            JSONArray vs = clients().getJSONObject(i).getJSONArray("vehicles");
            for (int j = 0; j < vs.length(); j++)
                if (vs.getJSONObject(j).getString("Device_Id").equals(iid.trim()))
                    return new JSONObject[] {clients().getJSONObject(i), vs.getJSONObject(j)};
        }
        return null;
    }

    static boolean vehicleNoUsed(String vno) throws JSONException {
        for (int i = 0; i < clients().length(); i++) {
            JSONArray vs = clients().getJSONObject(i).getJSONArray("vehicles");
            for (int j = 0; j < vs.length(); j++)
                if (vs.getJSONObject(j).getString("V_No").equalsIgnoreCase(vno.trim())) return true;
        }
        return false;
    }

    static void fit(JSONObject client, String iid, String vno, String vtype, String plan, String softwarePlan) throws JSONException {
        client.getJSONArray("vehicles").put(obj("Device_Id", iid.trim(), "V_No", vno.trim(), "veh_type", vtype,
                "plan", plan, "software_plan", softwarePlan, "installed", now().substring(0, 10)));
        device(iid).put("installed", true);
    }

    // ------------------------------------------------------------------ A. login

    static String securityCheck(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        return u != null && u.getString("username").equals(p(q, "username")) && u.getString("password").equals(p(q, "password"))
                ? "success" : "failure";
    }

    static String login(Map<String, String> q) throws JSONException {
        JSONObject u = userNamed(p(q, "username"));
        if (u == null || !u.getString("password").equals(p(q, "password"))) return "failure";
        String token = p(q, "regId");
        if (!token.isEmpty() && !token.equals("null")) u.put("gcm_id", token);
        JSONObject details = obj("api_key", u.get("api_key"), "access", u.get("access"), "rpt_status", u.get("rpt_status"),
                "dealer_status", u.get("dealer_status"), "rvms_status", u.get("rvms_status"));
        return obj("staff_details", new JSONArray().put(details)).toString();
    }

    static String logout(Map<String, String> q) throws JSONException {
        JSONObject u = userNamed(p(q, "name"));
        if (u == null) return "failure";
        u.put("gcm_id", "");
        return "success";
    }

    // ------------------------------------------------------------------ B. profiles

    static String staffProfile(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        if (u == null) return "failure";
        JSONObject pr = u.getJSONObject("profile");
        JSONObject me = obj("Name", pr.get("Name"), "Branch", u.get("branch"), "Designation", pr.get("Designation"),
                "Email", pr.get("Email"), "Mobile", pr.get("Mobile"));
        JSONArray branches = new JSONArray();
        JSONArray all = StubBackend.db().getJSONArray("branches");
        for (int i = 0; i < all.length(); i++) branches.put(obj("Branch", all.getString(i)));
        return obj("staff_profile", new JSONArray().put(me), "branch_list", branches).toString();
    }

    static String branchUpdate(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        String branch = p(q, "branch");
        JSONArray all = StubBackend.db().getJSONArray("branches");
        for (int i = 0; u != null && i < all.length(); i++)
            if (all.getString(i).equals(branch)) {
                u.put("branch", branch);
                return "success";
            }
        return "failure";
    }

    static String dealerProfile(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        if (u == null || u.optJSONObject("dealer") == null) return "failure";
        return obj("dealer_list", new JSONArray().put(u.getJSONObject("dealer"))).toString();
    }

    // ------------------------------------------------------------------ C. clients and vehicles

    static final String[] CLIENT_KEYS = {"Client_Id", "Name", "Designation", "DOB", "Company", "Address", "Mobile", "Email"};

    static String clients(Map<String, String> q, String sector) throws JSONException {
        JSONObject u = user(q);
        if (u == null) return "failure";
        JSONArray rows = new JSONArray();
        for (int i = 0; i < clients().length(); i++) {
            JSONObject c = clients().getJSONObject(i);
            if (!c.getString("sector").equals(sector) || !c.getString("branch").equals(u.getString("branch"))) continue;
            JSONObject row = new JSONObject();
            for (String k : CLIENT_KEYS) row.put(k, c.get(k));
            row.put("Vehicle_Count", String.valueOf(c.getJSONArray("vehicles").length())).put("gst", c.get("gst"));
            rows.put(row);
        }
        return rows.length() == 0 ? "no records found" : obj("client_details", rows).toString();
    }

    /** client_add_update_1.php: name, company, designation, dob, address, mobile, email, gst, type (CL/CT/CE), key. */
    static String addClient(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        String type = p(q, "type").trim();
        String sector = type.equals("CL") ? "logistics" : type.equals("CT") ? "travels" : type.equals("CE") ? "education" : null;
        String name = p(q, "name").trim();
        if (u == null || sector == null || name.isEmpty() || name.equals("null")) return "failure";
        String prefix = "C" + Character.toUpperCase(sector.charAt(0));
        int next = 1001;
        for (int i = 0; i < clients().length(); i++) {
            String id = clients().getJSONObject(i).getString("Client_Id");
            if (id.startsWith(prefix)) next = Math.max(next, Integer.parseInt(id.substring(2)) + 1);
        }
        clients().put(obj("Client_Id", prefix + next, "sector", sector, "branch", u.get("branch"), "Name", name,
                "Designation", p(q, "designation"), "DOB", p(q, "dob"), "Company", p(q, "company"),
                "Address", p(q, "address"), "Mobile", p(q, "mobile"), "Email", p(q, "email"),
                "gst", p(q, "gst"), "vehicles", new JSONArray()));
        return "success";
    }

    static String vehicles(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        JSONObject c = u == null ? null : client(u, p(q, "client_id"));
        if (c == null) return "failure";
        JSONArray rows = new JSONArray(), vs = c.getJSONArray("vehicles");
        for (int i = 0; i < vs.length(); i++)
            rows.put(obj("Device_Id", vs.getJSONObject(i).get("Device_Id"), "V_No", vs.getJSONObject(i).get("V_No")));
        return obj("vehicle_details", rows).toString();
    }

    /** vehicle_details_update_1.php: device_id and key; the vehicle's profile. */
    static String vehicleDetails(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        String iid = p(q, "device_id");
        JSONObject[] f = u == null ? null : fitted(iid);
        if (f == null || !f[0].getString("branch").equals(u.getString("branch"))) return "failure";
        JSONObject c = f[0], v = f[1], row = new JSONObject();
        for (String k : CLIENT_KEYS) row.put(k, c.get(k));
        row.put("Installed", v.get("installed")).put("Vehicle_Count", String.valueOf(c.getJSONArray("vehicles").length()))
                .put("software_plan", v.get("software_plan")).put("devicetype", device(iid).get("model"))
                .put("iid", v.get("Device_Id")).put("V_No", v.get("V_No"));
        return obj("vehicle_details", new JSONArray().put(row)).toString();
    }

    /** D1, all three paths: known IID, its model, custom SIM, not installed, vehicle no unused, in that order. */
    static String addVehicle(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        JSONObject c = u == null ? null : client(u, p(q, "client_id"));
        if (c == null) return "failure";
        String iid = p(q, "install_id"), vno = p(q, "veh_no");
        JSONObject d = device(iid);
        if (d == null) return "invalid iid";
        if (!d.getString("model").equals(p(q, "device_model"))) return "you have entered different device model iid";
        if (d.getBoolean("custom_sim")) return "custom_sim_device_type";
        if (d.getBoolean("installed")) return "iid not authorized";
        if (vno.trim().isEmpty() || vehicleNoUsed(vno)) return "vehicle_no already exist";
        fit(c, iid, vno, p(q, "veh_type"), p(q, "plan"), "standard");
        device(iid).put("fuel_sensor", p(q, "fuel_sensor"));
        return "success";
    }

    /** D2: the portal's add form; its own submit (ido_vehicle_add_save.php) performs the add. */
    static String addForm(Map<String, String> q) {
        StringBuilder s = new StringBuilder("<html><body><h3>Add vehicle for IID ").append(html(p(q, "iid")))
                .append("</h3><form action=\"ido_vehicle_add_save.php\" method=\"get\">");
        for (String k : new String[] {"iid", "api_key", "software_plan", "client_id"})
            s.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(html(p(q, k))).append("\">");
        return s.append("Vehicle no <input name=\"veh_no\"> Vehicle type <input name=\"veh_type\" value=\"Car\">")
                .append("<input type=\"submit\" value=\"Add\"></form></body></html>").toString();
    }

    static String addFormSave(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        JSONObject c = u == null ? null : client(u, p(q, "client_id"));
        JSONObject d = device(p(q, "iid"));
        String vno = p(q, "veh_no"), verdict;
        if (c == null) verdict = "Unknown client";
        else if (d == null) verdict = "Invalid IID";
        else if (d.getBoolean("installed")) verdict = "IID already installed";
        else if (vno.trim().isEmpty() || vehicleNoUsed(vno)) verdict = "Vehicle No. already exist";
        else {
            fit(c, p(q, "iid"), vno, p(q, "veh_type"), "Web", p(q, "software_plan"));
            verdict = "Vehicle added successfully";
        }
        return "<html><body><p id=\"result\">" + html(verdict) + "</p></body></html>";
    }

    static String addCheck(Map<String, String> q) throws JSONException {
        JSONObject d = device(p(q, "iid"));
        return obj("result", d == null ? "failure" : d.getBoolean("installed") ? "success" : "pending").toString();
    }

    // ------------------------------------------------------------------ E. diagnostics

    /** One record with every key any diagnostics caller reads (RVMS and RPT keys, both "ing" and "ign"). */
    static JSONObject record(String iid, JSONObject d) throws JSONException {
        JSONObject[] f = fitted(iid);
        JSONObject c = f == null ? null : f[0], v = f == null ? null : f[1];
        boolean online = d.getBoolean("online"), on = "ON".equals(d.getString("ignition"));
        String status = !online ? "Offline" : on ? "Running" : "Stopped";
        // a device that has no fix yet has no position
        String lat = d.has("lat") ? String.valueOf(d.getDouble("lat")) : "", lng = d.has("lng") ? String.valueOf(d.getDouble("lng")) : "";
        String now = now();
        return obj("sector", d.get("sector"), "server_config", d.get("server_config"),
                "client_id", c == null ? "NA" : c.get("Client_Id"), "client_name", c == null ? "NA" : c.get("Name"),
                "client_mobile", c == null ? "NA" : c.get("Mobile"), "vehicle_no", v == null ? "NA" : v.get("V_No"),
                "plan", v == null ? "NA" : v.get("plan"), "software_plan", v == null ? "NA" : v.get("software_plan"),
                "device_type", d.get("model"), "device_model_name", d.get("model"), "imei_no", d.get("imei"),
                "device_imei", d.get("imei"), "network_type", d.get("network_type"), "device_mobile_no", d.get("sim"),
                "device_mobile", d.get("sim"), "features", "ING", "device_id", iid, "device_iid", iid,
                "battery", d.get("battery"), "ignition", d.get("ignition"), "ing", d.get("ignition"), "ign", d.get("ignition"),
                "sos", "OFF", "fuel(adc1)", "0", "fuel", "0", "temperature(adc2)", "0", "temperature", "0",
                "speed", online && on ? d.get("speed") : "0", "ac(d1)", "OFF", "ac", "OFF", "fuel_door(d2)", "CLOSED",
                "Anti_Theft(d3)", d.getBoolean("immobilised") ? "ON" : "OFF", "security(d4)", "OFF",
                "latitude", lat, "longitude", lng, "address", "Near " + lat + ", " + lng,
                "current_time", now, "current_dt", now, "server_time", now, "device_time", d.get("device_time"),
                "device_dt", d.get("device_time"), "status_message", status, "vehicle_current_status", status,
                "sim_status", "Active", "sim_type", d.getBoolean("custom_sim") ? "custom" : "standard",
                "run", on ? "1" : "0", "idle", "0", "stop", on ? "0" : "1", "valid", online ? "A" : "V",
                "gps_signal", online ? "Good" : "No signal", "odometer", d.get("odometer"), "parking_alert", "OFF",
                "total_distance_24hrs", on ? "12.5" : "0");
    }

    /** device_diagnostics_new.php; www.vehicle-tracking answers {"result":..}, api.fleet-service a raw failure. */
    static String diagnostics(Map<String, String> q, boolean jsonFailure) throws JSONException {
        String iid = p(q, "search_param").trim();
        JSONObject d = user(q) == null ? null : device(iid);
        if (d == null) return jsonFailure ? obj("result", "failure").toString() : "failure";
        if (jsonFailure && d.getBoolean("custom_sim")) return obj("result", "custom_sim_device_type").toString();
        JSONArray one = new JSONArray().put(record(iid, d));
        return obj("result", one, "device_details", one).toString();
    }

    static String diagRpt(Map<String, String> q) throws JSONException {
        String iid = p(q, "device_iid").trim();
        JSONObject d = user(q) == null ? null : device(iid);
        if (d == null || !d.getString("sector").equals("RPT")) return obj("result", "failure").toString();
        return obj("result", new JSONArray().put(record(iid, d))).toString();
    }

    // ------------------------------------------------------------------ F. RPT demo / replacement

    /** The token a command's push goes to: the one in the request, else the user's stored one. */
    static String token(Map<String, String> q, JSONObject u) throws JSONException {
        String t = p(q, "gcm_id");
        return t.isEmpty() || t.equals("null") ? stored(u) : t;
    }

    /** The Firebase token the user's last login sent ("null" when none was sent, as the app would write it). */
    static String stored(JSONObject u) {
        String t = u.optString("gcm_id");
        return t.isEmpty() ? "null" : t;
    }

    static String commandUrl(String iid, String command, String token) {
        return StubBackend.COMMAND_URL + "?iid=" + enc(iid) + "&command=" + command + "&fcm_id=" + enc(token);
    }

    static String rptCheck(Map<String, String> q, boolean replacement) throws JSONException {
        JSONObject u = user(q);
        if (u == null) return "failure";
        String iid = p(q, replacement ? "iid" : "search_param").trim();
        JSONObject d = device(iid);
        if (d == null || !d.getString("sector").equals("RPT")) return "invalid iid";
        if (replacement) {
            String old = p(q, "old_iid").trim();
            if (device(old) == null) return "invalid iid";
            if (fitted(old) == null) return "invalid vehicle no";
            if (d.getBoolean("installed")) return "failure";
        }
        boolean isNew = "new".equals(d.optString("rpt_type"));
        String t = token(q, u);
        return obj("result", new JSONArray().put(obj(
                "Vehicle_Start_Cmd", isNew ? commandUrl(iid, "start", t) : d.get("start_cmd"),
                "Vehicle_Stop_Cmd", isNew ? commandUrl(iid, "stop", t) : d.get("stop_cmd"),
                "device_type", d.get("rpt_type"), "location_url", StubBackend.LOCATION_URL + "?iid=" + enc(iid),
                "imei_no", d.get("imei"), "mobile_no", d.get("sim"),
                "vehicle_start_stop_cmd", String.valueOf(d.optBoolean("start_stop")), "official_name", d.get("model")))).toString();
    }

    static String location(Map<String, String> q) throws JSONException {
        String iid = p(q, "iid").trim();
        JSONObject d = device(iid);
        if (d == null) return "failure";
        JSONObject r = record(iid, d), row = new JSONObject();
        for (String k : new String[] {"speed", "ign", "battery", "latitude", "longitude", "device_dt", "current_dt", "status_message", "device_model_name"})
            row.put(k, r.get(k));
        return obj("result", new JSONArray().put(row)).toString();
    }

    /** A device command (RPT start/stop URLs and field-testing url commands): changes the device, queues the push. */
    static String command(Map<String, String> q) throws JSONException {
        String iid = p(q, "iid").trim(), cmd = p(q, "command").toLowerCase();
        JSONObject d = device(iid);
        if (d == null || !(cmd.contains("start") || cmd.contains("stop"))) return obj("result", "failure").toString();
        if (!d.getBoolean("online")) return obj("result", "offline").toString();
        boolean ok = d.getBoolean("relay_ok");
        if (ok) {
            boolean stop = cmd.contains("stop");
            d.put("ignition", stop ? "OFF" : "ON").put("immobilised", stop).put("device_time", now());
            if (stop) d.put("speed", "0");
        }
        StubBackend.push(p(q, "fcm_id"), ok ? "success" : "failure");
        return obj("result", "success").toString();
    }

    static String replace(Map<String, String> q) throws JSONException {
        String iid = p(q, "iid").trim(), old = p(q, "old_iid").trim();
        JSONObject u = user(q), d = device(iid), od = device(old);
        JSONObject[] f = fitted(old);
        if (u == null || d == null || od == null || f == null || d.getBoolean("installed")) return "failure";
        f[1].put("Device_Id", iid);
        d.put("installed", true);
        od.put("installed", false);
        StubBackend.db().getJSONArray("replacements").put(obj("old_iid", old, "iid", iid, "imei_no", p(q, "imei_no"),
                "desc", p(q, "desc"), "by", u.get("username"), "date", now()));
        return "success";
    }

    // ------------------------------------------------------------------ G. field testing

    static String fieldTesting(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        String iid = p(q, "search_param").trim();
        JSONObject d = u == null ? null : device(iid);
        if (d == null) return obj("result", obj("status", "failure")).toString();
        boolean sms = "sms".equals(d.getString("field_cmd"));
        JSONArray cmds = new JSONArray();
        for (String c : new String[] {"stop", "start"}) {
            String text = d.getString(c + "_cmd");
            cmds.put(obj("cmd_name", "Vehicle " + (c.equals("stop") ? "Stop" : "Start"), "cmd_send", text,
                    "cmd_receive", c.equals("stop") ? "stop oil ok!" : "supply oil ok!", "cmd_type", sms ? "sms" : "url",
                    "cmd_to", sms ? d.get("sim") : commandUrl(iid, c, stored(u))));
        }
        return obj("result", cmds).toString();
    }

    static String agce(Map<String, String> q) throws JSONException {
        JSONObject d = user(q) == null ? null : device(p(q, "install_id"));
        if (d == null || p(q, "sms_type").equals("admin") && d.getString("model").equals("ZFM-D311")) return "failure";
        return "success";
    }

    // ------------------------------------------------------------------ J. installation documents, I. portal

    static String vehicleTypes(Map<String, String> q) throws JSONException {
        if (user(q) == null) return "failure";
        JSONArray all = StubBackend.db().getJSONArray("vehicle_types"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) rows.put(obj("vehicle_type", all.getJSONObject(i).get("vehicle_type")));
        return rows.length() == 0 ? "no records found" : obj("result", rows).toString();
    }

    static String docs(Map<String, String> q) throws JSONException {
        if (user(q) == null) return "failure";
        JSONArray all = StubBackend.db().getJSONArray("vehicle_types"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!all.getJSONObject(i).getString("vehicle_type").equals(p(q, "vehicle_type").trim())) continue;
            JSONArray ds = all.getJSONObject(i).getJSONArray("docs");
            for (int j = 0; j < ds.length(); j++)
                rows.put(obj("doc_name", ds.getJSONObject(j).get("doc_name"),
                        "doc_url", "https://www.portal.example/docs/" + ds.getJSONObject(j).getString("file")));
        }
        return rows.length() == 0 ? "no records found" : obj("result", rows).toString();
    }

    /** A tiny PDF-like file named after the requested path. */
    static String docFile(Map<String, String> q) {
        String name = q.get("_path").substring(q.get("_path").lastIndexOf('/') + 1);
        return "%PDF-1.1\n% stand-in document: " + name + "\n%%EOF\n";
    }

    static String portal(Map<String, String> q) throws JSONException {
        JSONObject u = user(q);
        if (u == null) return "<html><body><p>Invalid API key</p></body></html>";
        return "<html><body><h3>Advance - " + html(u.getJSONObject("profile").getString("Name")) + " (" + html(u.getString("branch"))
                + ")</h3><p><a href=\"https://portal.example/web_app/ido/downloads/sim-allocation-" + enc(u.getString("username"))
                + ".pdf\">Download SIM allocation form</a></p></body></html>";
    }

    // ------------------------------------------------------------------ K. Google web calls

    static String geocode(Map<String, String> q) throws JSONException {
        // Unlike the Google Geocoding API, which looks up a real address for the point, this stub
        // answers with the coordinates themselves, formatted as "Near lat, lng" to four decimals.
        // Locale.ROOT keeps the decimal point a dot whatever the server's locale is. For example,
        // latlng "12.97161,77.59456" gives "Near 12.9716, 77.5946". Only a value that does not
        // split into exactly two parts gets INVALID_REQUEST.
        String[] ll = p(q, "latlng").split(",");
        if (ll.length != 2) return obj("results", new JSONArray(), "status", "INVALID_REQUEST").toString();
        String where = String.format(Locale.ROOT, "Near %.4f, %.4f", Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
        return obj("results", new JSONArray().put(obj("formatted_address", where)), "status", "OK").toString();
    }

    static String distance(Map<String, String> q) throws JSONException {
        String[] a = p(q, "origins").split(","), b = p(q, "destinations").split(",");
        // Unlike the Google Distance Matrix API, this stub reads only the first origin and the
        // first destination as "lat,lng". A list of several origins or destinations is not
        // supported.
        double la1 = Math.toRadians(Double.parseDouble(a[0])), la2 = Math.toRadians(Double.parseDouble(b[0]));
        double dl = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
        // This is the straight great-circle distance on a 6371 km sphere, found with the spherical
        // law of cosines, not a driving route along roads. Math.min(1, ...) stops rounding from
        // pushing the acos argument above 1 for two equal points, which would give NaN.
        double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
        // The duration is not a traffic-based travel time as the real service gives. It is the
        // distance at a fixed 40 km/h, so 20 km becomes 20 / 40 * 60 = "30 mins". The answer
        // always holds one row with one element, both with status OK.
        JSONObject el = obj("distance", obj("text", String.format(Locale.ROOT, "%.1f km", km)),
                "duration", obj("text", Math.round(km / 40 * 60) + " mins"), "status", "OK");
        return obj("rows", new JSONArray().put(obj("elements", new JSONArray().put(el))), "status", "OK").toString();
    }
}
