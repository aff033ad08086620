/*
 * Binds course Model objects to item_shop1 cards. Each card shows the name, a price, a
 * struck-through second price and an image loaded by Picasso. Tapping Apply Now opens
 * CheckReferalActivity with that course's price and name. Views are looked up once in
 * CourseAdapterViewHolder and refilled on every bind, and the list is only read by position, never
 * changed here.
 */
package in.hack.hackplanetreferandearn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopCourseAdapter extends RecyclerView.Adapter<TopCourseAdapter.CourseAdapterViewHolder>{
    Context context;
    ArrayList<Model> al;

    public TopCourseAdapter(Context context, ArrayList<Model> al) {
        this.context = context;
        this.al = al;
    }

    @NonNull
    @Override
    public CourseAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop1,parent,false);
        return new CourseAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseAdapterViewHolder holder, int position) {

        // Prices are shown exactly as stored, with only the rupee sign added in front. A price
        // "499" shows as the sign followed by 499.
        holder.price.setText("\u20b9" + al.get(position).getCourse_price());
        holder.examName.setText(al.get(position).getCourse_name());
        al.get(position).getCourse_image();
        // The model's image name is appended to a fixed media path. Picasso loads it
        // asynchronously into the recycled ImageView, replacing any earlier request for that view.
        Picasso.get().load("https://courses.example/portal/Admin/media/product/"+al.get(position).course_image).into(holder.image);
        holder.mrp_price.setText(" \u20b9"+al.get(position).getCourse_discout_price());
        // OR-ing in the strike-through flag keeps the view's other paint flags. Because it is set
        // on every bind, recycled cards always show it.
        holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener is set on each bind, replacing the one from the card's earlier position.
        // The extras "amount" and "course_name" carry the course price and name to
        // CheckReferalActivity.
        holder.applyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckReferalActivity.class);
                intent.putExtra("amount",al.get(position).getCourse_price());
                intent.putExtra("course_name",al.get(position).getCourse_name());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    public class CourseAdapterViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        Button applyNow;
        TextView examName, price,mrp_price;
        public CourseAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            applyNow = itemView.findViewById(R.id.applyNow);
            examName = itemView.findViewById(R.id.examName);
            price = itemView.findViewById(R.id.price);
            mrp_price =itemView.findViewById(R.id.mrp_price);
        }
    }
}
