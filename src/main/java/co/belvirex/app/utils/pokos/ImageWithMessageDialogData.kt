package co.belvirex.app.utils.pokos

/**
 * A dialog of an image over a message with one button, such as the sign-in prompt of favourites;
 * [isPlaceholderImage] says the image is the app's logo standing in for a missing background.
 */
data class ImageWithMessageDialogData(
    val message: String,
    val positiveButtonText: String,
    val imageUrl: String?,
    val isPlaceholderImage: Boolean
)
