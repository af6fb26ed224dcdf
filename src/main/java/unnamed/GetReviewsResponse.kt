package unnamed

/** A station's reviews as gbwm/reviews answers them. */
typealias GetReviewsResponse = ReviewsQueryProvider.ReviewsPayload
