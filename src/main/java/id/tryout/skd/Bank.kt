/*
 * Reads question sets from JSON asset files and scores chosen answers. load turns one category
 * file of one paket into Question objects, while scoreOf and isCorrect judge a selected option
 * index against either per-option scores or a single correct index.
 */
package id.tryout.skd

import android.content.Context

import org.json.JSONArray

/** Loads a category of questions from the paket JSON in app assets. */
object Bank {

    // Passing thresholds and maximum scores per category.
    val thresholds = mapOf("TWK" to 65, "TIU" to 80, "TKP" to 166)
    val maxScores = mapOf("TWK" to 150, "TIU" to 175, "TKP" to 225)
    const val PACKAGE_COUNT = 8

    fun load(context: Context, paket: Int, category: String): List<Question> {
        // The category is lowercased, so paket 3 with "TWK" opens "paket3/twk.json".
        val file = "paket$paket/${category.lowercase()}.json"
        val text = context.assets.open(file).bufferedReader().use { it.readText() }
        val arr = JSONArray(text)
        val out = ArrayList<Question>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val opts = o.getJSONArray("options")
            val options = (0 until opts.length()).map { opts.getString(it) }
            // When "scores" is absent, scores stays null and the answer comes from the "answer"
            // field; if no option scores 5, indexOf gives -1.
            val scores = if (o.has("scores")) {
                val s = o.getJSONArray("scores")
                (0 until s.length()).map { s.getInt(it) }
            } else null
            // answer: the option scoring 5 when per-option scores exist, otherwise given explicitly
            val answer = if (scores != null) scores.indexOf(5) else o.getInt("answer")
            // A missing id falls back to position, e.g. "p2-TIU-0".
            out.add(
                Question(
                    id = o.optString("id", "p$paket-$category-$i"),
                    category = category,
                    topic = o.optString("topic", ""),
                    question = o.getString("question"),
                    options = options,
                    answer = answer,
                    scores = scores,
                    explanation = o.optString("explanation", "")
                )
            )
        }
        return out
    }

    fun scoreOf(q: Question, selected: Int): Int {
        // A negative index scores 0 before any list lookup.
        if (selected < 0) return 0
        q.scores?.let { return it[selected] }
        return if (selected == q.answer) 5 else 0
    }

    /**
     * Only the answer index is compared, so scores are ignored here.
     */
    fun isCorrect(q: Question, selected: Int): Boolean = selected >= 0 && selected == q.answer
}
