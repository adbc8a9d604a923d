/*
 * Shows the details screen for one miniapp. It styles the status bar, inflates the layout and
 * makes the back button close the screen. It then reads an app id from the launching intent and
 * fills the logo, name and description from the local miniapp cache. Every view field is lazy, so
 * each findViewById runs on first use and must come after setContentView.
 */
package com.garmevia.ui.about

import sdk.internal.util.view.setVisible
import app.storage.ResponseCache
import app.storage.SharedHostStore
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garmevia.garmevia.R
import com.squareup.picasso.Picasso

class MiniappAboutActivity : Activity() {
    private val backButton by lazy { findViewById<View>(R.id.back_btn) }
    private val logoView by lazy { findViewById<ImageView>(R.id.logo) }
    private val miniappNameText by lazy { findViewById<TextView>(R.id.miniapp_name_text) }
    private val miniappNameContainer by lazy { findViewById<View>(R.id.miniapp_name) }
    private val descriptionText by lazy { findViewById<TextView>(R.id.description_text) }
    private val descriptionContainer by lazy { findViewById<View>(R.id.description) }
    private val companyNameText by lazy { findViewById<TextView>(R.id.company_name_text) }
    private val companyNameContainer by lazy { findViewById<View>(R.id.company_name) }
    private val companyWebsiteText by lazy { findViewById<TextView>(R.id.company_website_text) }
    private val companyWebsiteContainer by lazy { findViewById<View>(R.id.company_website) }
    private val privacyPolicyText by lazy { findViewById<TextView>(R.id.privacy_policy_text) }
    private val privacyPolicyContainer by lazy { findViewById<View>(R.id.privacy_policy) }
    private val reportMiniapp by lazy { findViewById<TextView>(R.id.report_miniapp) }
    private val cache: ResponseCache by lazy { SharedHostStore(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // make StatusBar light
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light status bar flag gives dark icons on a light bar; older
            // versions get a fixed gray bar color instead.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            val color = Color.parseColor("#aaaaaa")
            window.statusBarColor = color
        }
        setContentView(R.layout.garmevia_activity_about)
        backButton.setOnClickListener { finish() }
        // Without an app_id extra the method returns here, and only the back button works.
        val appId = intent.getStringExtra("app_id") ?: return

       // Nothing is filled when the cache has no entry for this id or the entry has no info.
       cache.getEntry(appId)?.miniapp?.let { miniapp->
           Picasso.get().load(miniapp.logo).into(logoView)

           // A blank name, such as one of only spaces, hides its whole row even though the text is
           // still assigned. The description below follows the same rule.
           miniappNameContainer.setVisible(miniapp.name.isNotBlank())
           miniappNameText.text = miniapp.name

           descriptionContainer.setVisible(miniapp.description.isNotBlank())
           descriptionText.text = miniapp.description
       }
    }
}
