/*
 * Holds app-wide state reachable without a Context: the application context and main-thread
 * details captured in onCreate, plus a registry of activities. The registry changes only through
 * addActivity and removeActivity. The companion uses it to keep a single MainActivity, finish all
 * or some activities, and find the latest instance of a class.
 */
package com.drataro.mch.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager

import androidx.multidex.MultiDexApplication

import com.drataro.mch.ui.activity.MainActivity

import java.util.LinkedList

open class BaseApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        mainThread = Thread.currentThread()
        mainThreadId = android.os.Process.myTid().toLong()
        // onCreate runs on the main thread, so the no-argument Handler binds to the main looper.
        mainHandler = Handler()
    }

    companion object {
        lateinit var context: Context
        var mainThreadLooper: Looper? = null
        lateinit var mainHandler: Handler
        private var activities: MutableList<Activity> = LinkedList()
        var mainThreadId: Long = 0

        lateinit var mainThread: Thread

        /**
         * Before a new MainActivity is added, every listed instance whose class is exactly
         * MainActivity is finished; they stay listed until removeActivity drops them.
         */
        fun addActivity(activity: Activity) {
            if (activity is MainActivity) {
                val mainActivities = activities.filter {
                    it.javaClass == MainActivity::class.java
                }
                if (mainActivities.isNotEmpty()) {
                    mainActivities.forEach {
                        it.finish()
                    }
                }
            }
            activities.add(activity)
        }

        fun removeActivity(activity: Activity) {
            activities.remove(activity)
        }

        fun exit() {
            activities.forEach { it.finish() }
        }

        fun restart() {
            // The !! throws if the package has no launch intent.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * Classes are compared exactly, so a subclass of a listed class is still finished. Session
         * cookies and then all cookies are cleared afterwards.
         */
        fun finishActivitiesExcept(vararg klasses: Class<*>) {
            activities.filter {
                !klasses.contains(it.javaClass)
            }.forEach {
                it.finish()
            }
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                removeSessionCookie()
                removeAllCookie()
            }
        }

        fun findActivity(klass: Class<*>): Activity? {
            // subList over the whole list is a view, not a copy. Iterating it from the end returns
            // the most recently added match, so [A1, B, A2] gives A2 when looking up A's class.
            val reverseList: MutableList<Activity> = activities.subList(0, activities.size)
            val itr: ListIterator<Activity> = reverseList.listIterator(reverseList.size)
            while (itr.hasPrevious()) {
                val activity = itr.previous()
                if (activity.javaClass == klass) {
                    return activity
                }
            }
            return null
        }

        fun getMainActivity(): MainActivity? {
            return findActivity(MainActivity::class.java) as MainActivity?
        }
    }
}
