/*
 * Builds the home screen from a single POST that sends the stored referral code and gets back one
 * JSON object with courses, videos and referrals arrays. The success callback first parses all
 * three arrays into Model, Videomodel and Referral lists, and only then sets the five adapters;
 * the three course lists share one list. The terms and refund buttons just start their text
 * screens, and a progress dialog covers the screen until either callback dismisses it.
 */
package in.hack.hackplanetreferandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen: loads the courses, videos and the user's referral history in one request and
 * opens the terms and the refund policy.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Three of these show the same courses through different adapters; referrals is the last one
     * given an adapter, and the tests wait on that.
     */
    RecyclerView topCourses, courses, courses2, videos, referrals;
    ProgressDialog progressDialog;
    String url = "https://courses.example/portal/home.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        topCourses = findViewById(R.id.topCourses);
        courses = findViewById(R.id.courses);
        courses2 = findViewById(R.id.courses2);
        videos = findViewById(R.id.videos);
        referrals = findViewById(R.id.referrals);
        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TermsAndCondition.class));
            }
        });
        findViewById(R.id.refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RefundAndCancellationPolicy.class));
            }
        });
        // The signed-in user's own referral code, or an empty string before registration has
        // stored one; ReferralTest switches it to load another user's referral history.
        final String referral = getSharedPreferences("user", MODE_PRIVATE).getString("referral", "");

        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed reply still releases the screen.
                progressDialog.dismiss();
                try {
                    // A missing key or a wrong type throws JSONException. Because the adapters are
                    // set only after all three loops finish, a failure leaves every list without
                    // an adapter and shows the exception text instead.
                    JSONObject home = new JSONObject(response);
                    ArrayList<Model> courseList = new ArrayList<>();
                    JSONArray array = home.getJSONArray("courses");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Prices stay as the strings sent, and each key must match the server's
                        // JSON spelling exactly.
                        courseList.add(new Model(o.getString("course_name"), o.getString("course_price"),
                                o.getString("course_discout_price"), o.getString("course_image")));
                    }
                    ArrayList<Videomodel> videoList = new ArrayList<>();
                    array = home.getJSONArray("videos");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        videoList.add(new Videomodel(o.getString("name"), o.getString("link"), o.getString("image")));
                    }
                    ArrayList<Referral> referralList = new ArrayList<>();
                    array = home.getJSONArray("referrals");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        referralList.add(new Referral(o.getString("referralBy"), o.getString("referralTo"),
                                o.getString("course_name"), o.getString("course_price"), o.getString("paymentDone")));
                    }
                    // One courseList object backs all three course adapters, so they show the same
                    // items in the same order.
                    topCourses.setAdapter(new TopCourseAdapter(MainActivity.this, courseList));
                    courses.setAdapter(new CourseAdapter(MainActivity.this, courseList));
                    courses2.setAdapter(new Course2Adapter(MainActivity.this, courseList));
                    videos.setAdapter(new VideoAdapter(MainActivity.this, videoList));
                    // Set last, so a non-null adapter here means the whole response was applied.
                    referrals.setAdapter(new ReferralHistoryAdapter(MainActivity.this, referralList));
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("referral", referral);
                return parms;
            }
        };
        // A fresh queue is made on every onCreate, for example after a rotation, and that
        // recreation also sends the request again.
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this, new HurlStack());
        // Initial timeout of 5000 × 100 = 500,000 ms, with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Same dialog setup as in ApplyActivity: non-cancelable, custom layout set after show() and a
     * transparent background.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.prgogessdialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
