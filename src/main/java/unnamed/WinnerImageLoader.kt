package unnamed

import com.solbetor.mobile.common.ui.CircularImageView

/** Loads a recent winner's picture into its row (win/wingas/RecentWinnersRow): the prize's, the member's, the default. */
interface WinnerImageLoader {
    fun loadDefaultImage(imageView: CircularImageView)

    fun loadMemberPhoto(photoKey: String, imageView: CircularImageView, placeholder: Int)

    fun loadImageUrl(imageUrl: String, imageView: CircularImageView, placeholder: Int)
}
