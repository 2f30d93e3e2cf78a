package com.altelor.onlinespotapp.Game.Model

/**
 * One banner of the dashboard's slider: its image URL and the page a tap opens.
 */
data class ImageSliderModel(val banner: String, val redirect_link: String)
