/*
 * Feeds a RecyclerView with one image row at position 0, followed by one row for each typhoon
 * whose displayName is non-null. Setting typhoonList redraws the whole list. The image row fetches
 * a picture from a URL through ImageLoader, sets its LoadingLayout to gone or connection error,
 * and reports the outcome to listener. Clicks on the image container and on each row's "more" view
 * also go to listener. The adapter keeps the last bound image holder so that retryLoadImage can
 * reload it, which needs the image row to have been bound first.
 */
package com.sysazo.local.bus.ui.fragment.typhoon

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.contents.url.ContentsUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.typhoon.Typhoon
import com.sysazo.util.ImageLoader
import com.squareup.picasso.Callback

class TyphoonListAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any replacement redraws every row through notifyDataSetChanged, with no diff of old and new
     * items.
     */
    var typhoonList: List<Typhoon>? = null
            set(typhoonList) {
                field = typhoonList
                notifyDataSetChanged()
            }

    /**
     * Assigned only when the image row is bound. Because it is lateinit, calling retryLoadImage
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mImageViewHolder: TyphoonImageViewHolder

    /**
     * Optional; while it is null, clicks and image load results are not reported.
     */
    var listener: TyphoonAdapterListener? = null

    // Typhoons with a display name, plus the image row; no rows at all when there is none.
    override fun getItemCount(): Int {
        return (typhoonList?.count { it.displayName != null } ?: 0).takeIf { it != 0 }?.plus(COUNT_ROW_TYPHOON_IMAGE) ?: 0
    }

    /**
     * The list is filtered again on every bind. Example: for typhoons A, X and B where only X
     * lacks a display name, the count is 3, and position 2 binds filtered index 1, which is B.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TYPHOON_IMAGE -> {
                // Stored so that retryLoadImage reaches the holder that is currently showing the
                // image.
                mImageViewHolder = holder as TyphoonImageViewHolder
                mImageViewHolder.loadImage()
            }
            // Position 1 maps to list index 0. The index is taken from the typhoons with a display name.
            VIEW_TYPE_TYPHOON_LIST_ITEM -> (holder as TyphoonListItemViewHolder).setTyphoonData(typhoonList?.filter { it.displayName != null }?.get(position - COUNT_ROW_TYPHOON_IMAGE))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            VIEW_TYPE_TYPHOON_IMAGE -> TyphoonImageViewHolder(inflater.inflate(R.layout.row_typhoon_image, parent, false))
            VIEW_TYPE_TYPHOON_LIST_ITEM -> TyphoonListItemViewHolder(inflater.inflate(R.layout.row_typhoon_list_item, parent, false))
            else -> TyphoonListItemViewHolder(inflater.inflate(R.layout.row_typhoon_list_item, parent, false))
        }
    }

    /**
     * Reloads the image into the most recently bound image holder.
     */
    fun retryLoadImage() {
        mImageViewHolder.loadImage()
    }

    /**
     * Only position 0 is the image row, which matches the one-row offset subtracted in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_TYPHOON_IMAGE
        } else {
            VIEW_TYPE_TYPHOON_LIST_ITEM
        }
    }

    inner class TyphoonImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView
        val loadingLayout: LoadingLayout

        init {
            loadingLayout = itemView.findViewById(R.id.row_typhoon_image_loading_layout)
            image = itemView.findViewById(R.id.row_typhoon_image)
            val container = itemView.findViewById<View>(R.id.row_typhoon_image_container)
            container.setOnClickListener { listener?.onClickMapIcon() }
        }

        /**
         * The callback updates the loading layout before it notifies listener, for both failure
         * and success.
         */
        fun loadImage() {
            ImageLoader.with(mContext)
                    .load(ContentsUrl.TYPHOON_IMAGE.getUrl(mContext))
                    .into(image, object : Callback {
                        override fun onError(e: Exception) {
                            loadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR)
                            listener?.onImageLoadError()
                        }

                        override fun onSuccess() {
                            loadingLayout.changeState(LoadingLayout.State.GONE)
                            listener?.onImageLoadSuccess()
                        }
                    })
        }
    }

    inner class TyphoonListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the last typhoon bound, and this is what onClickMoreText receives. It stays null
         * until a non-null typhoon is bound.
         */
        var data: Typhoon? = null
        private val typhoonClass: TextView
        private val time: TextView
        private val comment: TextView

        init {
            typhoonClass = itemView.findViewById(R.id.row_typhoon_list_item_typhoon_class)
            time = itemView.findViewById(R.id.row_typhoon_list_item_time)
            comment = itemView.findViewById(R.id.row_typhoon_list_item_comment)
            val more = itemView.findViewById<View>(R.id.row_typhoon_list_item_more)
            more.setOnClickListener { listener?.onClickMoreText(data) }
        }

        /**
         * A null typhoon changes nothing, so the row keeps its earlier text and data.
         * TextUtils.isEmpty treats both null and empty text as empty, which hides the time or
         * comment view. A present time is shown through the common_announcement string.
         */
        fun setTyphoonData(data: Typhoon?) {
            if (data != null) {
                this.data = data
                typhoonClass.text = data.displayName
                if (TextUtils.isEmpty(data.getTime())) {
                    time.visibility = View.GONE
                } else {
                    time.text = mContext.getString(R.string.common_announcement, data.getTime())
                    time.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(data.comment)) {
                    comment.visibility = View.GONE
                } else {
                    comment.text = data.comment
                    comment.visibility = View.VISIBLE
                }
            }
        }

    }

    interface TyphoonAdapterListener {
        fun onClickMoreText(data: Typhoon?)
        fun onClickMapIcon()
        fun onImageLoadSuccess()
        fun onImageLoadError()
    }

    companion object {

        /**
         * The image view type and the image row count are separate constants, even though the list
         * item view type has the same value as the row count.
         */
        private val VIEW_TYPE_TYPHOON_IMAGE = 0
        private val COUNT_ROW_TYPHOON_IMAGE = 1
        private val VIEW_TYPE_TYPHOON_LIST_ITEM = 1
    }
}
