/*
 * Collects a user's name, email and profile picture, then posts them with the stored id and a push
 * token to the registration URL. On success it saves the profile to the "user" preferences and
 * opens MainActivity. onCreate reads mobileNo and id from those preferences, and tapping either
 * image asks for storage read permission and opens an image picker with request code 1.
 * onActivityResult shrinks the picked image with getResizedBitmap, shows it and keeps its Base64
 * JPEG from imageStore in profileEncode. Submit sends only when name, email and profileEncode are
 * all set, showing a progress dialog that the server answer or error dismisses.
 */
package in.hack.hackplanetreferandearn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegistrationActivity extends AppCompatActivity {
    ImageView imgProfile, imgUser2;
    Bitmap bitmap;
    TextView mobile;
    String  mobileS;
    EditText name,email;
    Button btnSubmit;
    String nameS;
    /**
     * Stays null until an image has been picked and encoded. Submit checks it, so a registration
     * cannot be sent without a picture.
     */
    String profileEncode=null;
    String mode="";
    SharedPreferences sharedPreferences;
    String emailS;
    String url ="https://courses.example/portal/registeration.php";
    /**
     * Set on each submit click, then saved as "date" only when the server accepts the
     * registration.
     */
    String formattedDate;
    String formattime;
    private ProgressDialog progressDialog;
    /**
     * Created on the first submit and reused afterwards, so repeated submits share one queue.
     */
    RequestQueue requestQueue;
    /**
     * Because id is a String, ref+id concatenates text instead of adding numbers. With id "42" the
     * referral code becomes "ELY100042", and with the default id "2" it becomes "ELY10002".
     */
    int ref=1000;
    String random;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The private "user" preference file is read here for mobileNo and id, and a successful
        // submit writes the profile back into it.
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        /*Initializaions*/
        imgUser2 = findViewById(R.id.img1);
        imgProfile= findViewById(R.id.imgProfile);
        name=findViewById(R.id.name);
        mobile =findViewById(R.id.mobile);
        email=findViewById(R.id.email);

        /*Getting mobile and id*/
        final String mobileno = sharedPreferences.getString("mobileNo","1");

        // Falls back to "2" when no id is stored. The id is sent as a request parameter and also
        // builds the referral code.
        final String id = sharedPreferences.getString("id","2");

        mobile.setText(mobileno);
        // The token is read once here and captured by the submit listener, which both sends and
        // stores it. It is not fetched again at submit time.
        String token = FirebaseInstanceId.getInstance().getToken();


        /*Gettting strings*/
         nameS = name.getText().toString();

         emailS =  email.getText().toString();




        // Both images run the same flow with request code 1, which onActivityResult checks. If
        // permission is denied, nothing happens and no message is shown.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withActivity(RegistrationActivity.this)
                        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1);

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest requestCode, PermissionToken token) {
                                // Continuing the request lets the system permission dialog appear
                                // without showing a rationale of its own first.
                                token.continuePermissionRequest();
                            }

                            @Override public void onPermissionDenied(PermissionDeniedResponse response) {}


                        }).check();
            }
        });

        imgUser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withActivity(RegistrationActivity.this)
                        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1);

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest requestCode, PermissionToken token) {
                                token.continuePermissionRequest();
                            }

                            @Override public void onPermissionDenied(PermissionDeniedResponse response) {}


                        }).check();
            }
        });

        btnSubmit = findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Date c = Calendar.getInstance().getTime();
                // The pattern gives a two-digit day, the month's short name in the device's
                // default locale and a four-digit year, joined by hyphens.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                formattedDate = df.format(c);
                // An empty name, an empty email or no picked image sends nothing and shows "Please
                // Fill All Field". Whitespace-only text counts as filled, since isEmpty does not
                // trim.
                if(!name.getText().toString().isEmpty()&&!email.getText().toString().isEmpty()&&profileEncode!=null)
                {
                    // The dialog appears before the request is queued. Each of the three callback
                    // outcomes (failure body, success body, network error) dismisses it.
                    showProgressDialog();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                // Only the trimmed body "no,no" counts as failure. Any other body,
                                // even an empty one, is treated as success.
                                if(response.trim().equals("no,no"))
                                {
                                    progressDialog.dismiss();
                                    Toast.makeText(RegistrationActivity.this,"Something Wrong Please Try Later",Toast.LENGTH_SHORT).show();
                                }
                                else
                                    {
                                        // The first comma-separated piece is saved as the profile
                                        // value. A body "x,y" stores "x", and a body without
                                        // commas is stored whole.
                                        String[] data = response.split(",");
                                        SharedPreferences.Editor editors = sharedPreferences.edit();
                                        editors.putString("profile", data[0]);
                                        editors.putString("name", name.getText().toString());
                                        editors.putString("email", email.getText().toString());
                                        editors.putString("mobileNo", mobile.getText().toString());
                                        editors.putString("date", formattedDate);
                                        editors.putString("token",token);
                                        editors.putString("referral", "ELY"+(ref+id));
                                        // commit writes synchronously, so the saved values are in
                                        // the preferences before MainActivity starts.
                                        editors.commit();
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // Finishing removes registration from the back stack, so
                                        // pressing back in MainActivity does not return here.
                                        finish();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    // The toast shows the VolleyError's string form, produced by
                                    // concatenating it with an empty string.
                                    Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_SHORT).show();
                                }
                            }
                    )
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params = new HashMap<>();
                            params.put("name",name.getText().toString());
                            params.put("email",email.getText().toString());
                            params.put("profile",profileEncode);
                            params.put("id",id);
                            // This is the same code that is saved under "referral" on success,
                            // built from ref and id as described at ref.
                            params.put("referral_number","ELY" +(ref+id));

                            params.put("token",token);
                            return params;
                        }
                    };
                    // HurlStack runs the requests over HttpURLConnection. The queue is made only
                    // once per activity instance.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(RegistrationActivity.this,new HurlStack());
                    // 500000 ms gives each attempt a 500-second timeout, with Volley's default
                    // retry count and backoff multiplier.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,"Please Fill All Field",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Compresses at JPEG quality 100. Base64.DEFAULT wraps the output with line breaks, and those
     * breaks are sent inside the profile parameter.
     */
    private String imageStore(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imgbyte = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgbyte,Base64.DEFAULT);
    }

    /**
     * The longer side always ends up exactly newHeight, so small images are scaled up. For
     * example: 1200x800 has ratio 1.5 and becomes 300x200; 800x1200 has ratio about 0.667 and
     * becomes 200x300; a square stays 300x300; 100x50 grows to 300x150.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = width / (float) height;

        // The longer side is scaled to the given size, keeping the aspect ratio
        int newWidth = newHeight;
        if (aspectRatio > 1) {
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newWidth = (int) (newHeight * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current picture and profileEncode
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri filePath = data.getData();
            // try-with-resources closes the stream after decoding, including when an IOException
            // is thrown.
            try (InputStream stream = getContentResolver().openInputStream(filePath)) {
                bitmap = BitmapFactory.decodeStream(stream);
                bitmap = getResizedBitmap(bitmap,300);
                imgProfile.setImageBitmap(bitmap);
                // Setting profileEncode here is what lets submit pass its check.
                profileEncode=imageStore(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgressDialog() {
        // A new dialog is made on every call, and the field keeps the latest one for the request
        // callbacks to dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // Not cancelable, so the dialog stays until the request's answer or error dismisses it.
        progressDialog.setCancelable(false);
        // The custom layout is set after show and replaces the dialog's default content. The
        // transparent window background below leaves only that layout visible.
        progressDialog.setContentView(R.layout.prgogessdialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
