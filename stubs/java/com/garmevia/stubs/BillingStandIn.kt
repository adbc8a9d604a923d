// Stand-in for the app store's billing service: every purchase answers unpaid.
package com.garmevia.stubs

object BillingStandIn {
    fun purchase(productId: String): Boolean = false
}
