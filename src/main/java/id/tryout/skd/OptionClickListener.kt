/*
 * Passes a click on an option button to handleOptionClick for one question index. Each option's
 * listener carries the shared answers and flags arrays, the mutable answer reference and the views
 * that need refreshing.
 */
package id.tryout.skd

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

class OptionClickListener(
    private val answers: IntArray,
    private val answerRef: Ref.IntRef,
    private val index: Int,
    private val questions: List<Question>,
    private val questionText: TextView,
    private val counterText: TextView,
    private val progressBar: ProgressBar,
    private val previousButton: Button,
    private val nextButton: Button,
    private val flags: BooleanArray,
    private val activity: MainActivity,
    private val submitButton: Button,
    private val container: LinearLayout,
    private val scrollView: ScrollView
) : View.OnClickListener {

    /**
     * Every captured value is forwarded unchanged, and the clicked view is added as the final
     * argument.
     */
    override fun onClick(button: View) {
        handleOptionClick(
            answers, answerRef, index, questions, questionText, counterText,
            progressBar, previousButton, nextButton, flags, activity, submitButton,
            container, scrollView, button
        )
    }

}
