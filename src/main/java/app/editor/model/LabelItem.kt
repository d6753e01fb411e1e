/*
 * Mutable label record whose position defaults to -1 and name to "hot".
 */
package app.editor.model

class LabelItem(
    var position: Int = -1,
    var level: Int = 0,
    var name: String = "hot",
)
