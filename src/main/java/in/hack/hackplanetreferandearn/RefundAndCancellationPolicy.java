/*
 * Shows the refund and cancellation policy as one block of fixed text and sets up a toolbar whose
 * back icon leaves the screen. Everything happens in onCreate in this order: the layout is set,
 * the policy text goes into the tac view, then the toolbar becomes the action bar and its title
 * and back icon are wired.
 */
package in.hack.hackplanetreferandearn;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class RefundAndCancellationPolicy extends AppCompatActivity {
    TextView tac;
    ImageView back;
    private ImageView notification;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment_text is the same layout TermsAndCondition uses. Both screens differ only in the
        // text and title they set, so the ids tac, toolbar, back, head and notification must stay
        // in it.
        setContentView(R.layout.fragment_text);


        tac = findViewById(R.id.tac);
        // The text is written in code rather than string resources, so it changes only with a new
        // build. "\n" starts new lines, and the non-breaking spaces around the email address stop
        // the line from wrapping there.
        tac.setText("A customer can ask for the refund only within 1 Day of the purchase.\n" +
                "No Refund will be given to the customer after 1 Day of purchase under any circumstances. \n" +
                "A payment gateway fee @ 1.75% of the paid amount and processing fee @5% of the paid amount will be deducted from the amount to be refunded.\n" +
                "Refund Request email must be sent to\u00a0info@courses.example\u00a0within 24 hours of the purchase. \n" +
                "\n" +
                "Refund Process:\n" +
                "Below process should be followed to get the refund\u2026\n" +
                "1.Please send an email asking for a refund to\u00a0\u00a0info@courses.example\n" +
                "2.Kindly send email from the registered email address only\n" +
                "3.Make sure to write the word \u201cRefund\u201d in the Subject Line\n" +
                "4.The refund request email must be sent within 1 Day of the purchase, if not the refund cannot be processed\n" +
                "5.After sending the email, it will take 5 working days to process your refund. So please wait for 5 Working days to get the response.\n" +
                "6.Please do not send multiple emails, the system may spam your email address and block.\n" +
                "7.After your Refund is processed, you will get the confirmation in email.\n" +
                "8.It will take another 5 working days after the Refund process to get credit in the Source Bank Account.\n" +
                "9.The refund amount will only be credited in the same Bank Account");
        /*setting toolbar*/
       toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar replaces the window's default bar. The visible title
        // still comes from the toolbar's own head TextView, not the action bar title.
        setSupportActionBar(toolbar);
        back = toolbar.findViewById(R.id.back);
        TextView head = toolbar.findViewById(R.id.head);
        head.setText("Refund & Policy");
        // onBackPressed acts like the system back key, which by default finishes this activity and
        // returns to the screen that started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        notification = toolbar.findViewById(R.id.notification);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


}
