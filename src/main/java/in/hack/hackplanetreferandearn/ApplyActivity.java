/*
 * Shows the chosen course and amount, then posts one application when the Apply button is tapped,
 * and closes only on a success reply. The course name, amount and referral code come from the
 * starting intent. The mobile number comes from the "user" preferences. Each tap shows a blocking
 * progress dialog and queues a form POST, and both Volley callbacks dismiss that dialog before
 * toasting the outcome.
 */
package in.hack.hackplanetreferandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the user for the course that CheckReferalActivity hands on, with the referral code
 * checked there (empty when none).
 */
public class ApplyActivity extends AppCompatActivity {

    Button btnApply;
    ProgressDialog progressDialog;
    /**
     * Created on the first tap and reused on later taps, so a retry after a failure goes through
     * the same queue.
     */
    RequestQueue requestQueue;
    String url = "https://shop.example/shop/apply.php";
    /**
     * Copied from the intent in onCreate; getParams reads them when Volley builds the request
     * body.
     */
    String amount, course_name, referral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        Intent intent = getIntent();
        amount = intent.getStringExtra("amount");
        course_name = intent.getStringExtra("course_name");
        referral = intent.getStringExtra("referral");
        ((TextView) findViewById(R.id.courseName)).setText(course_name);
        ((TextView) findViewById(R.id.amount)).setText("\u20b9" + amount);
        // Read once in onCreate; it is an empty string when nobody is signed in, which
        // ReferralTest uses to get a refusal from the server.
        final String mobileNo = getSharedPreferences("user", MODE_PRIVATE).getString("mobileNo", "");

        btnApply = findViewById(R.id.apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Only the exact word Applied, after surrounding whitespace is trimmed,
                        // counts as success; any other body keeps the screen open for another try.
                        if (response.trim().equals("Applied")) {
                            Toast.makeText(ApplyActivity.this, "Applied", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ApplyActivity.this, "Something Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Shows the error's toString, so the toast starts with the Volley error
                        // class name.
                        Toast.makeText(ApplyActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> parms = new HashMap<>();
                        parms.put("mobileNo", mobileNo);
                        parms.put("course_name", course_name);
                        parms.put("amount", amount);
                        parms.put("referral", referral);
                        return parms;
                    }
                };
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(ApplyActivity.this, new HurlStack());
                // The initial timeout is 5000 × 100 = 500,000 ms, about 8.3 minutes, with Volley's
                // default retry count and backoff multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        });
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores it in the field that the
     * callbacks dismiss. setContentView comes after show() so the custom layout replaces the one
     * ProgressDialog installs while showing, and the transparent window background leaves only
     * that layout visible.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.prgogessdialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
