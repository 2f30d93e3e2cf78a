package com.altelor.onlinespotapp.Starline

import com.altelor.onlinespotapp.Utils.BaseActivity

/** The Starline games screen, which the dashboard opens; its own content is not part of this code. */
class Starline : BaseActivity()
