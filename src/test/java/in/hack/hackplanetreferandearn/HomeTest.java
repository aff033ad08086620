/*
 * Checks the home screen against the stub server: the three course lists, the video list and
 * player, the two policy screens, a failed home request and the binding of a referral row. Each
 * server-backed test signs in its own mobile number through AppFlow.home.
 */
package in.hack.hackplanetreferandearn;

import static in.hack.hackplanetreferandearn.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        // Starts the stub server once; later calls find it listening and return.
        start();
    }

    @Test
    public void everyCourseListShowsTheServersCoursesAndApplies() throws Exception {
        MainActivity home = home("9200000004");
        // All three lists share one course list, so each must show the same three courses.
        for (int list : new int[]{R.id.topCourses, R.id.courses, R.id.courses2}) {
            assertEquals(3, ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount());
            View row = row(home, list, 0);
            assertEquals("Ethical Hacking", text(row, R.id.examName));
            assertEquals("\u20b91000", text(row, R.id.price));
            assertEquals(" \u20b92000", text(row, R.id.mrp_price));
            assertTrue((((TextView) row.findViewById(R.id.mrp_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            ImageView image = row.findViewById(R.id.image);
            // The image loads asynchronously, so the test polls until a drawable is set.
            await(() -> image.getDrawable() != null);

            // Each list's row starts its own CheckReferalActivity, which next() pops before the
            // following list is tried.
            row.findViewById(R.id.applyNow).performClick();
            Intent check = next(home, CheckReferalActivity.class);
            // The amount handed on is the selling price 1000, not the struck-through 2000.
            assertEquals("1000", check.getStringExtra("amount"));
            assertEquals("Ethical Hacking", check.getStringExtra("course_name"));
        }
    }

    @Test
    public void eachVideoRowOpensThePlayerOnItsLink() throws Exception {
        MainActivity home = home("9200000008");
        View second = row(home, R.id.videos, 1);
        // Serial labels count from 1 by row position: row 0 is Video 1 and row 1 is Video 2.
        assertEquals("Video 1", text(row(home, R.id.videos, 0), R.id.serialNo));
        assertEquals("Video 2", text(second, R.id.serialNo));
        assertEquals("Network Basics", text(second, R.id.txt_course_name));
        ImageView image = second.findViewById(R.id.course_image);
        await(() -> image.getDrawable() != null);

        second.findViewById(R.id.txt_course_link).performClick();
        Intent video = next(home, VideoViewActivity.class);
        // The server's link reaches the player unchanged.
        String link = "https://courses.example/portal/Admin/media/video/network-basics.mp4";
        assertEquals(link, video.getStringExtra("video"));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(link, view.getVideoURIString());
        // setup() runs onCreate, which both sets the URI and starts playback.
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }

    /**
     * Shared by the two policy tests. It opens the screen from its home button, checks the heading
     * and that the body names the contact address, then taps back and expects the screen to
     * finish.
     */
    void opensAndClosesText(int button, Class<? extends AppCompatActivity> screen, String head) throws Exception {
        MainActivity home = home("9200000009");
        home.findViewById(button).performClick();
        AppCompatActivity text = Robolectric.buildActivity(screen, next(home, screen)).setup().get();
        assertEquals(head, ((TextView) text.findViewById(R.id.head)).getText().toString());
        assertTrue(((TextView) text.findViewById(R.id.tac)).getText().toString().contains("info@courses.example"));
        text.findViewById(R.id.back).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void termsOpenFromTheirButtonAndBackClosesThem() throws Exception {
        opensAndClosesText(R.id.terms, TermsAndCondition.class, "Terms & Conditions");
    }

    @Test
    public void refundPolicyOpensFromItsButtonAndBackClosesIt() throws Exception {
        opensAndClosesText(R.id.refund, RefundAndCancellationPolicy.class, "Refund & Policy");
    }

    @Test
    public void aFailedHomeRequestShowsItsError() throws Exception {
        String port = System.getProperty("https.proxyPort");
        // With the HTTPS proxy port set to 1 the connection cannot be made, so Volley reports
        // NoConnectionError and MainActivity's error listener toasts its text. The finally block
        // restores the setting for later tests in the same JVM.
        System.setProperty("https.proxyPort", "1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /**
     * Binds two rows directly, with no server or activity. Price 1000 must give a payable 700.0 in
     * both rows, and paymentDone No and Yes must show Processing and Done.
     */
    @Test
    public void referralRowShowsPayableAmountAndPaymentState() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ReferralHistoryAdapter adapter = new ReferralHistoryAdapter(parent.getContext(), new ArrayList<>(Arrays.asList(
                new Referral("ELY10001", "9200000010", "Web Security", "1000", "No"),
                new Referral("ELY10001", "9200000011", "Web Security", "1000", "Yes"))));
        String[] states = {"Processing", "Done"};
        for (int i = 0; i < 2; i++) {
            // A new holder for each row, so one binding does not carry over to the next.
            ReferralHistoryAdapter.ReferralHistoryAdapterViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals("\u20a8 700.0", holder.payableAmount.getText().toString());
            assertEquals(states[i], holder.paymentStatus.getText().toString());
        }
    }
}
