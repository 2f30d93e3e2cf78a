package com.altelor.onlinespotapp.Wallet

import com.altelor.onlinespotapp.Utils.BaseActivity

// Wallet screens that the dashboard opens; their own content is not part of this code.

class Wallet : BaseActivity()

/**
 * Opened by the drawer's add-point row and the dashboard's add-fund tile.
 */
class Add_Cash : BaseActivity()

/**
 * Opened by the drawer's withdraw row and the withdraw tile.
 */
class Withdraw_Cash : BaseActivity()
