/*
 * Totals a finished attempt per category in the fixed order TWK, TIU, TKP and drops categories
 * that have no questions. The answers array must be index-aligned with questions, with negative
 * entries meaning unanswered.
 */
package id.tryout.skd

fun computeResults(questions: List<Question>, answers: IntArray) =
    listOf("TWK", "TIU", "TKP").mapNotNull { cat ->
        val idx = questions.indices.filter { questions[it].category == cat }
        if (idx.isEmpty()) null else SectionResult(
            category = cat,
            score = idx.sumOf { Bank.scoreOf(questions[it], answers[it]) },
            maxScore = Bank.maxScores[cat] ?: idx.size * 5,
            threshold = Bank.thresholds[cat] ?: 0,
            correct = idx.count { Bank.isCorrect(questions[it], answers[it]) },
            total = idx.size,
            answered = idx.count { answers[it] >= 0 }
        )
    }
