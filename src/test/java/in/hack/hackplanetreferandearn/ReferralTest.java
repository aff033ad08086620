/*
 * Covers the referral path from a course's apply button, through the code check and the
 * application, to the referrer's history. Registration overwrites the shared "user" preferences.
 * So the first user's code is saved in a local before the second user registers, and the second
 * user's own code is read back afterwards.
 */
package in.hack.hackplanetreferandearn;

import static in.hack.hackplanetreferandearn.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Before
    public void server() throws Exception {
        start();
    }

    /** The referral check of the first course, opened from the home screen of a new user. */
    static CheckReferalActivity checkFirstCourse(String number) throws Exception {
        MainActivity home = home(number);
        // Applies from the first row of the courses list, the Ethical Hacking course at 1000.
        row(home, R.id.courses, 0).findViewById(R.id.applyNow).performClick();
        return Robolectric.buildActivity(CheckReferalActivity.class, next(home, CheckReferalActivity.class)).setup().get();
    }

    static void awaitToast(String text) throws InterruptedException {
        // Waits for the exact latest toast text, for checks that the server answers.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void referralCheckLetsOnlyAnotherUsersCodeThrough() throws Exception {
        home("9300000001");
        String other = user().getString("referral", null);
        CheckReferalActivity check = checkFirstCourse("9300000002");
        View next = check.findViewById(R.id.btnContinue);

        type(check, R.id.et_referra_che, "ELY1000999999");
        next.performClick();
        // The unknown code needs the server, hence the wait. The own-code refusal below is
        // asserted at once, so it is decided without a request.
        awaitToast("Please Enter True Number Otherwise Select (No)");
        type(check, R.id.et_referra_che, user().getString("referral", null));
        next.performClick();
        assertEquals("Please Don't Use Your Own Referral", ShadowToast.getTextOfLatestToast());

        type(check, R.id.et_referra_che, other);
        next.performClick();
        Intent apply = next(check, ApplyActivity.class);
        assertEquals(other, apply.getStringExtra("referral"));
        assertEquals("1000", apply.getStringExtra("amount"));
        assertEquals("Ethical Hacking", apply.getStringExtra("course_name"));

        type(check, R.id.et_referra_che, user().getString("referral", null));
        // After the no-code option is chosen, the typed own code is ignored and an empty referral
        // is passed on.
        check.findViewById(R.id.txtCompany).performClick();
        next.performClick();
        assertEquals("", next(check, ApplyActivity.class).getStringExtra("referral"));
    }

    @Test
    public void applyingWithACodeListsItInTheReferrersHistory() throws Exception {
        home("9300000003");
        String code = user().getString("referral", null);
        CheckReferalActivity check = checkFirstCourse("9300000004");
        type(check, R.id.et_referra_che, code);
        check.findViewById(R.id.btnContinue).performClick();
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, next(check, ApplyActivity.class)).setup().get();
        assertEquals("Ethical Hacking", text(apply.getWindow().getDecorView(), R.id.courseName));
        assertEquals("\u20b91000", text(apply.getWindow().getDecorView(), R.id.amount));
        apply.findViewById(R.id.apply).performClick();
        awaitToast("Applied");
        assertTrue(apply.isFinishing());

        // Switching the stored code back to the first user makes the freshly loaded home show that
        // user's history, where the application just made appears first.
        user().edit().putString("referral", code).commit();
        View row = row(loadedHome(), R.id.referrals, 0);
        assertEquals(code, text(row, R.id.orderId));
        assertEquals("9300000004", text(row, R.id.status));
        assertEquals("Ethical Hacking", text(row, R.id.coursename));
        assertEquals("1000", text(row, R.id.courseprice));
        // Payable 700.0 from the price 1000, and Processing, as for the unpaid row in HomeTest.
        assertEquals("\u20a8 700.0", text(row, R.id.payableAmount));
        assertEquals("Processing", text(row, R.id.mobile));
    }

    @Test
    public void applyStaysOpenWhenTheServerRefuses() throws Exception {
        // Nobody is signed in, so no mobile number is sent and the server answers "no".
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, new Intent()
                .putExtra("amount", "800").putExtra("course_name", "Web Security").putExtra("referral", "")).setup().get();
        apply.findViewById(R.id.apply).performClick();
        // Any reply other than Applied toasts this and leaves the activity open for another tap.
        awaitToast("Something Wrong Please Try Later");
        assertFalse(apply.isFinishing());
    }
}
