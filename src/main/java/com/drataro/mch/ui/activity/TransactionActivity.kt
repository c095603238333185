/*
 * Shows the current account's stored transactions as a grouped list, marking each one as pending
 * or settled, and polls the node for receipts of pending ones. init starts a handler loop that
 * runs updateTransaction on a new thread; that method opens its own Realm helper, saves any
 * receipts it finds in one write transaction and rebuilds the list with that helper if something
 * changed. onResume rebuilds the list with the main-thread helper. updateGroupListView builds the
 * section on whatever thread calls it, posts only the view swap, and is synchronized so the two
 * callers do not interleave.
 */
package com.drataro.mch.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.drataro.mch.R
import com.drataro.mch.db.Transactions
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.TransactionFgPresenter
import com.drataro.mch.ui.view.ITransactionFgView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils
import io.realm.RealmResults

class TransactionActivity : BaseActivity<ITransactionFgView, TransactionFgPresenter>(), ITransactionFgView {

    @BindView(R.id.groupListView)
    internal lateinit var mGroupListView: QMUIGroupListView

    @BindView(R.id.emptyView)
    internal lateinit var emptyView: QMUIEmptyView

    private lateinit var realmHelper: RealmHelper

    override fun createPresenter(): TransactionFgPresenter {
        return TransactionFgPresenter(this)
    }

    override fun initData() {

    }

    override fun init() {
        handler = Handler()
        // The runnable always reposts itself every 10 seconds even while in the background. Only
        // the update is skipped, so polling resumes without a new post. The chain stops only when
        // the callbacks are removed in onDestroy. The receipts are read from the node, so the
        // update runs on its own thread.
        updateTransactionRunnable = Runnable {
            if (UIUtils.isForeground)
                // Each tick starts a new thread. A check that takes longer than 10 seconds can
                // overlap the next one.
                Thread { updateTransaction() }.start()
            handler?.postDelayed(updateTransactionRunnable, 10000)
        }
        /**
         * 10秒更新一次 pending 状态交易,仅当activity active状态下
         */
        handler?.postDelayed(updateTransactionRunnable, 1000)

    }

    override fun provideContentViewId(): Int = R.layout.fragment_transaction

    override fun initView() {
        // This helper is used only from the main thread. The polling thread opens and destroys its
        // own instead.
        realmHelper = RealmHelper.getInstance()
        initTopBar()
        // Starts hidden; updateGroupListView shows it only when the account has no transactions.
        emptyView.visibility = View.GONE
        emptyView.setTitleColor(UIUtils.getColor(R.color.text_color))

    }

    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        updateGroupListView()
    }

    /**
     * 初始化顶部状态栏,设置标题以及样式
     */
    private fun initTopBar() {
        mTopBar.setTitle(R.string.transactions)
        mTopBar.setBackgroundColor(UIUtils.getColor(R.color.title_bar_color))
        setToolbarRightButton(R.drawable.etherscan_colorfull) {
            jumpToWebViewActivity(GethUtil.currentGethNet.getEtherscanAccountUrl(
                GethUtil.currentAccount.address), "Etherscan")
        }
    }

    // 间隔10秒轮询pending转转账
    private lateinit var updateTransactionRunnable: Runnable
    //轮询 handler
    private var handler: Handler? = null

    /**
     * 更新listview
     */
    @Synchronized
    private fun updateGroupListView(localRealmHelper: RealmHelper = realmHelper) {
        // The default argument lets the polling thread pass its own helper, so results are read
        // through a Realm opened on that thread.
        val results: RealmResults<Transactions> = localRealmHelper.findTransactionByAddress(GethUtil.currentAccount.address)
        if (results.isEmpty()) {
            UIUtils.postTaskSafely {
                // Clears rows left over from an earlier build before showing the empty view.
                mGroupListView.removeAllViews()
                emptyView.visibility = View.VISIBLE
                mGroupListView.visibility = View.GONE
            }
            return
        }

        val section: QMUIGroupListView.Section = QMUIGroupListView.newSection(this)
                .setUseTitleViewForSectionSpace(false)

        for (transaction in results) {
            val titleFormat = "%s %s"
            val value = transaction.amountForDisplay
            val time = transaction.createdAtForDisplay
            // The title is the amount, one space, then the time.
            val title = String.format(titleFormat, value, time)
            val item = mGroupListView.createItemView(title)
            item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
            // Pending rows get a spinning loading view. Settled rows get a fixed 48 by 48 pixel
            // check image.
            if (transaction.isPending) {
                item.addAccessoryCustomView(QMUILoadingView(this))
            } else {
                val imageView = ImageView(this)
                imageView.background = getDrawable(R.drawable.icons8_checked_100)
                imageView.layoutParams = LinearLayout.LayoutParams(48, 48)
                item.addAccessoryCustomView(imageView)
            }
            item.orientation = QMUICommonListItemView.VERTICAL
            // For example, nonce 7 gives "#7:" followed by the recipient, shown on one line.
            item.detailText = "#" + transaction.nonce + ":" + transaction.to
            item.detailTextView.setSingleLine()
            // The hash is copied into a local, so the click handler never reads the Realm object
            // after the polling thread's helper has been destroyed.
            val hash = transaction.hash
            section.addItemView(item) { view: View? ->
                if (view is QMUICommonListItemView) {
                    val intent = Intent(this@TransactionActivity,TransactionDetailActivity::class.java)
                    intent.putExtra("hash", hash)
                    jumpToActivity(intent)
                }
            }
        }
        // Removal of the old rows and insertion of the new section happen in one main-thread task,
        // so the list is never drawn half rebuilt.
        UIUtils.postTaskSafely {
            mGroupListView.removeAllViews()
            emptyView.visibility = View.GONE
            mGroupListView.visibility = View.VISIBLE
            section.addTo(mGroupListView)
            mGroupListView.invalidate()
        }
    }

    private fun updateTransaction() {
        // A new helper is opened on every run and destroyed on both exit paths.
        val localRealmHelper = RealmHelper.getInstance()
        val transactions = localRealmHelper.findTransactionByAddress(GethUtil.currentAccount.address).filter { it.isPending }.toMutableList()
        if (transactions.isEmpty()) {
            localRealmHelper.destroy()
            return
        }
        var updated = false
        // The write transaction begins only if one is not already open. The commit below runs in
        // both cases.
        if (!localRealmHelper.realm.isInTransaction)
            localRealmHelper.realm.beginTransaction()
        transactions.forEach {
            try {
                // Receipts are fetched one hash at a time. A null receipt means the transaction is
                // still pending and is checked again on the next tick. A failure for one hash is
                // swallowed, so the rest are still checked and the commit still runs.
                val receipt = GethUtil.receipt(it.hash)
                if (receipt != null) {
                    localRealmHelper.saveReceipt(it, receipt)
                    updated = true
                }
            } catch (e: Exception) {
            }
        }
        localRealmHelper.realm.commitTransaction()
        // The list is rebuilt only when at least one receipt was saved, and it uses this thread's
        // helper before destroying it.
        if (updated)
            updateGroupListView(localRealmHelper)
        localRealmHelper.destroy()
    }

    override fun onDestroy() {
        // Removing the callbacks ends the repost chain. A check thread that is already running
        // keeps going on its own helper.
        handler?.removeCallbacks(updateTransactionRunnable)
        realmHelper.destroy()
        super.onDestroy()
    }
}
