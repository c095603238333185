/*
 * Lists the current account's stored transactions and keeps pending ones up to date. On resume,
 * updateGroupListView reads the account's transactions through the fragment's RealmHelper and
 * rebuilds the list on the UI thread, or shows the empty view when there are none. A timer started
 * in init polls every ten seconds while UIUtils.isForeground is true. On each poll,
 * updateTransaction fetches a receipt for each pending transaction, saves the receipts in one
 * Realm write and redraws the list with its own helper. onDestroy stops the timer and destroys the
 * fragment's helper.
 */
package com.drataro.mch.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.drataro.mch.R
import com.drataro.mch.db.Transactions
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.TransactionDetailActivity
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.presenter.TransactionFgPresenter
import com.drataro.mch.ui.view.ITransactionFgView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils
import org.ethereum.geth.Receipt
import java.util.Timer
import java.util.TimerTask

class TransactionFragment : BaseFragment<ITransactionFgView?, TransactionFgPresenter?>(), ITransactionFgView {

    @BindView(R.id.groupListView)
    internal lateinit var mGroupListView: QMUIGroupListView
    @BindView(R.id.topbar)
    internal lateinit var mTopBar: QMUITopBar
    @BindView(R.id.emptyView)
    internal lateinit var emptyView: QMUIEmptyView

    private var timer: Timer? = null
    private lateinit var realmHelper: RealmHelper

    override fun init() {
        // The timer is created only once, so a repeated init call does not start a second poller.
        // Its task first runs after 10000 ms and then every 10000 ms on the timer's own thread.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (UIUtils.isForeground) {
                        updateTransaction()
                    }
                }
            }, 10000, 10000)
        }
    }

    override fun initView(rootView: View) {
        // This helper is the default for updateGroupListView and is destroyed in onDestroy.
        realmHelper = RealmHelper.getInstance()
        initTopBar()
        emptyView.visibility = View.GONE
        emptyView.setTitleColor(UIUtils.getColor(R.color.text_color))
    }

    override fun initData() {}
    override fun initListener() {}
    override fun onResume() {
        super.onResume()
        updateGroupListView()
    }

    private fun initTopBar() {
        mTopBar.setTitle(R.string.transactions)
        mTopBar.setBackgroundColor(UIUtils.getColor(R.color.title_bar_color))
        // The tinted Etherscan icon opens the current account's address page in the web view
        // activity.
        setToolbarRightButton(R.drawable.etherscan_colorfull) {
            (activity as MainActivity).jumpToWebViewActivity(GethUtil.currentGethNet
                    .getEtherscanAccountUrl(GethUtil.currentAccount.address), "Etherscan")
        }
    }

    /**
     * Both onResume on the UI thread and updateTransaction on the timer thread call this method.
     * The lock on the fragment keeps two rebuilds from interleaving, and the timer path passes its
     * own helper instead of the fragment's one.
     */
    @Synchronized
    private fun updateGroupListView(localRealmHelper: RealmHelper = realmHelper) {
        val activity = activity
        // A null activity means the fragment is detached, so no views are built.
        if (activity == null) {
            return
        }
        val transactions = localRealmHelper.findTransactionByAddress(GethUtil.currentAccount.address)
        if (transactions.isEmpty()) {
            UIUtils.postTaskSafely {
                mGroupListView.removeAllViews()
                emptyView.visibility = View.VISIBLE
                mGroupListView.visibility = View.GONE
            }
        } else {
            // The section and its item views are built on the calling thread and are attached to
            // the list only inside the posted task.
            val section = QMUIGroupListView.newSection(context)
            section.setUseTitleViewForSectionSpace(false)
            for (transaction in transactions) {
                // The title joins the two display strings with one space, for example an amount, a
                // space and then the creation time.
                val amountTitle = String.format("%s %s", transaction.amountForDisplay, transaction.createdAtForDisplay)
                val itemView = mGroupListView.createItemView(amountTitle)
                itemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)

                if (transaction.isPending) {
                    val qmuiLoadingView = QMUILoadingView(activity)
                    itemView.addAccessoryCustomView(qmuiLoadingView)
                } else {
                    val checkImageView = ImageView(activity)
                    checkImageView.background = activity.getDrawable(R.drawable.icons8_checked_100)
                    // The sizes are in pixels, so the check icon is 48 by 48 pixels whatever the
                    // screen density.
                    val layoutParams = LinearLayout.LayoutParams(48, 48)
                    checkImageView.layoutParams = layoutParams
                    itemView.addAccessoryCustomView(checkImageView)
                }
                itemView.orientation = QMUICommonListItemView.HORIZONTAL
                itemView.detailText = "#" + transaction.nonce + ":" + transaction.to
                itemView.detailTextView.setSingleLine()
                // The hash is copied into a local so that each row's click listener opens the
                // detail screen for its own transaction.
                val hash = transaction.hash
                val onClickListener = View.OnClickListener { v ->
                    if (v is QMUICommonListItemView) {
                        val intent = Intent(activity, TransactionDetailActivity::class.java)
                        intent.putExtra("hash", hash)
                        (activity as MainActivity).jumpToActivity(intent)
                    }
                }
                section.addItemView(itemView, onClickListener)
            }
            // Old rows are removed before the new section is added, so repeated rebuilds replace
            // the list instead of stacking onto it.
            UIUtils.postTaskSafely {
                mGroupListView.removeAllViews()
                emptyView.visibility = View.GONE
                mGroupListView.visibility = View.VISIBLE
                section.addTo(mGroupListView)
                mGroupListView.invalidate()
            }
        }
    }

    private fun updateTransaction() {
        // This helper is obtained on the timer thread and destroyed at the end of the method,
        // separate from the fragment's realmHelper.
        val localRealmHelper = RealmHelper.getInstance()
        var isPendingUpdated = false
        val transactions = localRealmHelper.findTransactionByAddress(GethUtil.currentAccount.address)
        val pendingTransactions = transactions.filter { it.isPending }
        if (pendingTransactions.isNotEmpty()) {
            // All receipt saves go into one Realm transaction. An exception from a single lookup
            // or save is caught inside the loop, so the other transactions are still tried and the
            // commit still runs.
            localRealmHelper.realm.beginTransaction()
            for (transaction in pendingTransactions) {
                try {
                    val receipt: Receipt? = GethUtil.receipt(transaction.hash)
                    if (receipt != null) {
                        // update transaction status
                        localRealmHelper.saveReceipt(transaction, receipt)
                        isPendingUpdated = true
                    }
                } catch (ignored: Exception) {
                }
            }
            localRealmHelper.realm.commitTransaction()
        }
        // The list is redrawn only when at least one pending transaction got a receipt.
        if (isPendingUpdated) {
            updateGroupListView(localRealmHelper)
        }
        localRealmHelper.destroy()
    }

    override fun onDestroy() {
        // The timer is cancelled, purged and set to null, so a later init would create a fresh
        // one.
        timer?.let {
            it.cancel()
            it.purge()
            timer = null
        }
        realmHelper.destroy()
        super.onDestroy()
    }

    override fun createPresenter(): TransactionFgPresenter {
        return TransactionFgPresenter(activity as BaseActivity<*, *>)
    }

    override fun provideContentViewId(): Int {
        return R.layout.fragment_transaction
    }

    private fun setToolbarRightButton(@DrawableRes iconId: Int, action: () -> Unit) {
        val rightButton = layoutInflater.inflate(R.layout.view_toolbar_icon, null, false)
        rightButton.setOnClickListener { action() }
        val toolbarIcon = rightButton.findViewById<ImageView>(R.id.icon_img)
        // The icon is tinted white before it is placed in the inflated button. The button is then
        // added to the top bar's right side.
        val drawable = context!!.getDrawable(iconId)
        QMUIDrawableHelper.setDrawableTintColor(drawable, ContextCompat.getColor(context!!, R.color.white))
        toolbarIcon.setImageDrawable(drawable)
        mTopBar.addRightView(rightButton, R.id.topbar_right_change_button)
    }
}
