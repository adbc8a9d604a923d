package app.bridge.event

/**
 * The page's request to read the clipboard; the answer carries the same request id.
 */
class ClipRequest(val requestId: Int)
