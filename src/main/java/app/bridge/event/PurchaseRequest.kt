/*
 * Holds the id and product of a page's purchase request.
 */
package app.bridge.event

class PurchaseRequest(
    val requestId: Int,
    val productId: String,
)
