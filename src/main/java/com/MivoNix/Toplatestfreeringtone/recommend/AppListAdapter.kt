/*
 * Binds each AppItem to an apps_item row, showing its title and loading its icon with Glide from
 * iconBaseUrl joined to the item's iconPath.
 */
package com.MivoNix.Toplatestfreeringtone.recommend

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import app.comment.CommentListFragment
import app.model.AppItem
import com.bumptech.glide.Glide

import com.MivoNix.Toplatestfreeringtone.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AppListAdapter(var appFragment: CommentListFragment) : BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.apps_item) {
    /**
     * Plain string prefix: the icon URL is this value followed directly by iconPath.
     */
    var iconBaseUrl = "https://applist.example/apps/appicons/"

    override fun convert(holder: BaseViewHolder, item: AppItem?) {
        holder.setText(R.id.app_item_name, item?.title)
        // Glide is tied to appFragment, so image loads follow that fragment's lifecycle.
        Glide.with(appFragment)
            .load(iconBaseUrl + item?.iconPath)
            .into(holder.getView<View>(R.id.app_item_icon) as AppCompatImageView)
    }
}
