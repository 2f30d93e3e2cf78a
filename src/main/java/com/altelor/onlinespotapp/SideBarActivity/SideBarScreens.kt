package com.altelor.onlinespotapp.SideBarActivity

import com.altelor.onlinespotapp.Utils.BaseActivity

// Screens that the dashboard's drawer opens; their own content is not part of this code.

class MyProfile : BaseActivity()

class GameRates : BaseActivity()

/**
 * Opened from the drawer and from the dashboard's notification icon.
 */
class Notice : BaseActivity()

class HowToPlay : BaseActivity()

class ContactUs : BaseActivity()

class Enquiry : BaseActivity()

/**
 * The drawer's change-password row opens this.
 */
class Chang_Password : BaseActivity()
