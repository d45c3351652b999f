// Stand-in for Play in-app review (com.google.android.play.core.review.ReviewInfo): the handle of one review flow, written from the project's callers.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
