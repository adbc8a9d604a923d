/*
 * Backs a pager with one page per image URL. Each page is a new ImageView that fills its parent,
 * and Picasso loads the URL for the bound position into it, calling onChanged after each
 * successful load.
 */
package sdk.core.ui.gallery

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * One full-size page per image URL; onChanged runs each time an image has loaded into its page.
 */
class ImageGalleryAdapter(
    private val images: List<String>,
    private val onChanged: () -> Unit,
) : RecyclerView.Adapter<ImageGalleryAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        /**
         * ViewPager2 rejects pages that do not fill the whole pager, so both sizes are
         * MATCH_PARENT.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        Picasso.get().load(images[position]).into(holder.imageView, object : Callback {
            override fun onSuccess() = onChanged()

            // A failed load leaves the page empty and does not call onChanged.
            override fun onError(e: Exception) = Unit
        })
    }

    override fun getItemCount() = images.size
}
