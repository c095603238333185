/*
 * Builds the receive dialog once per view: reads the current account's address, shows it, renders
 * it as a square QR bitmap and wires a copy action that captures the same address string.
 */
package com.drataro.mch.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import butterknife.BindView
import butterknife.ButterKnife

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.drataro.mch.R
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

/**
 * Receive dialog: the current wallet's address, its QR code and a button that copies it.
 */
class AccountDialogFragment : DialogFragment() {

    @BindView(R.id.wallet_address)
    internal lateinit var walletAddress: TextView

    @BindView(R.id.address_qr_code)
    internal lateinit var addressQrCode: ImageView

    @BindView(R.id.copy_button)
    internal lateinit var copyButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account_dialog, container, false)
        ButterKnife.bind(this, view)
        // Read once here; if the current account changes while the dialog is open, the text, the
        // code and the copied value all keep this address.
        val address = GethUtil.currentAccount.address
        walletAddress.text = address
        // The side length is 200 dp converted to pixels by UIUtils.dip2Px, and the bitmap is drawn
        // on the main thread with one setPixel call per pixel, size × size calls in all.
        addressQrCode.setImageBitmap(qrCode(address, UIUtils.dip2Px(200)))
        copyButton.setOnClickListener {
            val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip carries the address as plain text under the label "address".
            clipboard.setPrimaryClip(ClipData.newPlainText("address", address))
            UIUtils.showToastSafely(R.string.copied)
        }
        return view
    }

    private fun qrCode(text: String, size: Int): Bitmap {
        // QRCodeWriter scales the code up to the requested width and height and fills the rest
        // with a white margin, so the matrix covers at least size by size and the loop reads only
        // that square.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 stores two bytes per pixel with no alpha, which is enough for pure black and
        // white.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // A set module is drawn black and an unset one white.
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
