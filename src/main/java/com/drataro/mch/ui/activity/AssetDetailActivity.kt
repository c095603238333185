/*
 * Displays one OpenSea asset that arrives as JSON in the "asset" intent extra. initView parses it
 * with Gson into the asset field, then fills the toolbar, image, name and description from it. The
 * button opens the asset's OpenSea page in the in-app dapps browser. The click handler reads the
 * lateinit field set in initView, so it relies on initView having run first.
 */
package com.drataro.mch.ui.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.drataro.mch.R
import com.drataro.mch.model.OpenSeaAsset
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonSettingsAtView

class AssetDetailActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>() {

    /**
     * Assigned only in initView from the intent extra, and read again by the OpenSea button's
     * click handler.
     */
    private lateinit var asset: OpenSeaAsset

    @BindView(R.id.asset_img)
    internal lateinit var img: ImageView
    @BindView(R.id.asset_name)
    internal lateinit var name: TextView
    @BindView(R.id.asset_description)
    internal lateinit var description: TextView
    @BindView(R.id.open_sea_button)
    internal lateinit var openSeaButton: Button

    override fun provideContentViewId(): Int {
        return R.layout.activity_asset_detail
    }

    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? {
        return null
    }

    override fun initView() {
        val json = intent.getStringExtra("asset")
        asset = Gson().fromJson(json, OpenSeaAsset::class.java)

        setToolbarTitle(asset.name)
        // Glide loads the preview URL asynchronously into img, tied to this activity's lifecycle.
        Glide.with(this).load(asset.image_preview_url).into(img)
        name.text = asset.name
        description.text = asset.description
    }

    override fun initListener() {
        openSeaButton.setOnClickListener {
            // The URL is built from the contract address and token id under the matic path. The
            // asset name is passed as the second argument.
            jumpToDappsBrowserActivity(
                "https://opensea.io/assets/matic/"+ asset.asset_contract_address +"/"+ asset.token_id +"?ref=0x0000000000000000000000000000000000000000",
                asset.name)
        }
    }
}
