package com.altelor.onlinespotapp.Game

import com.altelor.onlinespotapp.Utils.BaseActivity

// Game screens that the dashboard opens; their own content is not part of this code.

class MainBazar : BaseActivity()

/**
 * The drawer's bid-history row opens this.
 */
class MainBidHistory : BaseActivity()

/**
 * The drawer's win-history row opens this.
 */
class MainWinHistory : BaseActivity()
