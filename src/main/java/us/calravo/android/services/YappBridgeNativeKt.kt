package us.calravo.android.services

/** Callback invoked with the payload of a bridge event. */
typealias ObjFunc = (Any?) -> Unit
