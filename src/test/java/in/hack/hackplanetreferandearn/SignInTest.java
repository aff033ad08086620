/*
 * Checks sign-in against the stub server: login validation and the OTP intent, OTP matching and
 * what it stores, and the registration fields and the preferences that registration writes.
 */
package in.hack.hackplanetreferandearn;

import static in.hack.hackplanetreferandearn.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void server() throws Exception {
        start();
    }

    @Test
    public void loginRefusesABadNumberAndSendsAnOtpForAGoodOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Rejected without waiting on the server: a number starting with 5, one of nine digits and
        // one of eleven. Each sets a field error and starts nothing.
        for (String bad : new String[]{"5123456789", "912345678", "91234567890"}) {
            type(login, R.id.phone, bad);
            login.findViewById(R.id.submit).performClick();
            assertEquals("Please Enter Correct No", ((EditText) login.findViewById(R.id.phone)).getError().toString());
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        Intent otp = login("9100000001");
        assertEquals("9100000001", otp.getStringExtra("mobileNo"));
        // The server's reply travels as "response" and becomes the stored id; the OTP is six
        // digits with a non-zero first digit.
        assertTrue(otp.getStringExtra("response").matches("\\d+"));
        assertTrue(otp.getStringExtra("otp").matches("[1-9]\\d{5}"));
    }

    @Test
    public void otpMustMatchAndSavesTheAccount() throws Exception {
        Intent otpIntent = login("9100000002");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        // All zeros can never match, because the expected OTP's first digit is 1 to 9.
        type(otp, R.id.otp, "000000");
        otp.findViewById(R.id.submit).performClick();
        assertEquals("Wrong OTP", ((EditText) otp.findViewById(R.id.otp)).getError().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // confirm types the right code from the same intent, so this path reaches registration.
        confirm(otpIntent);
        assertEquals("9100000002", user().getString("mobileNo", null));
        assertEquals(otpIntent.getStringExtra("response"), user().getString("id", null));
    }

    @Test
    public void registrationNeedsEveryFieldThenSavesTheProfileAndReferralCode() throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                confirm(login("9100000003"))).setup().get();
        String id = user().getString("id", null);
        type(registration, R.id.name, "Asha");
        type(registration, R.id.email, "asha@mail.example");
        // Name and e-mail alone fail, because no picture has been picked yet.
        registration.findViewById(R.id.submit).performClick();
        assertEquals("Please Fill All Field", ShadowToast.getTextOfLatestToast());

        pickPicture(registration);
        registration.findViewById(R.id.submit).performClick();
        next(registration, MainActivity.class);
        // The profile file name and the referral code both derive from the account id: for id 42
        // they are 42.jpg and ELY100042.
        assertEquals(id + ".jpg", user().getString("profile", null));
        assertEquals("ELY1000" + id, user().getString("referral", null));
        assertEquals("Asha", user().getString("name", null));
    }
}
