/*
 * Holds one category's outcome, and reaching the threshold passes, so TWK 65 of 150 passes.
 */
package id.tryout.skd

data class SectionResult(
    val category: String,
    val score: Int,
    val maxScore: Int,
    val threshold: Int,
    val correct: Int,
    val total: Int,
    val answered: Int
) {
    val passed get() = score >= threshold
}
