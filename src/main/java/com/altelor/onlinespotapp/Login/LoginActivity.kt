package com.altelor.onlinespotapp.Login

import com.altelor.onlinespotapp.Utils.BaseActivity

/** The login screen, which the dashboard returns to; its own content is not part of this code. */
class LoginActivity : BaseActivity()
