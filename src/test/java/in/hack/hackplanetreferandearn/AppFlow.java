/*
 * Drives the app in Robolectric through the screens a user takes: login, OTP, registration with a
 * picked picture, then a loaded home screen. Each step returns the intent or activity that the
 * next step needs. Requests go to a stub server running as a separate JVM process. For that reason
 * await both sleeps in real time and advances the paused main looper. user() reads the same "user"
 * preferences that the activities write.
 */
package in.hack.hackplanetreferandearn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: starts the stub server once and takes the app's screens as a user does. */
final class AppFlow {
    /**
     * Taken from the stub.port system property, or 18080 when that is unset.
     */
    static final int PORT = Integer.getInteger("stub.port", 18080);

    /** Does the host's part for Picasso and starts the stub server unless one is listening. */
    static void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every test class calls start() in @Before, so a server that is already up is reused
        // rather than launched again.
        if (listening()) return;
        // Runs the stub source file with this JDK's java launcher and sends its output to
        // target/stub-server.log.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/ShopServer.java", "" + PORT).redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 × 100 ms, about 30 seconds, and returns either way; nothing is asserted
        // here.
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    static boolean listening() {
        // A successful connect means something is listening on the port; try-with-resources closes
        // the probe socket at once.
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds; fails after about ten seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds. In each, 20 ms of real sleep lets the network threads progress, then
        // idleFor runs main-looper tasks due in the next 50 ms, such as Volley delivering a
        // response.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        // peek waits without consuming; getNextStartedActivity then removes the intent, so a later
        // call to next() sees the following one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    static View row(Activity activity, int list, int position) {
        // Null when the position has no laid-out view, so callers idle the looper first.
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Login with the number; gives the intent that opens the OTP screen. */
    static Intent login(String number) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, number);
        login.findViewById(R.id.submit).performClick();
        return next(login, OTPActivity.class);
    }

    static Intent confirm(Intent otpIntent) throws InterruptedException {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        // Types the code that the intent itself carries, so confirmation always uses the right
        // OTP.
        type(otp, R.id.otp, otpIntent.getStringExtra("otp"));
        otp.findViewById(R.id.submit).performClick();
        return next(otp, RegistrationActivity.class);
    }

    static void pickPicture(RegistrationActivity registration) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        registration.findViewById(R.id.imgProfile).performClick();
        // The chooser started by tapping the picture; a 60 × 40 PNG written to a temp file is
        // returned to it as the picked result.
        Intent chooser = shadowOf(registration).getNextStartedActivity();
        File file = File.createTempFile("profile", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(registration).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Signs the number in and registers it; gives the started home screen, loaded. */
    static MainActivity home(String number) throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                confirm(login(number))).setup().get();
        pickPicture(registration);
        type(registration, R.id.name, "User " + number);
        type(registration, R.id.email, number + "@mail.example");
        registration.findViewById(R.id.submit).performClick();
        // Only checks that home was started; the home screen used afterwards is built fresh by
        // loadedHome.
        next(registration, MainActivity.class);
        return loadedHome();
    }

    static MainActivity loadedHome() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView referrals = home.findViewById(R.id.referrals);
        // The referrals adapter is set last in MainActivity's success callback, so this waits for
        // the whole response. The extra idle lets the lists lay out their rows for row().
        await(() -> referrals.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        return home;
    }
}
