/*
 * Holds one multiple-choice item, where answer indexes into options and scores, when present,
 * lines up with options.
 */
package id.tryout.skd

data class Question(
    val id: String,
    val category: String,
    val topic: String,
    val question: String,
    val options: List<String>,
    val answer: Int,
    val scores: List<Int>?,
    val explanation: String
)
