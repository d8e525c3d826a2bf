/*
 * The launcher: a menu of pakets and modes, the quiz screen built in code, and the results.
 */
package id.tryout.skd

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Each menu button, named as paket number plus mode, rebuilds the quiz screen for that pair. The
 * option, navigation, flag and submit buttons share one set of per-quiz state: the answers, the
 * flags, the current index and the seconds left. Pressing Selesai or running out of time hands the
 * answers to finishQuiz, which replaces the screen with per-category results.
 */
class MainActivity : Activity() {

    enum class Mode { SKD, TWK, TIU, TKP }

    /**
     * Runs posted work on the main thread; finishQuiz clears everything queued on it, which stops
     * the quiz timer.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showMenu()
    }

    fun showMenu() {
        val menu = column(this)
        // Builds PACKAGE_COUNT × 4 buttons, one per paket and mode pair.
        for (paket in 1..Bank.PACKAGE_COUNT) for (mode in Mode.values()) {
            menu.addView(button(this, "Paket $paket ${mode.name}") { startQuiz(paket, mode) })
        }
        setContentView(ScrollView(this).apply { addView(menu) })
    }

    fun startQuiz(paket: Int, mode: Mode) {
        // SKD keeps all three categories, in the order TWK, TIU, TKP, so question numbers run
        // across the sections; any other mode keeps only its own category.
        val questions = listOf("TWK", "TIU", "TKP").filter { mode == Mode.SKD || it == mode.name }
            .flatMap { Bank.load(this, paket, it) }
        // -1 marks an unanswered question; the progress bar counts only entries that are 0 or
        // more.
        val answers = IntArray(questions.size) { -1 }
        val flags = BooleanArray(questions.size)
        val current = Ref.IntRef()
        // Allows 60 seconds per question, so 3 questions start at 180 s, shown as "03:00".
        val secondsLeft = Ref.IntRef().apply { element = questions.size * 60 }
        val timerText = TextView(this)
        val counterText = TextView(this)
        val questionText = TextView(this)
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = questions.size
        val scrollView = ScrollView(this)
        val previousButton = Button(this).apply { text = "Sebelumnya" }
        val nextButton = Button(this).apply { text = "Berikutnya" }
        val submitButton = button(this, "Selesai") { finishQuiz(this, paket, mode, questions, answers) }
        // One column of option buttons per question; it keeps the marks that handleOptionClick sets.
        val containers = questions.map { q ->
            column(this).also { container ->
                for (option in q.options.indices) container.addView(Button(this).apply {
                    text = q.options[option]
                    setOnClickListener(OptionClickListener(answers, current, option, questions, questionText,
                        counterText, progressBar, previousButton, nextButton, flags, this@MainActivity,
                        submitButton, container, scrollView))
                })
            }
        }
        // Moves the index by step and redraws; step 0 redraws in place after a flag toggle or at
        // startup.
        val show = { step: Int ->
            val i = (current.element + step).also { current.element = it }
            questionText.text = questions[i].question
            counterText.text = "Soal ${i + 1}/${questions.size}" + if (flags[i]) " (ragu-ragu)" else ""
            previousButton.isEnabled = i > 0
            nextButton.isEnabled = i < questions.lastIndex
            scrollView.removeAllViews()
            scrollView.addView(containers[i])
        }
        previousButton.setOnClickListener { show(-1) }
        nextButton.setOnClickListener { show(1) }
        // Toggles the flag for the current question, then redraws so the "(ragu-ragu)" suffix
        // appears or disappears.
        val flagButton = button(this, "Ragu-ragu") { flags[current.element] = !flags[current.element]; show(0) }
        setContentView(column(this, timerText, counterText, progressBar, questionText, scrollView,
            previousButton, nextButton, flagButton, submitButton))
        show(0)
        // Starts the timer on the same handler that finishQuiz clears.
        handler?.post(StartQuizTimerTask(secondsLeft, this, timerText, paket, mode, questions, answers))
    }
}

fun column(activity: Activity, vararg views: View) =
    LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; views.forEach { addView(it) } }

fun button(activity: Activity, label: String, onClick: () -> Unit) =
    Button(activity).apply { text = label; setOnClickListener { onClick() } }

fun handleOptionClick(
    answers: IntArray, answerRef: Ref.IntRef, index: Int, questions: List<Question>,
    questionText: TextView, counterText: TextView, progressBar: ProgressBar, previousButton: Button,
    nextButton: Button, flags: BooleanArray, activity: MainActivity, submitButton: Button,
    container: LinearLayout, scrollView: ScrollView, button: View
) {
    // Stores the chosen option index for the current question, replacing any earlier choice.
    answers[answerRef.element] = index
    // Counts answered questions, so changing an answer leaves the progress unchanged.
    progressBar.progress = answers.count { it >= 0 }
    // Relabels every button in the column so only the chosen one has the check mark; this relies
    // on child order matching option order.
    questions[answerRef.element].options.forEachIndexed { option, text ->
        (container.getChildAt(option) as Button).text = (if (option == index) "✓ " else "") + text
    }
}

fun updateTimer(secondsLeft: Ref.IntRef, timerText: TextView) {
    // Splits the remaining seconds into minutes and seconds, so 59 becomes "00:59".
    timerText.text = "%02d:%02d".format(secondsLeft.element / 60, secondsLeft.element % 60)
}

fun finishQuiz(
    activity: MainActivity, paket: Int, mode: MainActivity.Mode, questions: List<Question>,
    answers: IntArray
) {
    // A null token removes every pending callback, so nothing queued for the timer runs once the
    // results are shown.
    activity.handler?.removeCallbacksAndMessages(null)
    val results = computeResults(questions, answers)
    // The header line comes first and the footer holds the sum of section scores, with one line
    // per category in between.
    val text = results.joinToString("\n", "Paket $paket ${mode.name}\n", "\nTotal: ${results.sumOf { it.score }}") {
        "${it.category}: ${it.score}/${it.maxScore}, ambang ${it.threshold}, " +
            "${if (it.passed) "lulus" else "tidak lulus"}, benar ${it.correct}/${it.total}, dijawab ${it.answered}"
    }
    activity.setContentView(column(activity, TextView(activity).apply { this.text = text },
        button(activity, "Menu") { activity.showMenu() }))
}
