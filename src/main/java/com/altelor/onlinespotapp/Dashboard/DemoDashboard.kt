package com.altelor.onlinespotapp.Dashboard

import com.altelor.onlinespotapp.Utils.BaseActivity

/** The dashboard of demo users, which MainDashboard sends them to; its own content is not part of this code. */
class DemoDashboard : BaseActivity()
