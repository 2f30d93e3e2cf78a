/*
 * Gives every screen built on it a red or green Snackbar for messages.
 */
package com.altelor.onlinespotapp.Utils

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's screens: shows messages in a coloured Snackbar.
 */
open class BaseActivity : AppCompatActivity() {

    fun showSnackBarRed(message: String) = showSnackBar(message, Color.RED)

    /**
     * Color.rgb(0, 128, 0) is a darker green than Color.GREEN.
     */
    fun showSnackBarGreen(message: String) = showSnackBar(message, Color.rgb(0, 128, 0))

    private fun showSnackBar(message: String, colour: Int) {
        // The bar is anchored to the window's content frame, so it works whatever layout a
        // subclass has set.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.setBackgroundTint(colour)
        snackbar.setTextColor(Color.WHITE)
        snackbar.show()
    }
}
