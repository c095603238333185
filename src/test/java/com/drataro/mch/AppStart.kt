package com.drataro.mch

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drataro.mch.ui.activity.WelcomeActivity

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does, under Robolectric: MyApp, then WelcomeActivity, following
 * each activity that the shown one starts; prints the screen that shows and its visible texts.
 * Run by the README's start command (not a test: surefire leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        println("Started: " + activity.javaClass.simpleName)
        // A limit of 10 hops stops screens that keep starting one another from running forever.
        for (step in 0 until 10) {
            // Runs the work posted to the main thread, so that starts which are posted rather than
            // called directly are seen too.
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(next.component!!.className) as Class<out Activity>
            // The intent is passed on so the next screen gets its extras, as it would from the
            // launcher.
            activity = Robolectric.buildActivity(screen, next).setup().get()
            println("Started: " + activity.javaClass.simpleName)
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: " + activity.javaClass.simpleName)
        visibleTexts(activity.window.decorView).forEach { println("  " + it) }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // isShown is false when any parent is hidden, so a hidden subtree is skipped whole.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The exit code is 0 only when the run passed, so the command that starts it can tell
            // success from failure.
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
