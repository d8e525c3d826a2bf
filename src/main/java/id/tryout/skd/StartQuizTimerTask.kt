/*
 * Counts a quiz down by reposting itself on the activity's handler every second and updating the
 * timer text on each tick. The update runs before the zero check, so zero is displayed before the
 * quiz finishes.
 */
package id.tryout.skd

import android.widget.TextView
import kotlin.jvm.internal.Ref

class StartQuizTimerTask(
    private val secondsLeft: Ref.IntRef,
    private val activity: MainActivity,
    private val timerText: TextView,
    private val paket: Int,
    private val mode: MainActivity.Mode,
    private val questions: List<Question>,
    private val answers: IntArray
) : Runnable {

    override fun run() {
        updateTimer(secondsLeft, timerText)
        if (secondsLeft.element <= 0) {
            finishQuiz(activity, paket, mode, questions, answers)
            return
        }
        secondsLeft.element--
        activity.handler?.postDelayed(this, 1000L)
    }

}
