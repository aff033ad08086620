/*
 * Feeds a RecyclerView with referral records. onCreateViewHolder inflates a card, and the view
 * holder looks up its six TextViews once. onBindViewHolder then fills them from the Referral at
 * that position each time a card is shown or recycled. The list al is the same object the caller
 * passed in, so getItemCount and binding read whatever it holds at that moment. Nothing here adds
 * to it or removes from it.
 */
package in.hack.hackplanetreferandearn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists one referall_card per entry of al; the card's view ids orderId, status and mobile hold
 * the referrer, the referred person and the payment state.
 */
public class ReferralHistoryAdapter extends RecyclerView.Adapter<ReferralHistoryAdapter.ReferralHistoryAdapterViewHolder> {
    Context context;
    ArrayList<Referral> al;
    public ReferralHistoryAdapter(Context context, ArrayList<Referral> al) {
        this.context = context;
        this.al = al;
    }

    @NonNull
    @Override
    public ReferralHistoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the card layout params from the
        // RecyclerView without attaching it. RecyclerView attaches the card itself later.
        View itemView = LayoutInflater.from(context).inflate(R.layout.referall_card, parent, false);
        return new ReferralHistoryAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReferralHistoryAdapterViewHolder holder, int position) {
        Referral model = al.get(position);
        // The payable amount is 70% of the course price, and the price must be integer text. For
        // example, "1000" gives 700.0, which shows after the rupee sign as "700.0" because the
        // double is appended in its default form. Text such as "999.50" or an empty string makes
        // parseInt throw NumberFormatException.
        double payableAmount = Integer.parseInt(model.getCourse_price())*0.7;
        holder.payableAmount.setText("\u20a8 "+payableAmount);
        holder.referralBy.setText(model.getReferralBy());
        holder.referralTo.setText(model.getReferralTo());
        holder.course_name.setText(model.getCourse_name());
        holder.course_price.setText(model.getCourse_price());
        // Only the exact, case-sensitive text "No" shows Processing. Any other value, such as
        // "Yes" or "no", shows Done.
        if(model.getPaymentDone().equals("No"))
        holder.paymentStatus.setText("Processing");
        else
            holder.paymentStatus.setText("Done");

    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    /**
     * RecyclerView reuses a holder for later positions, so every field must be set again on each
     * bind. onBindViewHolder sets all six.
     */
    public class ReferralHistoryAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView referralBy, referralTo, paymentStatus, payableAmount,course_name,course_price;

        public ReferralHistoryAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            referralBy = itemView.findViewById(R.id.orderId);
            referralTo = itemView.findViewById(R.id.status);
            paymentStatus = itemView.findViewById(R.id.mobile);
            payableAmount = itemView.findViewById(R.id.payableAmount);
            course_name = itemView.findViewById(R.id.coursename);
            course_price = itemView.findViewById(R.id.courseprice);

        }
    }
}
