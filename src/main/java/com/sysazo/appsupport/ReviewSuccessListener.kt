package com.sysazo.appsupport

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnSuccessListener

internal class ReviewSuccessListener(private val manager: ReviewManager, private val activity: Activity) : OnSuccessListener<ReviewInfo> {

    override fun onSuccess(reviewInfo: ReviewInfo) {

        // The activity is kept until this callback fires. The completion outcome is ignored.
        manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(ReviewCompleteListener)
    }
}
