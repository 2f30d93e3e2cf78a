package com.altelor.onlinespotapp.Game.Adapter

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.altelor.onlinespotapp.Game.Model.ImageSliderModel
import com.altelor.onlinespotapp.R
import com.smarteist.autoimageslider.SliderViewAdapter
import java.io.IOException
import java.net.URL

/**
 * The slides of the banner slider: each shows its banner image and opens its redirect_link when
 * tapped.
 */
class ImageSliderAdapter(private val list: ArrayList<ImageSliderModel>) :
    SliderViewAdapter<ImageSliderAdapter.SliderHolder>() {

    /**
     * The holder's root is the ImageView itself, so item_slider's root must be an ImageView or the
     * cast below throws ClassCastException.
     */
    class SliderHolder(val image: ImageView) : SliderViewAdapter.ViewHolder(image)

    override fun getCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup) =
        SliderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false) as ImageView)

    override fun onBindViewHolder(viewHolder: SliderHolder, position: Int) {
        val item = list[position]
        // The image is fetched off the main thread; the placeholder stays if it can't be had.
        Thread {
            try {
                // decodeStream returns null when the bytes are not an image, and then nothing is
                // set.
                val bitmap = URL(item.banner).openStream().use { BitmapFactory.decodeStream(it) }
                // post hands the bitmap to the main thread, the only thread that may touch the
                // view.
                if (bitmap != null) viewHolder.image.post { viewHolder.image.setImageBitmap(bitmap) }
            } catch (e: IOException) {
            }
        }.start()
        viewHolder.image.setOnClickListener {
            // ACTION_VIEW lets the system pick the app that handles the link.
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.redirect_link)))
        }
    }
}
