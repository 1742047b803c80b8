/*
 * Wraps one banner item. It fails fast with IllegalStateException at creation when the inflated
 * layout has no imageView id, so ImageAdapter's binding can rely on a non-null image.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.imageView);

        if (image == null) {
            throw new IllegalStateException("ImageView não foi encontrado no layout fragment_image.");
        }
    }
}
