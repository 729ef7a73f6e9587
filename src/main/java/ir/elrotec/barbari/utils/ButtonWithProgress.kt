/*
 * Lays out a ProgressBar, hidden at first, followed by a button that takes the remaining width.
 * setTexts should come first to supply the labels; showProgress and hideProgress then switch
 * states through setProgress.
 */
package ir.elrotec.barbari.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton

// A button and a progress indicator; while in progress the button takes no clicks.
class ButtonWithProgress(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val button = AppCompatButton(context)
    private val progress = ProgressBar(context)
    /**
     * Index 0 is the idle label, 1 is shown while in progress, and 2 after progress ends; all are
     * empty until setTexts is called.
     */
    private var texts = arrayOf("", "", "")

    init {
        progress.visibility = GONE
        addView(progress)
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTexts(label: String, progressLabel: String, doneLabel: String) {
        texts = arrayOf(label, progressLabel, doneLabel)
        button.text = label
    }

    fun setCallBack(listener: OnClickListener) = button.setOnClickListener(listener)

    fun showProgress() = setProgress(true, texts[1])

    /**
     * Shows the done label rather than the first one, so after one round trip the button reads
     * texts[2].
     */
    fun hideProgress() = setProgress(false, texts[2])

    private fun setProgress(inProgress: Boolean, label: String) {
        progress.visibility = if (inProgress) VISIBLE else GONE
        button.isEnabled = !inProgress
        button.text = label
    }
}
