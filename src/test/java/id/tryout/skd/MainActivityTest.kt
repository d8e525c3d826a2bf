/*
 * These Robolectric tests drive MainActivity the way a user would, finding views by their visible
 * text and clicking them. After each tap the main looper is idled so posted work runs, and the
 * timer tests advance its virtual clock. The tests also check scoring through Bank and
 * computeResults, and ordering through RankingComparator.
 */
package id.tryout.skd

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import java.util.concurrent.TimeUnit.SECONDS
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Flattens the view tree depth first, starting from the content root.
     */
    private fun views(v: View = activity.findViewById<View>(android.R.id.content)!!): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }

    private fun shows(vararg text: String) = assertTrue(texts().containsAll(text.toList()))

    /**
     * Matches text exactly, so after marking, the option "Pancasila" is found only as "✓
     * Pancasila".
     */
    private fun tap(vararg labels: String) = labels.forEach { label ->
        views().first { it is TextView && it.text == label }.performClick()
        idleMainLooper()
    }

    /**
     * 32 distinct labels means 32 menu buttons, which is PACKAGE_COUNT × 4 modes.
     */
    @Test fun launchShowsTheMenu() = assertEquals(32, texts().distinct().size)

    @Test fun choosingOpensTheQuiz() {
        tap("Paket 1 SKD")
        // Paket 1 SKD has 3 questions, so 3 × 60 s gives "03:00".
        shows("03:00", "Soal 1/3", "Dasar negara RI?", "Pancasila", "UUD 1945")
    }

    @Test fun tapRecordsTheOption() {
        tap("Paket 1 SKD", "UUD 1945", "Pancasila")
        shows("✓ Pancasila", "UUD 1945")
        assertEquals(1, views().filterIsInstance<ProgressBar>()[0].progress)
    }

    @Test fun previousAndNextMove() {
        tap("Paket 1 SKD", "Berikutnya", "Berikutnya", "Sebelumnya")
        shows("Soal 2/3", "2+3×4=?")
    }

    @Test fun raguRaguMarks() {
        tap("Paket 1 SKD", "Ragu-ragu")
        shows("Soal 1/3 (ragu-ragu)")
        tap("Ragu-ragu")
        shows("Soal 1/3")
    }

    @Test fun timerFinishes() {
        tap("Paket 1 TIU")
        // Paket 1 TIU has one question, so the quiz gets 60 s; after 1 s the timer reads "00:59".
        idleMainLooper(1, SECONDS)
        shows("00:59")
        // After the remaining 59 s the results screen appears with its Menu button.
        idleMainLooper(59, SECONDS)
        shows("Menu")
    }

    @Test fun submitShowsResults() {
        tap("Paket 1 SKD", "Pancasila", "Berikutnya", "14", "Berikutnya", "Menolak", "Selesai")
        shows("Paket 1 SKD\nTWK: 5/150, ambang 65, tidak lulus, benar 1/1, dijawab 1\n" +
            "TIU: 5/175, ambang 80, tidak lulus, benar 1/1, dijawab 1\n" +
            "TKP: 1/225, ambang 166, tidak lulus, benar 0/1, dijawab 1\nTotal: 11")
        tap("Menu")
        // Once back at the menu, letting 200 s pass must leave the menu in place, because
        // finishQuiz cleared the timer.
        idleMainLooper(200, SECONDS)
        shows("Paket 1 SKD")
    }

    @Test fun scoringRules() {
        val (twk, tkp) = listOf("TWK", "TKP").map { Bank.load(activity, 1, it)[0] }
        // Option indices 0, 1 and -1 score 5, 0, 0 for the TWK question and 5, 1, 0 for the TKP
        // question.
        assertEquals("[5, 0, 0, 5, 1, 0]", listOf(twk, tkp).flatMap { q -> listOf(0, 1, -1).map { Bank.scoreOf(q, it) } }.toString())
        assertEquals("[true, false]", (0..1).map { Bank.isCorrect(tkp, it) }.toString())
        // The input is ordered TKP then TWK, yet the results come back as TWK then TKP; an
        // unanswered TKP question scores 0.
        val results = computeResults(listOf(tkp.copy(answer = -1), twk), intArrayOf(-1, 0))
        assertEquals("[TWK, 5, 1, 1, TKP, 0, 0, 0]", results.flatMap { listOf(it.category, it.score, it.answered, it.correct) }.toString())
        // The threshold is inclusive: 65 passes and 64 fails.
        assertEquals("[true, false]", listOf(65, 64).map { SectionResult("TWK", it, 150, 65, 0, 1, 1).passed }.toString())
    }

    @Test fun rankingRules() {
        val rows = listOf("{\"total\":-1}", "{}", "{\"total\":9}")
        // The expected order is total 9 first, then the row with no total, then total -1.
        assertEquals(rows.reversed(), rows.map(::JSONObject).sortedWith(RankingComparator()).map { it.toString() })
    }
}
