/*
 * Gathers app-wide UI helpers in one singleton: resource and display lookups, unit conversion,
 * main-thread task posting, toasts, QMUI dialogs and tips, locale and currency formatting, mail
 * and share intents, and cookie and cache cleanup. Most of them read the application Context and
 * the main Handler through BaseApp. Display metrics are cached in public fields that GetInfo
 * fills; displayWidth and displayHeight call it while their value is still 0. The keystore backup
 * runs as a chain: checkBackUp, then the notice dialog, then the password dialog that exports the
 * key and marks the account, then the result dialog that shares the key.
 */
package com.drataro.mch.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.model.GethAccount
import com.zhy.autolayout.utils.ScreenUtils

import java.io.File
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

object UIUtils {

    private val TAG = "UIUtils"
    /**
     * These display values stay 0 until GetInfo runs; displayWidth and displayHeight call it
     * lazily, and the other fields fill only when something calls GetInfo.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenMax: Int = 0
    var screenMin: Int = 0
    var density: Float = 0f
    var scaleDensity: Float = 0f
    var xdpi: Float = 0f
    var ydpi: Float = 0f
    var densityDpi: Int = 0
    var statusbarheight: Int = 0
    var navbarheight: Int = 0
    /**
     * One Toast is shared with ToastSafelyTask, which creates it on first use and reuses it so
     * later messages replace the text of the same toast; in the code shown, only that task, run
     * through postTaskSafely, touches it.
     */
    var mToast: Toast? = null
    /**
     * Theme for the backup dialogs, while the other dialogs here pass R.style.QMUI_Dialog
     * directly; since this is a var, a change affects backup dialogs created afterwards.
     */
    var mCurrentDialogStyle = R.style.MyDialog

    /**
     * 判断程序是否在前台
     */
    @Volatile
    var isForeground = true

    val context: Context
        get() = BaseApp.context

    /**
     * 获取全局resource对象
     *
     * @return 资源对象resource
     */
    val resource: Resources
        get() = context.resources

    val packageName: String
        get() = context.packageName

    /**
     * Reads versionName from the installed package info on each access, and falls back to
     * "unknown" when the lookup throws NameNotFoundException.
     */
    val versionName: String
        get() {
            try {
                val pm = context.packageManager
                val packageInfo = pm.getPackageInfo(packageName, 0)
                return packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("error", "version name not found.")
                return "unknown"
            }

        }

    /**
     * 获取主线程的handler
     *
     * @return
     */
    val mainThreadHandler: Handler
        get() = BaseApp.mainHandler

    /**
     * 获取主线程的ID
     *
     * @return
     */
    val mainThreadId: Long
        get() = BaseApp.mainThreadId


    /**
     * Width in pixels from the cached metrics; 0 counts as not yet loaded, so the first read calls
     * GetInfo with the application context.
     */
    val displayWidth: Int
        get() {
            if (screenWidth == 0) GetInfo(context)
            return screenWidth
        }

    val displayHeight: Int
        get() {
            if (screenHeight == 0) GetInfo(context)
            return screenHeight
        }


    fun showQmuiFailedToast(context: Context, id: Int) {
        showQmuiToast(context, getString(id), QMUITipDialog.Builder.ICON_TYPE_FAIL)
    }

    /**
     * Shows a QMUI tip with the given icon type and schedules its dismissal 1500 ms later on the
     * main handler; the context must be able to host a dialog, such as an Activity.
     */
    fun showQmuiToast(context: Context, msg: String, type: Int) {
        val tipDialog = QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create()
        tipDialog.show()
        // The delayed Runnable holds tipDialog until it runs, and removeTask cannot cancel it
        // because the lambda is not stored anywhere.
        postTaskDelay(Runnable { tipDialog.dismiss() }, 1500)
    }


    /**
     * Resolves the string resource on the calling thread, then defers to the String overload,
     * which gets the toast onto the main thread.
     */
    fun showToastSafely(id: Int) {
        showToastSafely(getString(id))
    }

    /**
     * Must be called on the main thread.
     */
    @JvmOverloads
    fun showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
        // Unlike ToastSafelyTask, this creates a new Toast on every call, so rapid calls queue
        // separate toasts; @JvmOverloads gives Java callers a one-argument form using
        // LENGTH_SHORT.
        Toast.makeText(context, msg, duration).show()
    }

    /**
     * 加载String字符串
     *
     * @param resId 资源文件xml的id
     * @return
     */
    fun getString(resId: Int): String {
        return resource.getString(resId)
    }

    /**
     * 加载String字符串
     *
     * @param id         资源文件xml的id
     * @param formatArgs 参数
     * @return
     */
    fun getString(id: Int, vararg formatArgs: Any): String {
        // The spread operator passes the varargs through as format arguments, e.g. a resource
        // "%1$s items" with the argument "3" gives "3 items".
        return resource.getString(id, *formatArgs)
    }

    /**
     * 加载元素为String的数组
     *
     * @param resId 资源文件xml的id
     * @return
     */
    fun getStringArr(resId: Int): Array<String> {
        return resource.getStringArray(resId)
    }

    /**
     * 加载颜色值
     *
     * @param colorId
     * @return
     */
    fun getColor(colorId: Int): Int {
        return resource.getColor(colorId)
    }

    /**
     * 安全地执行一个任务，不需要考虑正在运行的线程是否为UI线程，保证task一定在主线程中执行
     *
     * @param task 需要执行的任务
     */
    fun postTaskSafely(task: Runnable) {
        // Compares the caller's thread id with the main thread id kept by BaseApp: if they are
        // equal, the task runs inline before this returns; otherwise it is queued on the main
        // Handler and runs later.
        val curThreadId = android.os.Process.myTid().toLong()
        if (curThreadId == mainThreadId) {
            task.run()
        } else {
            mainThreadHandler.post(task)
        }
    }

    /**
     * @param task        需要延迟执行的任务
     * @param delayMillis 延迟时长毫秒值
     */
    fun postTaskDelay(task: Runnable, delayMillis: Int) {
        // Always posts to the main Handler, even from the main thread, so the task never runs
        // inline; pass the same Runnable instance to removeTask to cancel it.
        mainThreadHandler.postDelayed(task, delayMillis.toLong())
    }

    /**
     * 根据task移除可能需要延迟执行的任务
     *
     * @param task
     */
    fun removeTask(task: Runnable) {
        // Removes only pending posts of this exact Runnable instance; a task that is already
        // running is not affected.
        mainThreadHandler.removeCallbacks(task)
    }

    /**
     * dip转pix
     *
     * @param dip
     * @return
     */
    fun dip2Px(dip: Int): Int {
        // Rounds to nearest by adding 0.5 before truncating: with density 2.75, 10 dip gives 27.5
        // + 0.5 = 28.0, so 28 px.
        val scale = resource.displayMetrics.density
        return (dip * scale + 0.5f).toInt()
    }

    /**
     * pix转dip
     *
     * @param px
     * @return
     */
    fun px2dip(px: Int): Int {
        val scale = resource.displayMetrics.density
        // Same rounding in reverse: 28 px at density 2.75 is 10.18 + 0.5 = 10.68, so 10 dip.
        return (px / scale + 0.5f).toInt()
    }

    /**
     * sp转px
     *
     * @param sp
     * @return
     */
    fun sp2px(sp: Int): Int {
        // applyDimension multiplies by the scaled density, which includes the user's font scale;
        // with scaledDensity 3.0, 14 sp is 42.0 + 0.5, so 42 px.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(),
                resource.displayMetrics) + 0.5f).toInt()
    }

    /**
     * Shows the text from any thread, through ToastSafelyTask on the main thread.
     */
    fun showToastSafely(msg: String) {
        postTaskSafely(ToastSafelyTask(msg))
    }

    /**
     * Fills every cached display field from the application context's metrics, and a null context
     * leaves them unchanged; the values are recomputed only when GetInfo is called again.
     */
    fun GetInfo(context: Context?) {
        if (context == null) return
        val appCtx = context.applicationContext
        val res = appCtx.resources
        val dm = res.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        // screenMin and screenMax do not depend on orientation: 1080 x 1920 and 1920 x 1080 both
        // give min 1080 and max 1920.
        screenMin = if (screenWidth > screenHeight) screenHeight else screenWidth
        screenMax = if (screenWidth < screenHeight) screenHeight else screenWidth
        density = dm.density
        scaleDensity = dm.scaledDensity
        xdpi = dm.xdpi
        ydpi = dm.ydpi
        densityDpi = dm.densityDpi
        // The two bar heights are read with the passed context rather than appCtx.
        statusbarheight = ScreenUtils.getStatusBarHeight(context)
        navbarheight = getNavBarHeight(context)
        Log.d("tag", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight
                + " density=" + density)
    }

    fun getNavBarHeight(context: Context): Int {
        val res = context.resources
        // Looks up the framework dimen by name; getIdentifier returns 0 when it is not defined,
        // and the method then returns 0.
        val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            res.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 格式化金额
     */
    fun formatPriceByCurrency(price: BigDecimal): String = when (GethUtil.currentGethCurrency) {
        GethCurrency.CNY -> NumberFormat.getCurrencyInstance(Locale.CHINA).format(price.toDouble())
        GethCurrency.USD -> NumberFormat.getCurrencyInstance(Locale.US).format(price.toDouble())
        GethCurrency.JPY -> NumberFormat.getCurrencyInstance(Locale.JAPAN).format(price.toDouble())
        GethCurrency.KRW -> NumberFormat.getCurrencyInstance(Locale.KOREA).format(price.toDouble())
    }

    /**
     * 获取系统language
     */
    val language: String
        get() {
            // Matches on the BCP 47 tag: "zh-CN" or "zh-Hant-TW" give "zh" and "ja-JP" gives "ja",
            // while a bare "zh" does not start with "zh-" and falls to "en" like every other
            // language.
            val currentLocale = locale
            return when {
                currentLocale.toLanguageTag().startsWith("zh-") -> "zh"
                currentLocale.toLanguageTag().startsWith("ja-") -> "ja"
                else -> "en"
            }
        }

    val locale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a LocaleList whose first entry is the user's top
            // preference; older versions expose a single locale field.
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }

    /**
     * 获取系统版本
     */
    val systemVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取手机型号
     */
    val systemModel: String
        get() = Build.MODEL

    /**
     * 获取手机厂商
     */
    val deviceBrand: String
        get() = Build.BRAND

    /**
     * 获取设备信息
     */
    val deviceInfo: String
        get() = "$deviceBrand $systemModel $systemVersion"

    /**
     * 显示备份提示框
     */
    private fun showBackUpFirstDialog(activity: Activity) {
        // Its only action, OK, dismisses this notice and opens the password dialog, continuing the
        // chain that checkBackUp starts.
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.backup_key_store)
                .setMessage(R.string.backupKeystoreMessage)
                .addAction(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    showBackupDialog(activity)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    /**
     * 显示助记词错误提示框
     */
    fun showMnemonicInvalidDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.mnemonic_invalid)
    }

    /**
     * 显示无可用邮箱错误提示框
     */
    private fun showNoEmailAvailableFirstDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.mail_services_unavailable)
    }

    /**
     * 显示密码和之前相同提示框
     */
    fun showPasswordSameWithTheOldDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.same_with_the_old_password)
    }

    /**
     * 显示密码错误提示框
     */
    fun showPasswordIncorrectDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.password_incorrect)
    }

    /**
     * 显示密码不一致错误提示框
     */
    fun showPasswordConfirmIncorrectDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.password_confirm_incorrect)
    }

    /**
     * 显示密码长度不足提示框
     */
    fun showPasswordLengthNotEnoughDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.password_length_validation_message)
    }

    /**
     * 显示钱包重复错误提示框
     */
    fun showWalletDuplicateDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.account_duplicate)
    }

    /**
     * 显示地址无效提示框
     */
    fun showAddressInvalidDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.address_invalid)
    }

    /**
     * 显示发送地址相同提示框
     */
    fun showSameAddressDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.same_with_send_address)
    }

    /**
     * 显示余额不足提示框
     */
    fun showEthNotEnoughDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.EthNotEnough)
    }

    /**
     * 显示数量错误提示框
     */
    fun showAmountIsWrongDialog(context: Context) {
        showMessagePositiveDialog(context, R.string.error, R.string.amount_wrong)
    }

    fun showErrorDialog(context: Context, message: String) {
        // Takes the title from a resource and shows the caller's text as given.
        showMessagePositiveDialog(context, R.string.error, message)
    }

    /**
     * Overload that takes message text instead of a resource id; like the other, it has a single
     * button that only dismisses.
     */
    private fun showMessagePositiveDialog(context: Context, titleId: Int, message: String,
                                          buttonId: Int = R.string.ok) {
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(titleId)
                .setMessage(message)
                .addAction(buttonId) { dialog, _ -> dialog.dismiss() }
                .create(R.style.QMUI_Dialog)
                .show()
    }

    fun showConfirmCookiesClearDialog(context: Context) {
        // The delete-styled action clears cookies, closes the dialog and then shows a one-second
        // success tip on the same context.
        showMessageNegativeDialog(context, R.string.confirm_msg, { dialog, _ ->
            clearCookies()
            dialog.dismiss()
            showSuccessTip(context, R.string.done)
        })
    }

    /**
     * Title only, no message, with two actions: cancel, which only dismisses, and a button marked
     * ACTION_PROP_NEGATIVE that runs the caller's listener, which must dismiss the dialog itself.
     */
    private fun showMessageNegativeDialog(context: Context, titleId: Int, listener: QMUIDialogAction.ActionListener,
                                          buttonId: Int = R.string.delete) {
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(titleId)
                .addAction(R.string.cancel, { dialog, _ -> dialog.dismiss() })
                .addAction(0, buttonId, QMUIDialogAction.ACTION_PROP_NEGATIVE, listener)
                .create(R.style.QMUI_Dialog).show()
    }

    private fun showMessagePositiveDialog(context: Context, titleId: Int, messageId: Int,
                                          buttonId: Int = R.string.ok) {
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .addAction(buttonId) { dialog, _ -> dialog.dismiss() }
                .create(R.style.QMUI_Dialog)
                .show()
    }

    fun sendContactUsMail(context: Context) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and NEW_TASK lets a
        // non-Activity context start it; when no app can handle it, the ActivityNotFoundException
        // leads to an error dialog instead.
        val addr = "mailto:support@contact.example"
        val sbj = context.getString(R.string.contact_us)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(addr)
            // For example, a contact_us string "Contact" gives the subject "[Android]Contact".
            putExtra(Intent.EXTRA_SUBJECT, "[Android]$sbj")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showNoEmailAvailableFirstDialog(context)
        }

    }

    fun checkBackUp(activity: Activity): Boolean {
        // Returns true at once if the current account is already backed up; otherwise it starts
        // the backup chain and returns false straight away so the caller can stop, without waiting
        // for the user.
        if (GethUtil.currentAccount.backup) {
            return true
        } else {
            showBackUpFirstDialog(activity)
        }
        return false
    }

    /**
     * 显示备份dialog1
     */
    fun showBackupDialog(context: Context) {
        // builder is kept in a local so the backup action can read its EditText once the dialog is
        // shown.
        val builder = QMUIDialog.EditTextDialogBuilder(context)
        builder.setTitle(R.string.backup_title)
                .setPlaceholder(R.string.password)
                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .addAction(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .addAction(R.string.backup) { dialog, _ ->
                    val password = builder.editText.text.toString().trim().apply {
                        // An empty trimmed password shows an error, and return@addAction leaves
                        // the lambda without dismissing, so the password dialog stays open for
                        // another try.
                        if (isEmpty()) {
                            showPasswordIncorrectDialog(context)
                            return@addAction
                        }
                    }
                    try {
                        // Any exception from exportKey counts as a wrong password: the dialog
                        // stays open and nothing is marked as backed up.
                        val exportKey = GethUtil.exportKey(GethUtil.currentAccount.address, password)
                        // 使用bundle参数传递数据是用
                        FirebaseAnalytics.getInstance(context).logEvent("exportKeyStore",
                                Bundle().apply {
                                    putString("address", GethUtil.currentAccount.address)
                                })
                        // These steps run only after a successful export: dismiss, set backup and
                        // persist it through GethAccountHelper, then show the exported key.
                        dialog.dismiss()
                        val dbHelper = GethAccountHelper(context)
                        GethUtil.currentAccount.apply {
                            backup = true
                            dbHelper.updateAccount(this)
                        }
                        showBackupInfoDialog(context, GethUtil.currentAccount, exportKey)
                    } catch (e: Exception) {
                        showPasswordIncorrectDialog(context)
                    }
                }
                .create(mCurrentDialogStyle).show()
    }

    /**
     * 显示备份结果
     */
    internal fun showBackupInfoDialog(context: Context, gethAccount: GethAccount, key: String) {
        // 分享
        BackupDialogBuilder(context)
                .setLayout(R.layout.dialog_backup_info)
                .setKey(key)
                .setTitle(R.string.keystore_title)
                .addAction(R.string.backup) { dialog, _ ->
                    val title = String.format("%s %s",
                            getString(R.string.backup_key_store),
                            gethAccount.name)
                    // The share subject is the backup_key_store string followed by the account
                    // name, and the body is the exported key.
                    shareText(context, title, key)
                    dialog.dismiss()
                }
                .create(mCurrentDialogStyle).show()
    }

    /**
     * 打开分享面板
     */
    internal fun shareText(context: Context, title: String, extraText: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, extraText)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // createChooser shows the picker every time, even when the user has set a default app for
        // text/plain.
        context.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        // Returns true only when there is an active network whose info reports both connected and
        // state CONNECTED; a missing service or no active network gives false.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivity?.let {
            val info = it.activeNetworkInfo
            info?.let {
                if (info.isConnected && info.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 设置Drawable颜色
     */
    fun convertDrawble(drawable: Drawable, isPress: Boolean = false): Drawable = drawable.mutate().apply {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables from the same resource; the same instance comes back tinted white when
        // pressed, or with the other color resource when not.
        QMUIDrawableHelper.setDrawableTintColor(this, ContextCompat.getColor(context,
                if (isPress) R.color.white else R.color.qmui_config_color_75_white))
    }


    /**
     * 清除所有Cookie
     */
    fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // Leaves cookie acceptance enabled, then clears session cookies before removing all
        // remaining ones.
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
    }


    /**
     * Builder for a dialog whose body is a caller-supplied layout showing the key text; setLayout
     * must be called before create because mLayoutId starts at 0, and the layout must contain a
     * TextView with id backup_data.
     */
    private class BackupDialogBuilder(context: Context) : QMUIDialogBuilder<BackupDialogBuilder>(context) {
        @LayoutRes
        private var mLayoutId = 0

        private var key: String = ""

        fun setLayout(@LayoutRes layoutResId: Int): BackupDialogBuilder {
            mLayoutId = layoutResId
            return this
        }

        fun setKey(key: String): BackupDialogBuilder {
            this.key = key
            return this
        }

        override fun onCreateContent(dialog: QMUIDialog, parent: QMUIDialogView, context: Context): View {
            // attachToRoot is false so the layout params come from parent; the builder adds the
            // returned view.
            val contentView = LayoutInflater.from(context).inflate(mLayoutId, parent, false)
            // 设置backup参数
            val backupDataTextView = contentView.findViewById<TextView>(R.id.backup_data)
            backupDataTextView.text = key
            return contentView
        }
    }


    /**
     * 清除cache目录下的文件
     *
     * @param dir     需要清除的目录
     * @param numDays 文件保留的天数
     * @return 已删除文件的数量
     */
    private fun clearCacheFolder(dir: File?, numDays: Int): Int {
        // Counts the files and folders deleted, including those in subfolders.
        var deletedFiles = 0
        if (dir != null && dir.isDirectory) {
            try {
                // A child directory is first emptied by the recursive call; it is then deleted
                // only if it is old enough and now empty, since File.delete fails on a non-empty
                // directory and such a failure is not counted.
                for (child in dir.listFiles()) {
                    //递归删除目录中的子目录下
                    if (child.isDirectory) {
                        deletedFiles += clearCacheFolder(child, numDays)
                    }
                    // 删除超过最大保存时间的缓存文件
                    if (child.lastModified() < System.currentTimeMillis() - numDays * 86400000L) {
                        // The cutoff is now minus numDays days in milliseconds: numDays 7 gives 7
                        // x 86,400,000 = 604,800,000 ms, and numDays 0 removes every file last
                        // modified before now.
                        if (child.delete()) {
                            deletedFiles++
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop for this directory, but files deleted before it
                // still count because deletedFiles lives outside the try.
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.message))
            }

        }
        return deletedFiles
    }

    /**
     * 清除cache目录下文件
     * 具备删除超过指定天数的文件
     */
    fun clearCache(numDays: Int) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", numDays))
        // Prunes only the app's internal cache directory, walking the whole tree on the calling
        // thread.
        val numFilesDeleted = clearCacheFolder(context.cacheDir, numDays)
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numFilesDeleted))
    }

    fun showSuccessTip(context: Context, msgId: Int) {
        val tipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(getString(msgId))
                .create()
        tipDialog.show()
        // Same pattern as showQmuiToast, but with the success icon and a 1000 ms display.
        postTaskDelay(Runnable { tipDialog.dismiss() }, 1000)
    }
}
