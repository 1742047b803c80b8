/*
 * Loads banner images from URL strings into ImageViewHolders with Glide. images is a public field
 * set by the caller. With more than one entry the list reports two extra items, and binding wraps
 * positions with a modulo so those extras repeat the first images.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selreno.mlauncher.R;

import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public List<String> images;

    @Override
    public int getItemCount() {
        List<String> images = this.images;
        // Two extra items when there is more than one image
        if (images != null && images.size() > 1) {
            // For example, 3 images report 5 items, and positions 3 and 4 bind images 0 and 1. One
            // image reports just 1 item, and null reports 0.
            return images.size() + 2;
        }
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

        List<String> images = this.images;


        if (holder != null) {
            ImageView ivBanner = holder.image;

            // Binding is skipped when the list is null or empty, leaving whatever the recycled
            // view last showed.
            if (ivBanner != null && images != null && !images.isEmpty()) {
                int newPosition = position % images.size();
                String imgUrl = images.get(newPosition);
                Glide.with(ivBanner.getContext()).load(imgUrl).into(ivBanner);
            }
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Infle o layout de um item com verificação de nulidade
        View view = inflater.inflate(R.layout.fragment_image, parent, false);

        // Verifique se a view foi inflada corretamente
        if (view == null) {
            throw new IllegalStateException("Falha ao inflar o layout fragment_image.");
        }

        return new ImageViewHolder(view);
    }
}
