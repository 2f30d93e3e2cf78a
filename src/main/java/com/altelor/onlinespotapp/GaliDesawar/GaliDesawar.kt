package com.altelor.onlinespotapp.GaliDesawar

import com.altelor.onlinespotapp.Utils.BaseActivity

/** The Gali Desawar games screen, which the dashboard opens; its own content is not part of this code. */
class GaliDesawar : BaseActivity()
