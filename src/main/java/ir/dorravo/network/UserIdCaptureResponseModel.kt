/*
 * A data class holding one userId string, with equality based on that value.
 */
package ir.dorravo.network

data class UserIdCaptureResponseModel(val userId: String)
