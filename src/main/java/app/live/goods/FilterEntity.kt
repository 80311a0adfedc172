/*
 * One filter option; only check can change after it is built.
 */
package app.live.goods

data class FilterEntity(val maskName:String,val maskDrawableResId:Int,var check:Boolean=false)
