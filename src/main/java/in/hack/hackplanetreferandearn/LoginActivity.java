/*
 * Signs a user in by mobile number. Submit accepts exactly ten digits starting with 6 to 9, draws
 * a fresh six-digit code, and POSTs the number with a "91" prefix together with that code.
 * Whatever the server replies, OTPActivity opens with the bare number, the reply text and the
 * code, and this screen finishes. On a network error the dialog closes and the error appears in a
 * toast.
 */
package in.hack.hackplanetreferandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    EditText phone;
    Button btnSubmit;
    String number;
    /**
     * Holds the code from the latest Submit. It is read both when the request body is built and
     * when OTPActivity starts, so both get the same value.
     */
    private int otp = 0;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    String url = "https://shop.example/shop/checkMobileNo.php";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FirebaseInstanceId.getInstance().getToken();
        phone = findViewById(R.id.phone);
        number = phone.getText().toString();

        btnSubmit = findViewById(R.id.submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern p = Pattern.compile("[6789][0-9]{9}");
                Matcher m = p.matcher(phone.getText().toString().trim());
                // six-digit one-time password
                otp = new SecureRandom().nextInt(900000) + 100000;
                // find() alone would accept a match inside longer text, so the whole trimmed input
                // must equal the match. For example, "98765432101" finds "9876543210" but fails
                // the equality check and is rejected. The code drawn above ranges from 100000 to
                // 999999 because nextInt(900000) returns 0 to 899999.
                if (m.find() && m.group().equals(phone.getText().toString().trim())) {
                    showProgressDialog();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is not inspected here; it is handed on to OTPActivity as
                            // the "response" extra.
                            progressDialog.dismiss();
                            Intent getOTPIntent = new Intent(LoginActivity.this,OTPActivity.class);
                            getOTPIntent.putExtra("mobileNo",phone.getText().toString().trim());
                            getOTPIntent.putExtra("response",response);
                            getOTPIntent.putExtra("otp", ""+otp);
                            startActivity(getOTPIntent);
                            // finish() takes this screen off the back stack, so Back from
                            // OTPActivity does not return here.
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // Shows the VolleyError's string form to the user.
                            Toast.makeText(LoginActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> parms = new HashMap<>();
                            // The "91" prefix is added only in the request; the extra passed to
                            // OTPActivity keeps the ten-digit number.
                            parms.put("mobileNo","91"+phone.getText().toString().trim());
                            parms.put("otp",String.valueOf(otp));
                            return parms;
                        }
                    };
                    // Created on the first valid Submit and reused afterwards, with Volley's
                    // default network stack.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(LoginActivity.this);
                    // 5000*100 ms gives a 500 s timeout per attempt, with Volley's default retries
                    // and backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000*100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);

                }else {

                    phone.setError("Please Enter Correct No");
                }
            }
        });
    }
    /**
     * Creates a new non-cancelable dialog per request; both network callbacks dismiss it, and its
     * transparent background shows only the custom layout.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.prgogessdialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


}
