/*
 * Binds Videomodel entries to video_item cards with a thumbnail, the video name and a running
 * label. Tapping the card's button opens VideoViewActivity with the video's link under the "video"
 * extra. View references are found once per inflated card and refreshed on each bind.
 */
package in.hack.hackplanetreferandearn;

import android.content.Context;
import android.content.Intent;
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

class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    Context context;
    ArrayList<Videomodel> al;
    public VideoAdapter(Context context, ArrayList<Videomodel> al) {
        this.context = context;
        this.al = al;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Videomodel videomodel = al.get(position);
       // The listener is replaced on each bind, so a recycled card opens the video for its current
       // position.
       holder.btnLink.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context,VideoViewActivity.class);
               intent.putExtra("video",al.get(position).getLink());
               context.startActivity(intent);
           }
       });
       holder.name.setText(videomodel.getName());
       // Labels count from one: position 0 shows "Video 1" and position 4 shows "Video 5".
       holder.serialNo.setText("Video "+(position+1));
        // Thumbnails come from the same media path the course cards use, with the model's image
        // name appended.
        Picasso.get().load("https://courses.example/portal/Admin/media/product/"+videomodel.image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        Button btnLink;
        TextView name,serialNo;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.course_image);
            name = itemView.findViewById(R.id.txt_course_name);
            btnLink =itemView.findViewById(R.id.txt_course_link);
            serialNo = itemView.findViewById(R.id.serialNo);
        }
    }
}
