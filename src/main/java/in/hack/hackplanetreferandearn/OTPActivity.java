/*
 * Compares the typed code, trimmed, with the "otp" extra of the starting intent. A match stores
 * the mobile number and the id sent as "response", then moves on to registration; a mismatch only
 * marks the field.
 */
package in.hack.hackplanetreferandearn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Checks the one-time password that LoginActivity sent; the right one saves the mobile number and
 * the account id for RegistrationActivity and opens it.
 */
public class OTPActivity extends AppCompatActivity {

    EditText otp;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otp = findViewById(R.id.otp);
        btnSubmit = findViewById(R.id.submit);
        final Intent intent = getIntent();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the intent has no "otp" extra, equals compares with null and every entry is
                // rejected.
                if (otp.getText().toString().trim().equals(intent.getStringExtra("otp"))) {
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putString("mobileNo", intent.getStringExtra("mobileNo"));
                    editor.putString("id", intent.getStringExtra("response"));
                    // commit() writes synchronously, so both values are stored before
                    // RegistrationActivity starts.
                    editor.commit();
                    startActivity(new Intent(OTPActivity.this, RegistrationActivity.class));
                    // Finishing removes this screen, so Back from registration does not return
                    // here.
                    finish();
                } else {
                    otp.setError("Wrong OTP");
                }
            }
        });
    }
}
