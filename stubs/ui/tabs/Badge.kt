// Part of the KDTabLayout stand-in (see github/xuqk/kdtablayout/KDTabLayout.kt): the badge type a
// tab can carry.
package ui.tabs

open class Badge
