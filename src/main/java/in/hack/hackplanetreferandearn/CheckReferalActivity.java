/*
 * Lets the user say whether they have a referral number before applying for a course, then
 * forwards the amount and course_name extras it received to ApplyActivity. The type field holds
 * the current Yes/No choice: the two text toggles set it, and the Continue handler reads it. With
 * Yes, the entered number is rejected if it equals the user's own stored referral. Otherwise it is
 * POSTed to the check endpoint, and only the exact reply "Valid Referral" moves on with the number
 * attached. With No, ApplyActivity opens at once with an empty referral.
 */
package in.hack.hackplanetreferandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CheckReferalActivity extends AppCompatActivity {

    TextView txtNo;
    TextView txtYes;
    /**
     * Compared against "Yes" and "No" when Continue is pressed. It starts as "Yes" and later takes
     * the tapped view's own text, so if a label reads anything else, Continue does nothing.
     */
    String type;
    String url = "https://shop.example/shop/checkReferralNo.php";
    EditText et_referral_ch;
    String referral_no;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    Button btnContinue;
    /**
     * Read from the launching Intent and passed unchanged to ApplyActivity. Either is null when
     * its extra is absent.
     */
    String amount,course_name;
    /**
     * Created on the first Yes lookup and reused by later taps.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_referal);
        getSupportActionBar().setTitle("Check Referral");
        txtNo = findViewById(R.id.txtCompany);
        txtYes = findViewById(R.id.txtIndividual);
        // Highlights Yes at start so the screen matches the initial type value.
        txtYes.setBackgroundResource(R.drawable.pendingbutback);
        type = "Yes";
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = txtNo.getText().toString();
                // et_referral_ch is assigned further down in onCreate. That is fine here because
                // click callbacks only run after onCreate has returned.
                et_referral_ch.setVisibility(View.GONE);
                txtYes.setBackgroundResource(R.drawable.backgroundborderb);
                txtNo.setBackgroundResource(R.drawable.pendingbutback);
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = txtYes.getText().toString();
                et_referral_ch.setVisibility(View.VISIBLE);
                txtNo.setBackgroundResource(R.drawable.backgroundborderb);
                txtYes.setBackgroundResource(R.drawable.pendingbutback);
            }
        });

        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        et_referral_ch = findViewById(R.id.et_referra_che);

      Intent   intent = getIntent();
      amount = intent.getStringExtra("amount");
       course_name = intent.getStringExtra("course_name");
        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces affect neither the own-referral comparison nor the
                // value sent.
                referral_no  = et_referral_ch.getText().toString().trim();
                // Blocks self-referral by comparing the input with the "referral" preference. With
                // nothing stored, the default empty string matches a blank field, so choosing Yes
                // with nothing typed also shows this message.
                if (type.equals("Yes") && sharedPreferences.getString("referral", "").equals(referral_no)) {
                    Toast.makeText(CheckReferalActivity.this, "Please Don't Use Your Own Referral",Toast.LENGTH_SHORT).show();
                } else {
                    if (type.equals("Yes")) {
                        showProgressDialog();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The match is exact and case-sensitive, so any other reply
                                    // text, including trailing whitespace, counts as an invalid
                                    // number.
                                    if (response.equals("Valid Referral")) {
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(CheckReferalActivity.this, ApplyActivity.class);
                                        intent.putExtra("amount", amount);
                                        intent.putExtra("course_name", course_name);
                                        // Attaches the number that passed the check so
                                        // ApplyActivity receives it.
                                        intent.putExtra("referral", referral_no);
                                        startActivity(intent);


                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(CheckReferalActivity.this, "Please Enter True Number Otherwise Select (No)", Toast.LENGTH_SHORT).show();

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // Dismissing the dialog here too keeps the screen from staying
                                    // blocked after an unexpected exception.
                                    progressDialog.dismiss();
                                }


                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Network failures and timeouts only close the dialog and show no
                                // message, so the user can simply press Continue again.
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                super.getParams();
                                Map<String, String> parms = new HashMap<>();
                                // Sent as form field mobileNo. The value is read from referral_no
                                // when Volley builds the request body.
                                parms.put("mobileNo", referral_no);
                                return parms;
                            }
                        };

                        // HurlStack sends the requests through HttpURLConnection.
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(CheckReferalActivity.this, new HurlStack());
                        // 5000 * 100 gives an initial timeout of 500,000 ms (500 s), with Volley's
                        // default retry count and backoff multiplier.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);


                    } else if (type.equals("No")) {

                      Intent  intent = new Intent(CheckReferalActivity.this, ApplyActivity.class);
                      intent.putExtra("amount", amount);
                      intent.putExtra("course_name", course_name);
                      // Sends an empty string, not null, when no referral is chosen.
                      intent.putExtra("referral", "");
                        startActivity(intent);


                    }
                }
            }
        });

    }
    /**
     * Each call builds a new dialog and stores it in progressDialog, which the response callbacks
     * dismiss. setCancelable(false) stops Back from closing it, and the transparent window
     * background leaves only the custom layout visible.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.prgogessdialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
